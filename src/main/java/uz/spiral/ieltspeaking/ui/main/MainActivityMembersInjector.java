package uz.spiral.ieltspeaking.ui.main;

import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.base.BaseActivityMembersInjector;

/**
 * Fills MainActivity's fields: preferences through the base injector first, then the presenter
 * from its provider.
 */
public final class MainActivityMembersInjector implements c.b_2<MainActivity> {
  private final d.a.a_2<PreferenceHelper> dataManagerProvider;

  private final d.a.a_2<MainPresenter> presenterProvider;

  public MainActivityMembersInjector(
      d.a.a_2<PreferenceHelper> dataManagerProvider, d.a.a_2<MainPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  public static c.b_2<MainActivity> create(
      d.a.a_2<PreferenceHelper> dataManagerProvider, d.a.a_2<MainPresenter> presenterProvider) {
    return new MainActivityMembersInjector(dataManagerProvider, presenterProvider);
  }

  @Override
  public void a(MainActivity instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectPreferences(instance, dataManagerProvider);
    instance.presenter = presenterProvider.get();
  }
}
