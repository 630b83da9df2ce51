/*
 * Supplies PackagesListPresenter instances to Dagger. Each get() builds a new presenter from the
 * DependencyHolder that the provider returns at that moment. It then runs the members injector
 * over that presenter before returning it. The static create method is a shortcut for the
 * constructor.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class PackagesListPresenter_Factory implements Factory<PackagesListPresenter> {
  private final MembersInjector<PackagesListPresenter> packagesListPresenterMembersInjector;

  private final Provider<DependencyHolder> dataManagerProvider;

  public PackagesListPresenter_Factory(
      MembersInjector<PackagesListPresenter> packagesListPresenterMembersInjector,
      Provider<DependencyHolder> dataManagerProvider) {
    this.packagesListPresenterMembersInjector = packagesListPresenterMembersInjector;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PackagesListPresenter get() {
    return MembersInjectors.injectMembers(
        packagesListPresenterMembersInjector,
        new PackagesListPresenter(dataManagerProvider.get()));
  }

  public static Factory<PackagesListPresenter> create(
      MembersInjector<PackagesListPresenter> packagesListPresenterMembersInjector,
      Provider<DependencyHolder> dataManagerProvider) {
    return new PackagesListPresenter_Factory(packagesListPresenterMembersInjector, dataManagerProvider);
  }
}
