package uz.spiral.ieltspeaking.ui.testContent;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Builds a TestContentPresenter from the DependencyHolder supplied by appComponentProvider.
 */
public final class TestContentPresenter_Factory implements c.c.b_2<TestContentPresenter> {
    private final c.b_2<TestContentPresenter> membersInjector;

    private final d.a.a_2<DependencyHolder> appComponentProvider;

    public TestContentPresenter_Factory(
            c.b_2<TestContentPresenter> membersInjector, d.a.a_2<DependencyHolder> appComponentProvider) {
        this.membersInjector = membersInjector;
        this.appComponentProvider = appComponentProvider;
    }

    @Override
    public TestContentPresenter get() {
        // A new presenter is created on every get, so no presenter or test cache is shared between
        // callers.
        return c.c.c_2.a(
                membersInjector, new TestContentPresenter(appComponentProvider.get()));
    }

    public static c.c.b_2<TestContentPresenter> create(
            c.b_2<TestContentPresenter> membersInjector, d.a.a_2<DependencyHolder> appComponentProvider) {
        return new TestContentPresenter_Factory(membersInjector, appComponentProvider);
    }
}
