package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Builds the presenter from DependencyHolder, then runs the members injector so cache is set
 * afterwards.
 */
public final class RecordingsPresenter_Factory implements c.c.b_2<RecordingsPresenter> {
    private final c.b_2<RecordingsPresenter> membersInjector;
    private final d.a.a_2<DependencyHolder> appComponentProvider;

    public RecordingsPresenter_Factory(c.b_2<RecordingsPresenter> membersInjector, d.a.a_2<DependencyHolder> appComponentProvider) {
        this.membersInjector = membersInjector;
        this.appComponentProvider = appComponentProvider;
    }

    @Override
    public RecordingsPresenter get() {
        return c.c.c_2.a(
                membersInjector, new RecordingsPresenter(appComponentProvider.get()));
    }

    public static c.c.b_2<RecordingsPresenter> create(c.b_2<RecordingsPresenter> membersInjector, d.a.a_2<DependencyHolder> appComponentProvider) {
        return new RecordingsPresenter_Factory(membersInjector, appComponentProvider);
    }
}
