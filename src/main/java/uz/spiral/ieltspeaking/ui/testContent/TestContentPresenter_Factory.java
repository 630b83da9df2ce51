/*
 * Creates a new TestContentPresenter on each get, passing the DependencyHolder from its provider,
 * then runs the members injector on it before returning it.
 */
package uz.spiral.ieltspeaking.ui.testContent;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class TestContentPresenter_Factory implements dagger.internal.Factory<TestContentPresenter> {
    private final dagger.MembersInjector<TestContentPresenter> membersInjector;

    private final javax.inject.Provider<DependencyHolder> appComponentProvider;

    public TestContentPresenter_Factory(
            dagger.MembersInjector<TestContentPresenter> membersInjector, javax.inject.Provider<DependencyHolder> appComponentProvider) {
        this.membersInjector = membersInjector;
        this.appComponentProvider = appComponentProvider;
    }

    @Override
    public TestContentPresenter get() {
        // The constructor does the main wiring; injectMembers adds only whatever field injection
        // the injector defines and returns the same instance.
        return dagger.internal.MembersInjectors.injectMembers(
                membersInjector, new TestContentPresenter(appComponentProvider.get()));
    }

    public static dagger.internal.Factory<TestContentPresenter> create(
            dagger.MembersInjector<TestContentPresenter> membersInjector, javax.inject.Provider<DependencyHolder> appComponentProvider) {
        return new TestContentPresenter_Factory(membersInjector, appComponentProvider);
    }
}
