/*
 * Supplies MainPresenter instances. Each get builds a new presenter from the DependencyHolder its
 * provider returns, then passes it through the members injector. Because the constructor runs on
 * every call, each instance starts its own Remote Config fetch.
 */
package uz.spiral.ieltspeaking.ui.main;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class MainPresenter_Factory implements dagger.internal.Factory<MainPresenter> {
  private final dagger.MembersInjector<MainPresenter> membersInjector;

  private final javax.inject.Provider<DependencyHolder> appComponentProvider;

  public MainPresenter_Factory(
      dagger.MembersInjector<MainPresenter> membersInjector,
      javax.inject.Provider<DependencyHolder> appComponentProvider) {
    this.membersInjector = membersInjector;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public MainPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new MainPresenter(appComponentProvider.get()));
  }

  public static dagger.internal.Factory<MainPresenter> create(
      dagger.MembersInjector<MainPresenter> membersInjector,
      javax.inject.Provider<DependencyHolder> appComponentProvider) {
    return new MainPresenter_Factory(membersInjector, appComponentProvider);
  }
}
