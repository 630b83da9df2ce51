/*
 * Dagger factory that builds a TestPresenter from the provided DependencyHolder and then runs the
 * members injector on it.
 */
package uz.spiral.ieltspeaking.ui.test;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class TestPresenterFactory implements dagger.internal.Factory<TestPresenter> {
    private final dagger.MembersInjector<TestPresenter> membersInjector;
    private final javax.inject.Provider<DependencyHolder> dependencyHolderProvider;

    public TestPresenterFactory(dagger.MembersInjector<TestPresenter> membersInjector, javax.inject.Provider<DependencyHolder> dependencyHolderProvider) {
        this.membersInjector = membersInjector;
        this.dependencyHolderProvider = dependencyHolderProvider;
    }

    public static dagger.internal.Factory<TestPresenter> create(dagger.MembersInjector<TestPresenter> membersInjector, javax.inject.Provider<DependencyHolder> dependencyHolderProvider) {
        return new TestPresenterFactory(membersInjector, dependencyHolderProvider);
    }

    @Override
    public TestPresenter get() {
        // Each get call creates a new presenter with a DependencyHolder fetched from the provider,
        // and members injection runs after the constructor.
        return dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new TestPresenter(this.dependencyHolderProvider.get()));
    }
}
