/*
 * Builds the screen-level object graph on top of an AppComponent. Builder.appComponent and build
 * lead to initialize, which sets up presenter providers once per ScreenComponentImpl and caches
 * each presenter with DoubleCheck. createActivityComponent and createFragmentComponent then wrap
 * an ActivityHolder in a new inner injector, which builds its own context and adapter providers
 * while reading this instance's presenter providers. Preferences, data manager and analytics are
 * fetched by delegating factories that call the AppComponent on each get. Calling inject copies
 * the provided values into the target's fields.
 */
package uz.spiral.ieltspeaking.di.component;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import uz.spiral.ieltspeaking.adapters.CustomTestListAdapter;
import uz.spiral.ieltspeaking.adapters.CustomTestListAdapter_Factory;
import uz.spiral.ieltspeaking.adapters.CustomTestPartsAdapter;
import uz.spiral.ieltspeaking.adapters.CustomTestPartsAdapterFactory;
import uz.spiral.ieltspeaking.adapters.RecordingsAdapter;
import uz.spiral.ieltspeaking.adapters.RecordingsAdapterFactory;
import uz.spiral.ieltspeaking.di.context.ActivityContextFactory;
import uz.spiral.ieltspeaking.di.context.ActivityHolder;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestActivity;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestActivity_MembersInjector;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestPresenter;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestPresenter_Factory;
import uz.spiral.ieltspeaking.ui.base.ValueHolderFactory;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestActivity;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestActivityMembersInjector;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestPresenter;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestPresenterFactory;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestPresenterMembersInjector;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivityMembersInjector;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListPresenter;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListPresenterFactory;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListPresenterMembersInjector;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.main.MainActivityMembersInjector;
import uz.spiral.ieltspeaking.ui.main.MainPresenter;
import uz.spiral.ieltspeaking.ui.main.MainPresenter_Factory;
import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragment;
import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragmentPresenter;
import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragment_Factory;
import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragment_MembersInjector;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsFragment;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsFragment_MembersInjector;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsPresenter;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsPresenter_Factory;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsPresenter_MembersInjector;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagePresenter;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagePresenter_Factory;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagesActivity;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagesActivityMembersInjector;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListFragment;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListFragment_MembersInjector;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListPresenter;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListPresenter_Factory;
import uz.spiral.ieltspeaking.ui.speakingTopics.SpeakingTopicsActivity;
import uz.spiral.ieltspeaking.ui.speakingTopics.SpeakingTopicsActivity_MembersInjector;
import uz.spiral.ieltspeaking.ui.speakingTopics.SpeakingTopicsPresenter;
import uz.spiral.ieltspeaking.ui.speakingTopics.SpeakingTopicsPresenter_Factory;
import uz.spiral.ieltspeaking.ui.test.AudioListMembersInjector;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivityMembersInjector;
import uz.spiral.ieltspeaking.ui.test.TestPresenter;
import uz.spiral.ieltspeaking.ui.test.TestPresenterFactory;
import uz.spiral.ieltspeaking.ui.test.testFragment.TestFragment;
import uz.spiral.ieltspeaking.ui.test.testFragment.TestFragmentMembersInjector;
import uz.spiral.ieltspeaking.ui.testContent.TestContentActivity;
import uz.spiral.ieltspeaking.ui.testContent.TestContentActivity_MembersInjector;
import uz.spiral.ieltspeaking.ui.testContent.TestContentPresenter;
import uz.spiral.ieltspeaking.ui.testContent.TestContentPresenter_Factory;

public final class ScreenComponentImpl implements ScreenComponent {
    /**
     * Preferences, data manager and analytics are delegating factories. They hold no instance
     * themselves and ask the AppComponent on every get.
     */
    private Provider<PreferenceHelper> preferencesProvider;
    private Provider<DependencyHolder> dataManagerProvider;
    /**
     * Presenter providers are wrapped in DoubleCheck. One presenter of each type is created per
     * ScreenComponentImpl and shared by every activity or fragment injected through it.
     */
    private Provider<MainPresenter> mainPresenterProvider;
    /**
     * Members injectors run on a presenter in addition to its constructor arguments. Each one is
     * handed to the matching presenter factory.
     */
    private MembersInjector<TestPresenter> testPresenterInjector;
    private Provider<TestPresenter> testPresenterProvider;
    private MembersInjector<CustomTestListPresenter> customTestListPresenterInjector;
    private Provider<CustomTestListPresenter> customTestListPresenterProvider;
    private MembersInjector<CustomTestPresenter> customTestPresenterInjector;
    private Provider<CustomTestPresenter> customTestPresenterProvider;
    private Provider<AddCustomTestPresenter> addCustomTestPresenterProvider;
    private Provider<AnalyticsHelper> analyticsProvider;
    private Provider<TestContentPresenter> testContentPresenterProvider;
    private Provider<SpeakingPackagePresenter> packagePresenterProvider;
    private Provider<SpeakingTopicsPresenter> topicsPresenterProvider;
    private MembersInjector<RecordingsPresenter> recordingsPresenterInjector;
    private Provider<RecordingsPresenter> recordingsPresenterProvider;
    private Provider<CategoryFragmentPresenter> categoryPresenterProvider;
    /**
     * Fully qualified because a different TestPresenter, from ui.test, is already imported.
     */
    private Provider<uz.spiral.ieltspeaking.ui.test.testFragment.TestPresenter> testFragmentPresenterProvider;
    private Provider<PackagesListPresenter> packagesListPresenterProvider;

    /**
     * Reached only through Builder.build, which guarantees builder.appComponent is non-null before
     * initialize copies it.
     */
    private ScreenComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ActivityInjector createActivityComponent(ActivityHolder module) {
        // Each call returns a fresh injector with its own context and adapters for this module.
        // Presenters still come from the shared cache, so two activities injected through the same
        // ScreenComponentImpl receive the same presenter object.
        return new ActivityInjectorImpl(module);
    }

    /**
     * Every presenter factory takes dataManagerProvider, and some also take a members injector, so
     * both are assigned before the factory that captures them. analyticsProvider is set late
     * because only the inner injectors use it, and they exist only after this method returns.
     */
    private void initialize(final Builder builder) {
        // Each get calls getPreferences and throws a NullPointerException with the given message
        // if it returns null. With AppComponentImpl behind it, repeated gets return that
        // component's single cached PreferenceHelper.
        this.preferencesProvider =
                new Factory<PreferenceHelper>() {
                    // The component is copied once when this factory is created, so a later
                    // Builder.appComponent call does not change where it delegates.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public PreferenceHelper get() {
                        return Preconditions.checkNotNull(
                                appComponent.getPreferences(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Assigned before every presenter factory below, all of which receive it as an argument.
        this.dataManagerProvider =
                new Factory<DependencyHolder>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public DependencyHolder get() {
                        return Preconditions.checkNotNull(
                                appComponent.getDataManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // The no-op members injector means MainPresenter gets nothing beyond its constructor
        // arguments. DoubleCheck keeps the first instance for all later gets.
        this.mainPresenterProvider =
                DoubleCheck.provider(
                        MainPresenter_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));


        // TestPresenter's members injector is built by AudioListMembersInjector over
        // ValueHolderFactory.asFactory().
        this.testPresenterInjector = AudioListMembersInjector.create(ValueHolderFactory.asFactory());

        // Must come after testPresenterInjector and dataManagerProvider are set; a null field at this
        // point would be captured as null.
        this.testPresenterProvider =
                DoubleCheck.provider(
                        TestPresenterFactory.create(
                                testPresenterInjector, dataManagerProvider));

        // The same pattern as TestPresenter applies: a ValueHolderFactory-based members injector
        // plus the data manager feed the presenter factory below.
        this.customTestListPresenterInjector = CustomTestListPresenterMembersInjector.create(ValueHolderFactory.asFactory());

        this.customTestListPresenterProvider =
                DoubleCheck.provider(
                        CustomTestListPresenterFactory.create(
                                customTestListPresenterInjector, dataManagerProvider));

        // CustomTestPresenter's members injector is built the same way, and must be set before the
        // provider on the next statement captures it.
        this.customTestPresenterInjector = CustomTestPresenterMembersInjector.create(ValueHolderFactory.asFactory());

        this.customTestPresenterProvider =
                DoubleCheck.provider(
                        CustomTestPresenterFactory.create(
                                customTestPresenterInjector, dataManagerProvider));

        // AddCustomTestPresenter needs no members injection, only the data manager.
        this.addCustomTestPresenterProvider =
                DoubleCheck.provider(
                        AddCustomTestPresenter_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));

        // Delegates to getAnalytics in the same way as the preferences factory. It is not passed
        // to any presenter here; it goes to TestContentActivity and TestFragment.
        this.analyticsProvider =
                new Factory<AnalyticsHelper>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public AnalyticsHelper get() {
                        return Preconditions.checkNotNull(
                                appComponent.getAnalytics(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // TestContentPresenter gets only the data manager and is cached once per component.
        this.testContentPresenterProvider =
                DoubleCheck.provider(
                        TestContentPresenter_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));

        // SpeakingPackagesActivity is injected with this cached presenter.
        this.packagePresenterProvider =
                DoubleCheck.provider(
                        SpeakingPackagePresenter_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));

        // SpeakingTopicsActivity is injected with this cached presenter.
        this.topicsPresenterProvider =
                DoubleCheck.provider(
                        SpeakingTopicsPresenter_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));

        // RecordingsPresenter has its own ValueHolderFactory-based members injector, assigned
        // before the provider that takes it.
        this.recordingsPresenterInjector = RecordingsPresenter_MembersInjector.create(ValueHolderFactory.asFactory());

        this.recordingsPresenterProvider =
                DoubleCheck.provider(
                        RecordingsPresenter_Factory.create(
                                recordingsPresenterInjector, dataManagerProvider));

        // CategoryFragmentPresenter instances are produced through CategoryFragment_Factory, with
        // no members injection and the shared data manager.
        this.categoryPresenterProvider =
                DoubleCheck.provider(
                        CategoryFragment_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));

        // Uses the testFragment package's TestPresenterFactory, which is separate from the ui.test
        // one, so activity and fragment test presenters are distinct cached objects.
        this.testFragmentPresenterProvider =
                DoubleCheck.provider(
                        uz.spiral.ieltspeaking.ui.test.testFragment.TestPresenterFactory.create(
                                MembersInjectors.noOp(), dataManagerProvider));

        // PackagesListFragment is injected with this cached presenter.
        this.packagesListPresenterProvider =
                DoubleCheck.provider(
                        PackagesListPresenter_Factory.create(
                                MembersInjectors.noOp(),
                                dataManagerProvider));

    }

    @Override
    public FragmentInjector createFragmentComponent(ActivityHolder module) {
        // As with activities, each call gets a new injector with its own context and recordings
        // adapter, but shares the cached presenters.
        return new FragmentInjectorImpl(module);
    }

    /**
     * The only way to create a ScreenComponentImpl. Set appComponent, then call build.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public ScreenComponent build() {
            // Fails fast with IllegalStateException naming AppComponent if it was never supplied.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ScreenComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null component is rejected with a NullPointerException. Calling this again
            // replaces the previous one, and the builder is returned for chaining.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * An inner class, so initialize reads the outer presenter and delegating providers directly.
     * Only the context and adapter providers belong to this injector.
     */
    private final class ActivityInjectorImpl implements ActivityInjector {
        private final ActivityHolder activityModule;

        private MembersInjector<MainActivity> mainActivityInjector;
        private MembersInjector<TestActivity> testActivityInjector;

        /**
         * Built from this injector's ActivityHolder and not cached here.
         */
        private Provider<Context> contextProvider;
        /**
         * Not wrapped in DoubleCheck, so this injector does not cache the list adapter. It feeds
         * only the CustomTestListActivity injector.
         */
        private Provider<CustomTestListAdapter> adapterProvider;
        private MembersInjector<CustomTestListActivity> customTestListActivityInjector;

        /**
         * Created without a context, unlike the list adapter.
         */
        private Provider<CustomTestPartsAdapter> customTestPartsAdapterProvider;
        private MembersInjector<CustomTestActivity> customTestActivityInjector;

        private MembersInjector<AddCustomTestActivity> addCustomTestActivityInjector;
        private MembersInjector<TestContentActivity> testContentActivityInjector;
        private MembersInjector<SpeakingPackagesActivity> packagesActivityInjector;
        private MembersInjector<SpeakingTopicsActivity> topicsActivityInjector;

        /**
         * Must run after activityModule is assigned, because the context factory below is given
         * that field. Each injector takes the providers that exist at this point.
         */
        private void initialize() {
            // preferencesProvider delegates to the app component's PreferenceHelper.
            this.mainActivityInjector =
                    MainActivityMembersInjector.create(
                            preferencesProvider, mainPresenterProvider);

            // TestActivity receives only the ui.test TestPresenter.
            this.testActivityInjector =
                    TestActivityMembersInjector.create(
                            testPresenterProvider);

            // Assigned before adapterProvider, which captures it.
            this.contextProvider =
                    ActivityContextFactory.create(activityModule);

            // The adapter is built with no members injection, from this activity's context.
            this.adapterProvider =
                    CustomTestListAdapter_Factory.create(
                            MembersInjectors.noOp(),
                            contextProvider);

            // CustomTestListActivity receives the shared presenter and the per-injector list
            // adapter.
            this.customTestListActivityInjector =
                    CustomTestListActivityMembersInjector.create(
                            customTestListPresenterProvider,
                            adapterProvider);

            // This adapter's factory takes only a no-op members injector, with no context or data.
            this.customTestPartsAdapterProvider =
                    CustomTestPartsAdapterFactory.create(MembersInjectors.noOp());

            // CustomTestActivity receives the shared presenter and a parts adapter.
            this.customTestActivityInjector =
                    CustomTestActivityMembersInjector.create(
                            customTestPresenterProvider,
                            customTestPartsAdapterProvider);

            // AddCustomTestActivity receives only its cached presenter.
            this.addCustomTestActivityInjector =
                    AddCustomTestActivity_MembersInjector.create(
                            addCustomTestPresenterProvider);

            // TestContentActivity receives the app-wide AnalyticsHelper through the delegating
            // analyticsProvider.
            this.testContentActivityInjector =
                    TestContentActivity_MembersInjector.create(
                            analyticsProvider,
                            testContentPresenterProvider);

            // SpeakingPackagesActivity receives both the delegated preferences and its cached
            // presenter.
            this.packagesActivityInjector =
                    SpeakingPackagesActivityMembersInjector.create(
                            preferencesProvider, packagePresenterProvider);

            // SpeakingTopicsActivity receives only its cached presenter.
            this.topicsActivityInjector =
                    SpeakingTopicsActivity_MembersInjector.create(topicsPresenterProvider);

        }

        /**
         * The holder is stored before initialize because the context provider is built from it. A
         * null holder throws a NullPointerException before any injector is created.
         */
        private ActivityInjectorImpl(ActivityHolder module) {
            this.activityModule = Preconditions.checkNotNull(module);
            initialize();
        }

        @Override
        public void inject(MainActivity target) {
            // Each inject overload forwards to the matching injector built in initialize. Which
            // fields get filled is therefore fixed when this injector is created.
            mainActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(TestActivity target) {
            testActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(CustomTestListActivity target) {
            customTestListActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(CustomTestActivity target) {
            customTestActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(AddCustomTestActivity target) {
            addCustomTestActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(TestContentActivity target) {
            testContentActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(SpeakingPackagesActivity target) {
            packagesActivityInjector.injectMembers(target);
        }

        @Override
        public void inject(SpeakingTopicsActivity target) {
            topicsActivityInjector.injectMembers(target);
        }
    }

    /**
     * The fragment counterpart of ActivityInjectorImpl. It holds its own context and
     * RecordingsAdapter provider, and reads presenters and analytics from the outer component.
     */
    private final class FragmentInjectorImpl implements FragmentInjector {
        private final ActivityHolder fragmentModule;

        private Provider<Context> contextProvider;
        /**
         * Not wrapped in DoubleCheck, so this injector does not cache the recordings adapter.
         */
        private Provider<RecordingsAdapter> adapterProvider;

        private MembersInjector<RecordingsFragment> recordingsFragmentInjector;
        private MembersInjector<CategoryFragment> categoryFragmentInjector;
        private MembersInjector<TestFragment> testFragmentInjector;
        private MembersInjector<PackagesListFragment> packagesFragmentInjector;

        /**
         * The context is assigned first because the adapter factory captures it. All other
         * providers come from the outer instance, which was fully initialised before this object
         * could be created.
         */
        private void initialize() {
            this.contextProvider =
                    ActivityContextFactory.create(fragmentModule);

            this.adapterProvider =
                    RecordingsAdapterFactory.create(
                            MembersInjectors.noOp(),
                            contextProvider);

            // RecordingsFragment receives the shared RecordingsPresenter and an adapter built on
            // this holder's context.
            this.recordingsFragmentInjector =
                    RecordingsFragment_MembersInjector.create(
                            recordingsPresenterProvider, adapterProvider);

            // CategoryFragment receives only its cached presenter.
            this.categoryFragmentInjector =
                    CategoryFragment_MembersInjector.create(
                            categoryPresenterProvider);

            // TestFragment receives the testFragment-package presenter and the delegated
            // AnalyticsHelper.
            this.testFragmentInjector =
                    TestFragmentMembersInjector.create(
                            testFragmentPresenterProvider, analyticsProvider);

            // PackagesListFragment receives only its cached presenter.
            this.packagesFragmentInjector =
                    PackagesListFragment_MembersInjector.create(
                            packagesListPresenterProvider);
        }

        /**
         * The holder is stored before initialize, which builds the context provider from it. A
         * null holder throws a NullPointerException.
         */
        private FragmentInjectorImpl(ActivityHolder module) {
            this.fragmentModule = Preconditions.checkNotNull(module);
            initialize();
        }

        @Override
        public void inject(RecordingsFragment target) {
            // Fills the fragment's fields from the injector built for its type in initialize.
            recordingsFragmentInjector.injectMembers(target);
        }

        @Override
        public void inject(CategoryFragment target) {
            categoryFragmentInjector.injectMembers(target);
        }

        @Override
        public void inject(TestFragment target) {
            testFragmentInjector.injectMembers(target);
        }

        @Override
        public void inject(PackagesListFragment target) {
            packagesFragmentInjector.injectMembers(target);
        }
    }
}
