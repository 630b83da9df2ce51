/*
 * Dagger factory that makes a new AppSettings from the provided Context on every get call. Each
 * instance reads the default shared preferences for that Context, so separate instances see the
 * same stored settings.
 */
package uz.spiral.ieltspeaking.storage;

import android.content.Context;

public final class AppSettingsFactory implements dagger.internal.Factory<AppSettings> {
  private final javax.inject.Provider<Context> contextProvider;

  public AppSettingsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static dagger.internal.Factory<AppSettings> create(javax.inject.Provider<Context> contextProvider) {
    return new AppSettingsFactory(contextProvider);
  }

  @Override
  public AppSettings get() {
    return new AppSettings(contextProvider.get());
  }
}
