/*
 * Fills CustomTestActivity's package-private presenter and adapter fields from two providers;
 * onCreate relies on both being set once super.onCreate returns. A null activity is rejected with
 * NullPointerException before any field is assigned. Each injectMembers call asks both providers
 * for a value, presenter first, then adapter. create only wraps the constructor.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.spiral.ieltspeaking.adapters.CustomTestPartsAdapter;

public final class CustomTestActivityMembersInjector implements MembersInjector<CustomTestActivity> {
  private final Provider<CustomTestPresenter> presenterProvider;

  private final Provider<CustomTestPartsAdapter> adapterProvider;

  public CustomTestActivityMembersInjector(
      Provider<CustomTestPresenter> presenterProvider,
      Provider<CustomTestPartsAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;

    this.adapterProvider = adapterProvider;

  }

  public static MembersInjector<CustomTestActivity> create(
      Provider<CustomTestPresenter> presenterProvider,
      Provider<CustomTestPartsAdapter> adapterProvider) {
    return new CustomTestActivityMembersInjector(
        presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(CustomTestActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    (instance.presenter) = presenterProvider.get();
    (instance.adapter) = adapterProvider.get();
  }

}
