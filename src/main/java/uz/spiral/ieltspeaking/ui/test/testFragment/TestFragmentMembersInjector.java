package uz.spiral.ieltspeaking.ui.test.testFragment;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;

/**
 * Fills the fragment's presenter and analyticsTracker. The analytics helper comes from the
 * provider named repositoryProvider.
 */
public final class TestFragmentMembersInjector implements c.b_2<TestFragment> {
    private final d.a.a_2<TestPresenter> presenterProvider;
    private final d.a.a_2<AnalyticsHelper> repositoryProvider;

    public TestFragmentMembersInjector(d.a.a_2<TestPresenter> presenterProvider, d.a.a_2<AnalyticsHelper> repositoryProvider) {
        this.presenterProvider = presenterProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static c.b_2<TestFragment> create(d.a.a_2<TestPresenter> presenterProvider, d.a.a_2<AnalyticsHelper> repositoryProvider) {
        return new TestFragmentMembersInjector(presenterProvider, repositoryProvider);
    }

    @Override
    public void a(TestFragment instance) {
        // A null target throws. Otherwise each provider is read once, presenter first.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
            instance.analyticsTracker = repositoryProvider.get();
        }
    }
}
