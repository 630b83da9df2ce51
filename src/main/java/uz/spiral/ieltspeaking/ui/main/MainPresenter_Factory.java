package uz.spiral.ieltspeaking.ui.main;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class MainPresenter_Factory implements c.c.b_2<MainPresenter> {
  private final c.b_2<MainPresenter> membersInjector;

  private final d.a.a_2<DependencyHolder> appComponentProvider;

  public MainPresenter_Factory(
      c.b_2<MainPresenter> membersInjector,
      d.a.a_2<DependencyHolder> appComponentProvider) {
    this.membersInjector = membersInjector;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public MainPresenter get() {
    // A new MainPresenter is constructed on every get(), so calls never share the instance they
    // build.
    return c.c.c_2.a(
        membersInjector, new MainPresenter(appComponentProvider.get()));
  }

  public static c.c.b_2<MainPresenter> create(
      c.b_2<MainPresenter> membersInjector,
      d.a.a_2<DependencyHolder> appComponentProvider) {
    return new MainPresenter_Factory(membersInjector, appComponentProvider);
  }
}
