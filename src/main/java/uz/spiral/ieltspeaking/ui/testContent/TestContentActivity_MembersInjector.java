package uz.spiral.ieltspeaking.ui.testContent;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;

/**
 * Sets the activity's analytics and presenter fields from their providers.
 */
public final class TestContentActivity_MembersInjector implements c.b_2<TestContentActivity> {
    private final d.a.a_2<AnalyticsHelper> analyticsProvider;

    private final d.a.a_2<TestContentPresenter> presenterProvider;

    public TestContentActivity_MembersInjector(
            d.a.a_2<AnalyticsHelper> analyticsProvider, d.a.a_2<TestContentPresenter> presenterProvider
    ) {
        this.analyticsProvider = analyticsProvider;
        this.presenterProvider = presenterProvider;
    }

    public static c.b_2<TestContentActivity> create(
            d.a.a_2<AnalyticsHelper> analyticsProvider, d.a.a_2<TestContentPresenter> presenterProvider
    ) {
        return new TestContentActivity_MembersInjector(analyticsProvider, presenterProvider);
    }

    /**
     * A null instance is rejected. Every call takes new values from the providers, so injecting
     * twice replaces both fields.
     */
    @Override
    public void a(TestContentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = analyticsProvider.get();
        instance.presenter = presenterProvider.get();
    }
}
