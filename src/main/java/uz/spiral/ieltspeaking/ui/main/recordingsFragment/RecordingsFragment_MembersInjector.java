package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import uz.spiral.ieltspeaking.adapters.RecordingsAdapter;

/**
 * Sets the fragment's presenter and adapter from their providers. Each call takes a fresh get(),
 * so whether instances are shared depends on the provider.
 */
public final class RecordingsFragment_MembersInjector implements c.b_2<RecordingsFragment> {
    private final d.a.a_2<RecordingsPresenter> presenterProvider;
    private final d.a.a_2<RecordingsAdapter> adapterProvider;

    public RecordingsFragment_MembersInjector(d.a.a_2<RecordingsPresenter> presenterProvider, d.a.a_2<RecordingsAdapter> adapterProvider) {
        this.presenterProvider = presenterProvider;
        this.adapterProvider = adapterProvider;
    }

    public static c.b_2<RecordingsFragment> create(d.a.a_2<RecordingsPresenter> presenterProvider, d.a.a_2<RecordingsAdapter> adapterProvider) {
        return new RecordingsFragment_MembersInjector(presenterProvider, adapterProvider);
    }

    @Override
    public void a(RecordingsFragment instance) {
        // A null target is rejected instead of silently skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
            instance.adapter = adapterProvider.get();
        }
    }
}
