package uz.spiral.ieltspeaking.di;

import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;

/**
 * Factory for {@link DependencyHolder}.
 */
public final class DependencyHolder_Factory implements c.c.b_2<DependencyHolder> {
  /**
   * Provider fields follow the constructor's argument order, which get() relies on when building
   * the holder.
   */
  private final d.a.a_2<PreferenceHelper> preferencesProvider;

  private final d.a.a_2<AppSettings> settingsProvider;

  private final d.a.a_2<FileHelper> fileHelperProvider;

  private final d.a.a_2<LocalDataRepository> databaseProvider;

  public DependencyHolder_Factory(
      d.a.a_2<PreferenceHelper> preferencesProvider,
      d.a.a_2<AppSettings> settingsProvider,
      d.a.a_2<FileHelper> fileHelperProvider,
      d.a.a_2<LocalDataRepository> databaseProvider) {
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.databaseProvider = databaseProvider;
  }

  public static c.c.b_2<DependencyHolder> create(
      d.a.a_2<PreferenceHelper> preferencesProvider,
      d.a.a_2<AppSettings> settingsProvider,
      d.a.a_2<FileHelper> fileHelperProvider,
      d.a.a_2<LocalDataRepository> databaseProvider) {
    // Each call makes a separate factory, so nothing is shared between calls to create.
    return new DependencyHolder_Factory(
        preferencesProvider, settingsProvider, fileHelperProvider, databaseProvider);
  }

  /**
   * Each call builds a new DependencyHolder and calls get() once on every provider, in constructor
   * argument order; no instance is cached here.
   */
  @Override
  public DependencyHolder get() {
    return new DependencyHolder(
        preferencesProvider.get(), settingsProvider.get(), fileHelperProvider.get(), databaseProvider.get());
  }
}
