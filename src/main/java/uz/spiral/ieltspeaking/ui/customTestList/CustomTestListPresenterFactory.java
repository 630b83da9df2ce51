package uz.spiral.ieltspeaking.ui.customTestList;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Each get() builds a new presenter from the component's database. It then hands that presenter,
 * with membersInjector, to c.c.c_2.a.
 */
public final class CustomTestListPresenterFactory
    implements c.c.b_2<CustomTestListPresenter> {
  private final c.b_2<CustomTestListPresenter> membersInjector;

  private final d.a.a_2<DependencyHolder> componentProvider;

  public CustomTestListPresenterFactory(
      c.b_2<CustomTestListPresenter> membersInjector,
      d.a.a_2<DependencyHolder> componentProvider) {
    this.membersInjector = membersInjector;
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomTestListPresenter get() {
    return c.c.c_2.a(
        membersInjector, new CustomTestListPresenter(componentProvider.get()));
  }

  public static c.c.b_2<CustomTestListPresenter> create(
      c.b_2<CustomTestListPresenter> membersInjector,
      d.a.a_2<DependencyHolder> componentProvider) {
    return new CustomTestListPresenterFactory(membersInjector, componentProvider);
  }
}
