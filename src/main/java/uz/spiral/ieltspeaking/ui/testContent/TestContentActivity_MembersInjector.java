/*
 * Sets the activity's analytics and presenter fields from their providers when injectMembers is
 * called, which must happen before anything reads those fields. A null activity is rejected with a
 * NullPointerException instead of being injected.
 */
package uz.spiral.ieltspeaking.ui.testContent;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;

public final class TestContentActivity_MembersInjector implements dagger.MembersInjector<TestContentActivity> {
    private final javax.inject.Provider<AnalyticsHelper> analyticsProvider;

    private final javax.inject.Provider<TestContentPresenter> presenterProvider;

    public TestContentActivity_MembersInjector(
            javax.inject.Provider<AnalyticsHelper> analyticsProvider, javax.inject.Provider<TestContentPresenter> presenterProvider
    ) {
        this.analyticsProvider = analyticsProvider;
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<TestContentActivity> create(
            javax.inject.Provider<AnalyticsHelper> analyticsProvider, javax.inject.Provider<TestContentPresenter> presenterProvider
    ) {
        return new TestContentActivity_MembersInjector(analyticsProvider, presenterProvider);
    }

    @Override
    public void injectMembers(TestContentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so whether instances are shared depends on how those
        // providers are scoped.
        instance.analytics = analyticsProvider.get();
        instance.presenter = presenterProvider.get();
    }
}
