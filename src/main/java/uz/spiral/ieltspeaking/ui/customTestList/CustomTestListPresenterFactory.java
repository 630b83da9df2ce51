/*
 * Supplies presenters to the dependency graph. Construction needs only the DependencyHolder, while
 * customTestsCache arrives afterwards through the membersInjector passed in.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Each get() builds a new presenter from the component's database. It then hands that presenter,
 * with membersInjector, to MembersInjectors.injectMembers.
 */
public final class CustomTestListPresenterFactory
    implements dagger.internal.Factory<CustomTestListPresenter> {
  private final dagger.MembersInjector<CustomTestListPresenter> membersInjector;

  /**
   * Read anew on each get(), so the database comes from whatever component the provider returns at
   * that moment.
   */
  private final javax.inject.Provider<DependencyHolder> componentProvider;

  public CustomTestListPresenterFactory(
      dagger.MembersInjector<CustomTestListPresenter> membersInjector,
      javax.inject.Provider<DependencyHolder> componentProvider) {
    this.membersInjector = membersInjector;
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomTestListPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new CustomTestListPresenter(componentProvider.get()));
  }

  /**
   * A static entry point equivalent to the constructor.
   */
  public static dagger.internal.Factory<CustomTestListPresenter> create(
      dagger.MembersInjector<CustomTestListPresenter> membersInjector,
      javax.inject.Provider<DependencyHolder> componentProvider) {
    return new CustomTestListPresenterFactory(membersInjector, componentProvider);
  }
}
