/*
 * Fills CustomTestListActivity's presenter and adapter fields from two providers. Each
 * injectMembers call asks both providers again, so whether instances are shared depends on the
 * providers. A null activity raises NullPointerException before any field is touched.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import uz.spiral.ieltspeaking.adapters.CustomTestListAdapter;

public final class CustomTestListActivityMembersInjector implements dagger.MembersInjector<CustomTestListActivity>{
  private final javax.inject.Provider<CustomTestListPresenter> presenterProvider;

  private final javax.inject.Provider<CustomTestListAdapter> adapterProvider;

  public CustomTestListActivityMembersInjector(
      javax.inject.Provider<CustomTestListPresenter> presenterProvider, javax.inject.Provider<CustomTestListAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * A static entry point that only calls the constructor.
   */
  public static dagger.MembersInjector<CustomTestListActivity> create(
      javax.inject.Provider<CustomTestListPresenter> presenterProvider, javax.inject.Provider<CustomTestListAdapter> adapterProvider) {
    return new CustomTestListActivityMembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(CustomTestListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
