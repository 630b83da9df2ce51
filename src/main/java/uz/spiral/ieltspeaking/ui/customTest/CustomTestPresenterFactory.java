/*
 * Builds a new CustomTestPresenter on each get call. The constructor receives the DependencyHolder
 * from its provider, and then the members injector fills the fields the constructor leaves unset,
 * such as cachedResult, before the instance is returned. create is a static shorthand for the
 * constructor.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class CustomTestPresenterFactory implements Factory<CustomTestPresenter> {
  private final MembersInjector<CustomTestPresenter> membersInjector;

  private final Provider<DependencyHolder> appComponentProvider;
  public CustomTestPresenterFactory(
      MembersInjector<CustomTestPresenter> membersInjector,
      Provider<DependencyHolder> appComponentProvider) {
    this.membersInjector = membersInjector;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public CustomTestPresenter get() {
    final CustomTestPresenter newCustomTestPresenter = new CustomTestPresenter(appComponentProvider.get());
    return MembersInjectors.injectMembers(membersInjector, newCustomTestPresenter);
  }

  public static Factory<CustomTestPresenter> create(
      MembersInjector<CustomTestPresenter> membersInjector,
      Provider<DependencyHolder> appComponentProvider) {
    return new CustomTestPresenterFactory(
        membersInjector, appComponentProvider);
  }

}
