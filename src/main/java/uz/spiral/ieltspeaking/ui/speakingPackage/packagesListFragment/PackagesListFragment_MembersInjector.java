/*
 * Injects a PackagesListFragment by setting its presenter field to a fresh value from the
 * presenter provider; a null fragment is rejected.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackagesListFragment_MembersInjector
    implements MembersInjector<PackagesListFragment> {
  private final Provider<PackagesListPresenter> presenterProvider;

  public PackagesListFragment_MembersInjector(Provider<PackagesListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PackagesListFragment> create(Provider<PackagesListPresenter> presenterProvider) {
    return new PackagesListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PackagesListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so the fragment gets whatever presenter the provider
    // yields at that call.
    instance.presenter = presenterProvider.get();
  }
}
