/*
 * Dagger factory for DependencyHolder that stores one provider per dependency. On each get call it
 * asks every provider for a value. It then passes the four results to the holder's constructor in
 * the order preferences, settings, file helper, database.
 */
package uz.spiral.ieltspeaking.di;

import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;

/**
 * Factory for {@link DependencyHolder}.
 */
public final class DependencyHolder_Factory implements dagger.internal.Factory<DependencyHolder> {
  private final javax.inject.Provider<PreferenceHelper> preferencesProvider;

  private final javax.inject.Provider<AppSettings> settingsProvider;

  private final javax.inject.Provider<FileHelper> fileHelperProvider;

  private final javax.inject.Provider<LocalDataRepository> databaseProvider;

  public DependencyHolder_Factory(
      javax.inject.Provider<PreferenceHelper> preferencesProvider,
      javax.inject.Provider<AppSettings> settingsProvider,
      javax.inject.Provider<FileHelper> fileHelperProvider,
      javax.inject.Provider<LocalDataRepository> databaseProvider) {
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.databaseProvider = databaseProvider;
  }

  public static dagger.internal.Factory<DependencyHolder> create(
      javax.inject.Provider<PreferenceHelper> preferencesProvider,
      javax.inject.Provider<AppSettings> settingsProvider,
      javax.inject.Provider<FileHelper> fileHelperProvider,
      javax.inject.Provider<LocalDataRepository> databaseProvider) {
    return new DependencyHolder_Factory(
        preferencesProvider, settingsProvider, fileHelperProvider, databaseProvider);
  }

  /**
   * Each call builds a new holder and calls get on all four providers again, so whether two
   * holders share a helper depends on those providers. With FileHelperFactory as the file
   * provider, for example, each holder gets its own FileHelper.
   */
  @Override
  public DependencyHolder get() {
    return new DependencyHolder(
        preferencesProvider.get(), settingsProvider.get(), fileHelperProvider.get(), databaseProvider.get());
  }
}
