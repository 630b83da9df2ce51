package uz.spiral.ieltspeaking.ui.test;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Provider that creates a new TestPresenter on every get() call and applies member injection to
 * it.
 */
public final class TestPresenterFactory implements c.c.b_2<TestPresenter> {
    private final c.b_2<TestPresenter> membersInjector;
    private final d.a.a_2<DependencyHolder> dependencyHolderProvider;

    public TestPresenterFactory(c.b_2<TestPresenter> membersInjector, d.a.a_2<DependencyHolder> dependencyHolderProvider) {
        this.membersInjector = membersInjector;
        this.dependencyHolderProvider = dependencyHolderProvider;
    }

    public static c.c.b_2<TestPresenter> create(c.b_2<TestPresenter> membersInjector, d.a.a_2<DependencyHolder> dependencyHolderProvider) {
        return new TestPresenterFactory(membersInjector, dependencyHolderProvider);
    }

    @Override
    public TestPresenter get() {
        // Member injection runs after the constructor, so injected members are not available
        // inside the constructor.
        return c.c.c_2.a(this.membersInjector, new TestPresenter(this.dependencyHolderProvider.get()));
    }
}
