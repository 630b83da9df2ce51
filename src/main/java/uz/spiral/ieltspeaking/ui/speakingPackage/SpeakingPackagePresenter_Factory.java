/*
 * Supplies SpeakingPackagePresenter instances to Dagger. Each get() builds a new presenter from
 * the DependencyHolder that the provider returns at that moment. It then runs the members injector
 * over that presenter before handing it out. The static create method is a shortcut for the
 * constructor.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class SpeakingPackagePresenter_Factory implements Factory<SpeakingPackagePresenter> {
  private final MembersInjector<SpeakingPackagePresenter> speakingPackagePresenterMembersInjector;

  private final Provider<DependencyHolder> dataManagerProvider;

  public SpeakingPackagePresenter_Factory(
      MembersInjector<SpeakingPackagePresenter> speakingPackagePresenterMembersInjector,
      Provider<DependencyHolder> dataManagerProvider) {
    this.speakingPackagePresenterMembersInjector = speakingPackagePresenterMembersInjector;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SpeakingPackagePresenter get() {
    // The presenter is constructed first and then passed through the members injector, so any
    // injected fields are filled only after the constructor has run.
    return MembersInjectors.injectMembers(
        speakingPackagePresenterMembersInjector,
        new SpeakingPackagePresenter(dataManagerProvider.get()));
  }

  public static Factory<SpeakingPackagePresenter> create(
      MembersInjector<SpeakingPackagePresenter> speakingPackagePresenterMembersInjector,
      Provider<DependencyHolder> dataManagerProvider) {
    return new SpeakingPackagePresenter_Factory(speakingPackagePresenterMembersInjector, dataManagerProvider);
  }
}
