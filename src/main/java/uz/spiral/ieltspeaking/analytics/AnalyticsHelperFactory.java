/*
 * Dagger factory that builds an AnalyticsHelper from the Context its provider yields. Each get
 * call asks the provider again and returns a new helper, so callers share one instance only if the
 * binding caches it.
 */
package uz.spiral.ieltspeaking.analytics;

import android.content.Context;

public final class AnalyticsHelperFactory implements dagger.internal.Factory<AnalyticsHelper> {
  private final javax.inject.Provider<Context> contextProvider;

  public AnalyticsHelperFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static dagger.internal.Factory<AnalyticsHelper> create(javax.inject.Provider<Context> contextProvider) {
    return new AnalyticsHelperFactory(contextProvider);
  }

  @Override
  public AnalyticsHelper get() {
    return new AnalyticsHelper(contextProvider.get());
  }
}
