package uz.spiral.ieltspeaking.storage;

import android.content.Context;

public final class AppSettingsFactory implements c.c.b_2<AppSettings> {
  private final d.a.a_2<Context> contextProvider;

  public AppSettingsFactory(d.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static c.c.b_2<AppSettings> create(d.a.a_2<Context> contextProvider) {
    return new AppSettingsFactory(contextProvider);
  }

  /**
   * Builds a new AppSettings per call, reading all key and default resources from the context
   * again.
   */
  @Override
  public AppSettings get() {
    return new AppSettings(contextProvider.get());
  }
}
