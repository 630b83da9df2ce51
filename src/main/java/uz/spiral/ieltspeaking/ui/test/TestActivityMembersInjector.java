/*
 * Dagger members injector that sets a TestActivity's presenter field from a provider; create only
 * wraps the constructor, and a null activity raises NullPointerException.
 */
package uz.spiral.ieltspeaking.ui.test;

public final class TestActivityMembersInjector implements dagger.MembersInjector<TestActivity> {
    private final javax.inject.Provider<TestPresenter> activityProvider;

    public TestActivityMembersInjector(javax.inject.Provider<TestPresenter> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static dagger.MembersInjector<TestActivity> create(javax.inject.Provider<TestPresenter> activityProvider) {
        return new TestActivityMembersInjector(activityProvider);
    }

    @Override
    public void injectMembers(TestActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Despite its name, activityProvider supplies the TestPresenter, not an activity.
            instance.presenter = activityProvider.get();
        }
    }
}
