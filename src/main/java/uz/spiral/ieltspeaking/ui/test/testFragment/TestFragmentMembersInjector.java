/*
 * Dagger members injector for TestFragment. After a null check it sets presenter and then
 * analyticsTracker, reading each provider once per call. create is a static factory around the
 * constructor.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;

public final class TestFragmentMembersInjector implements dagger.MembersInjector<TestFragment> {
    private final javax.inject.Provider<TestPresenter> presenterProvider;
    /**
     * Despite its name, repositoryProvider supplies the AnalyticsHelper that is stored in
     * analyticsTracker.
     */
    private final javax.inject.Provider<AnalyticsHelper> repositoryProvider;

    public TestFragmentMembersInjector(javax.inject.Provider<TestPresenter> presenterProvider, javax.inject.Provider<AnalyticsHelper> repositoryProvider) {
        this.presenterProvider = presenterProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static dagger.MembersInjector<TestFragment> create(javax.inject.Provider<TestPresenter> presenterProvider, javax.inject.Provider<AnalyticsHelper> repositoryProvider) {
        return new TestFragmentMembersInjector(presenterProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(TestFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // If this get() throws, analyticsTracker is left unset, because the assignments run in
            // order.
            instance.presenter = presenterProvider.get();
            instance.analyticsTracker = repositoryProvider.get();
        }
    }
}
