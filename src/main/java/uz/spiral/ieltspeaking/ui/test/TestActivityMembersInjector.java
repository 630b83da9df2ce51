package uz.spiral.ieltspeaking.ui.test;

/**
 * Sets the activity's presenter field from the provider. A null target throws.
 */
public final class TestActivityMembersInjector implements c.b_2<TestActivity> {
    private final d.a.a_2<TestPresenter> activityProvider;

    public TestActivityMembersInjector(d.a.a_2<TestPresenter> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static c.b_2<TestActivity> create(d.a.a_2<TestPresenter> activityProvider) {
        return new TestActivityMembersInjector(activityProvider);
    }

    @Override
    public void a(TestActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is read again for every activity injected.
            instance.presenter = activityProvider.get();
        }
    }
}
