/*
 * Builds AddCustomTestPresenter instances for injection: each presenter is constructed from the
 * DependencyHolder taken from componentProvider, then passed through membersInjector before it is
 * returned. create only wraps the constructor.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Each get() builds a new presenter from componentProvider's DependencyHolder and returns the
 * result of MembersInjectors.injectMembers applied with membersInjector.
 */
public final class AddCustomTestPresenter_Factory implements dagger.internal.Factory<AddCustomTestPresenter> {
    private final dagger.MembersInjector<AddCustomTestPresenter> membersInjector;
    /**
     * A new DependencyHolder lookup happens on every get(), and the presenter's constructor takes
     * its database from it.
     */
    private final javax.inject.Provider<DependencyHolder> componentProvider;

    public AddCustomTestPresenter_Factory(dagger.MembersInjector<AddCustomTestPresenter> membersInjector, javax.inject.Provider<DependencyHolder> componentProvider) {
        this.membersInjector = membersInjector;
        this.componentProvider = componentProvider;
    }

    @Override
    public AddCustomTestPresenter get() {
        return dagger.internal.MembersInjectors.injectMembers(membersInjector, new AddCustomTestPresenter(componentProvider.get()));
    }

    public static dagger.internal.Factory<AddCustomTestPresenter> create(dagger.MembersInjector<AddCustomTestPresenter> membersInjector, javax.inject.Provider<DependencyHolder> componentProvider) {
        return new AddCustomTestPresenter_Factory(membersInjector, componentProvider);
    }
}
