/*
 * Dagger factory that makes a new PreferenceHelper from the provided Context on every get call.
 * Each helper opens the same private preferences file by name, so separate instances read and
 * write the same stored values.
 */
package uz.spiral.ieltspeaking.storage;

import android.content.Context;

/**
 * Provider for {@link PreferenceHelper}.
 */
public final class PreferenceHelperFactory implements dagger.internal.Factory<PreferenceHelper> {
  private final javax.inject.Provider<Context> contextProvider;

  public PreferenceHelperFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static dagger.internal.Factory<PreferenceHelper> create(javax.inject.Provider<Context> contextProvider) {
    return new PreferenceHelperFactory(contextProvider);
  }

  @Override
  public PreferenceHelper get() {
    return new PreferenceHelper(contextProvider.get());
  }
}
