/*
 * Fills the four dependency fields of a DownloadService from providers handed in at construction.
 * The constructor and create only store the providers. injectMembers calls each provider's get
 * once per call and assigns the results straight to the service's fields, so the service gets
 * whatever instances the providers return at that moment.
 */
package uz.spiral.ieltspeaking.services;

import javax.inject.Provider;

import dagger.MembersInjector;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<FileHelper> fileStoreProvider;

  private final Provider<LocalDataRepository> databaseProvider;

  private final Provider<AnalyticsHelper> analyticsProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  public DownloadService_MembersInjector(
      Provider<FileHelper> fileStoreProvider,
      Provider<LocalDataRepository> databaseProvider,
      Provider<AnalyticsHelper> analyticsProvider,
      Provider<PreferenceHelper> preferencesProvider) {
    this.fileStoreProvider = fileStoreProvider;
    this.databaseProvider = databaseProvider;
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<FileHelper> fileStoreProvider,
      Provider<LocalDataRepository> databaseProvider,
      Provider<AnalyticsHelper> analyticsProvider,
      Provider<PreferenceHelper> preferencesProvider) {
    return new DownloadService_MembersInjector(fileStoreProvider, databaseProvider, analyticsProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // A null target is rejected before any provider is called, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field names differ from the provider names: the file store goes to packageStorage, the
    // database to questionDatabase and analytics to downloadTracker. These fields must be
    // accessible from this package because they are assigned directly.
    instance.packageStorage = fileStoreProvider.get();
    instance.questionDatabase = databaseProvider.get();
    instance.downloadTracker = analyticsProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
