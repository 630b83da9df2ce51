/*
 * Fills a MainActivity's injected fields from two providers: the preferences helper, which goes to
 * BaseActivityMembersInjector, and the presenter, which is fetched from its provider on each
 * injectMembers call.
 */
package uz.spiral.ieltspeaking.ui.main;

import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.base.BaseActivityMembersInjector;

public final class MainActivityMembersInjector implements dagger.MembersInjector<MainActivity> {
  private final javax.inject.Provider<PreferenceHelper> dataManagerProvider;

  private final javax.inject.Provider<MainPresenter> presenterProvider;

  public MainActivityMembersInjector(
      javax.inject.Provider<PreferenceHelper> dataManagerProvider, javax.inject.Provider<MainPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<MainActivity> create(
      javax.inject.Provider<PreferenceHelper> dataManagerProvider, javax.inject.Provider<MainPresenter> presenterProvider) {
    return new MainActivityMembersInjector(dataManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected with NullPointerException before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class preferences are set first, then the presenter field that MainActivity relies on
    // from onCreate onward.
    BaseActivityMembersInjector.injectPreferences(instance, dataManagerProvider);
    instance.presenter = presenterProvider.get();
  }
}
