/*
 * Each get() builds a new presenter, because nothing here caches it; any scoping has to come from
 * whoever wraps this factory. Constructor injection runs before member injection, so the injector
 * can overwrite values that the TestPresenter constructor assigned.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Builds a TestPresenter from the provided DependencyHolder and returns the result of passing it,
 * with presenterMembersInjector, to MembersInjectors.injectMembers.
 */
public final class TestPresenterFactory implements dagger.internal.Factory<TestPresenter> {
    private final dagger.MembersInjector<TestPresenter> presenterMembersInjector;
    /**
     * Despite its name, this supplies the whole DependencyHolder, from which the presenter
     * constructor takes its database, settings and preferences.
     */
    private final javax.inject.Provider<DependencyHolder> settingsProvider;

    public TestPresenterFactory(dagger.MembersInjector<TestPresenter> presenterMembersInjector, javax.inject.Provider<DependencyHolder> settingsProvider) {
        this.presenterMembersInjector = presenterMembersInjector;
        this.settingsProvider = settingsProvider;
    }

    public static dagger.internal.Factory<TestPresenter> create(dagger.MembersInjector<TestPresenter> presenterMembersInjector, javax.inject.Provider<DependencyHolder> settingsProvider) {
        return new TestPresenterFactory(presenterMembersInjector, settingsProvider);
    }

    @Override
    public TestPresenter get() {
        return dagger.internal.MembersInjectors.injectMembers(presenterMembersInjector, new TestPresenter(settingsProvider.get()));
    }
}
