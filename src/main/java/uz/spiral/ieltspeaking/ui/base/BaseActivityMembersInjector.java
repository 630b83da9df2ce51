/*
 * Sets the preferences field of a PackageDownloadActivity from a PreferenceHelper provider, either
 * through the instance method or the static helper.
 */
package uz.spiral.ieltspeaking.ui.base;

import dagger.MembersInjector;

import uz.spiral.ieltspeaking.storage.PreferenceHelper;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector<PackageDownloadActivity> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public BaseActivityMembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(PackageDownloadActivity instance) {
    injectPreferences(instance, preferencesProvider);
  }

  public static void injectPreferences(PackageDownloadActivity instance,
      Provider<PreferenceHelper> preferencesProvider) {
    // The provider is asked on each call, so whether screens share one helper depends on that
    // provider.
    instance.preferences = preferencesProvider.get();
  }
}
