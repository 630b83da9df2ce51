/*
 * Builds the app-wide object graph from one ApplicationHolder, in the order Builder.appModule,
 * then build, then the constructor, then initialize. Every provider except the context one is
 * wrapped in DoubleCheck, so each caches the first instance it creates for this AppComponentImpl.
 * The cached FileHelper, AnalyticsHelper, AppSettings, LocalDataRepository and PreferenceHelper
 * are then shared three ways. They fill the fields of TestService and DownloadService, they go
 * into the single DependencyHolder, and they are returned by the getters that ScreenComponentImpl
 * calls.
 */
package uz.spiral.ieltspeaking.di.component;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepositoryFactory;
import uz.spiral.ieltspeaking.di.context.ApplicationContextFactory;
import uz.spiral.ieltspeaking.di.context.ApplicationFactory;
import uz.spiral.ieltspeaking.di.context.ApplicationHolder;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.di.DependencyHolder_Factory;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelperFactory;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.AppSettingsFactory;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.FileHelperFactory;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelperFactory;
import uz.spiral.ieltspeaking.services.DownloadService;
import uz.spiral.ieltspeaking.services.DownloadService_MembersInjector;
import uz.spiral.ieltspeaking.services.TestService;
import uz.spiral.ieltspeaking.services.TestService_MembersInjector;

public final class AppComponentImpl implements AppComponent {
    private Provider<FileHelper> fileHelperProvider;
    /**
     * Built from the builder's ApplicationHolder and not wrapped in DoubleCheck, so this component
     * does not cache it itself.
     */
    private Provider<Context> contextProvider;
    private Provider<AnalyticsHelper> analyticsProvider;
    private Provider<AppSettings> settingsProvider;
    private MembersInjector<TestService> testServiceInjector;
    private Provider<LocalDataRepository> databaseProvider;
    private Provider<PreferenceHelper> preferencesProvider;
    private MembersInjector<DownloadService> downloadServiceInjector;
    private Provider<DependencyHolder> dataManagerProvider;

    /**
     * Reached only through Builder.build, which has already checked that appModule is set, so
     * initialize can read it.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public AnalyticsHelper getAnalytics() {
        // The first call creates the helper from the application context, and later calls return
        // that same object.
        return analyticsProvider.get();
    }

    @Override
    public PreferenceHelper getPreferences() {
        return preferencesProvider.get();
    }

    /**
     * Assignment order matters because each factory is handed the provider fields as they stand at
     * that moment. The context comes before the four factories that take it. File helper,
     * analytics and settings come before the TestService injector. Database and preferences come
     * before the DownloadService injector, and all four data providers come before the data
     * manager.
     */
    private void initialize(final Builder builder) {
        this.fileHelperProvider =
                DoubleCheck.provider(FileHelperFactory.getInstance());


        this.contextProvider =
                ApplicationContextFactory.create(builder.appModule);

        this.analyticsProvider =
                DoubleCheck.provider(AnalyticsHelperFactory.create(contextProvider));

        this.settingsProvider =
                DoubleCheck.provider(AppSettingsFactory.create(contextProvider));

        // TestService receives the cached file helper, analytics and settings.
        this.testServiceInjector =
                TestService_MembersInjector.create(
                        fileHelperProvider,
                        analyticsProvider,
                        settingsProvider);

        this.databaseProvider =
                DoubleCheck.provider(LocalDataRepositoryFactory.create(contextProvider));

        this.preferencesProvider =
                DoubleCheck.provider(PreferenceHelperFactory.create(contextProvider));

        // DownloadService receives the cached file helper, database, analytics and preferences.
        this.downloadServiceInjector =
                DownloadService_MembersInjector.create(
                        fileHelperProvider,
                        databaseProvider,
                        analyticsProvider,
                        preferencesProvider);

        ApplicationFactory.create(builder.appModule);

        // The data manager is built from the same cached preferences, settings, file helper and
        // database that the services receive. State changed through one of these is therefore
        // visible through the others.
        this.dataManagerProvider = DoubleCheck.provider(DependencyHolder_Factory.create(
                preferencesProvider,
                settingsProvider,
                fileHelperProvider,
                databaseProvider));
    }

    @Override
    public void inject(TestService target) {
        // Fills the target's injected fields. Every TestService injected through this component
        // gets the same cached helpers.
        testServiceInjector.injectMembers(target);
    }

    @Override
    public void inject(DownloadService service) {
        downloadServiceInjector.injectMembers(service);
    }

    @Override
    public DependencyHolder getDataManager() {
        return dataManagerProvider.get();
    }

    /**
     * The only way to create an AppComponentImpl. Set appModule, then call build.
     */
    public static final class Builder {
        private ApplicationHolder appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Fails fast when appModule was never given, rather than building providers over a
            // null holder.
            if (appModule == null) {
                throw new IllegalStateException(ApplicationHolder.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public Builder appModule(ApplicationHolder appModule) {
            // A null holder is rejected here with a NullPointerException. Calling this again
            // replaces the earlier holder.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
