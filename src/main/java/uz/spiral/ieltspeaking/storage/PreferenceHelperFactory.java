package uz.spiral.ieltspeaking.storage;

import android.content.Context;

/**
 * Provider for {@link PreferenceHelper}.
 */
public final class PreferenceHelperFactory implements c.c.b_2<PreferenceHelper> {
  private final d.a.a_2<Context> contextProvider;

  public PreferenceHelperFactory(d.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static c.c.b_2<PreferenceHelper> create(d.a.a_2<Context> contextProvider) {
    return new PreferenceHelperFactory(contextProvider);
  }

  /**
   * Each call makes a new PreferenceHelper with its own editor; all of them share the same named
   * preference file.
   */
  @Override
  public PreferenceHelper get() {
    return new PreferenceHelper(contextProvider.get());
  }
}
