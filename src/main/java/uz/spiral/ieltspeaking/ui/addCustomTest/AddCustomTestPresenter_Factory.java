package uz.spiral.ieltspeaking.ui.addCustomTest;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Each get() builds a new presenter from componentProvider's DependencyHolder and returns the
 * result of c.c.c_2.a applied with membersInjector.
 */
public final class AddCustomTestPresenter_Factory implements c.c.b_2<AddCustomTestPresenter> {
    private final c.b_2<AddCustomTestPresenter> membersInjector;
    private final d.a.a_2<DependencyHolder> componentProvider;

    public AddCustomTestPresenter_Factory(c.b_2<AddCustomTestPresenter> membersInjector, d.a.a_2<DependencyHolder> componentProvider) {
        this.membersInjector = membersInjector;
        this.componentProvider = componentProvider;
    }

    @Override
    public AddCustomTestPresenter get() {
        return c.c.c_2.a(membersInjector, new AddCustomTestPresenter(componentProvider.get()));
    }

    public static c.c.b_2<AddCustomTestPresenter> create(c.b_2<AddCustomTestPresenter> membersInjector, d.a.a_2<DependencyHolder> componentProvider) {
        return new AddCustomTestPresenter_Factory(membersInjector, componentProvider);
    }
}
