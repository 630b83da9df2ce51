package uz.spiral.ieltspeaking.ui.test.testFragment;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Builds a TestPresenter from the provided DependencyHolder and returns the result of passing it,
 * with presenterMembersInjector, to c.c.c_2.a.
 */
public final class TestPresenterFactory implements c.c.b_2<TestPresenter> {
    private final c.b_2<TestPresenter> presenterMembersInjector;
    private final d.a.a_2<DependencyHolder> settingsProvider;

    public TestPresenterFactory(c.b_2<TestPresenter> presenterMembersInjector, d.a.a_2<DependencyHolder> settingsProvider) {
        this.presenterMembersInjector = presenterMembersInjector;
        this.settingsProvider = settingsProvider;
    }

    public static c.c.b_2<TestPresenter> create(c.b_2<TestPresenter> presenterMembersInjector, d.a.a_2<DependencyHolder> settingsProvider) {
        return new TestPresenterFactory(presenterMembersInjector, settingsProvider);
    }

    @Override
    public TestPresenter get() {
        // Every get constructs a new presenter and reads settingsProvider again.
        return c.c.c_2.a(presenterMembersInjector, new TestPresenter(settingsProvider.get()));
    }
}
