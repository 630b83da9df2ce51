package uz.spiral.ieltspeaking.analytics;

import android.content.Context;

public final class AnalyticsHelperFactory implements c.c.b_2<AnalyticsHelper> {
  private final d.a.a_2<Context> contextProvider;

  public AnalyticsHelperFactory(d.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static c.c.b_2<AnalyticsHelper> create(d.a.a_2<Context> contextProvider) {
    return new AnalyticsHelperFactory(contextProvider);
  }

  /**
   * A new AnalyticsHelper on each call; FirebaseAnalytics.getInstance returns the same shared
   * instance each time.
   */
  @Override
  public AnalyticsHelper get() {
    return new AnalyticsHelper(contextProvider.get());
  }
}
