/*
 * Fills the fragment's presenter and adapter fields from two Dagger providers. create builds the
 * injector and injectMembers does the assignment. A null target is rejected with a
 * NullPointerException.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import uz.spiral.ieltspeaking.adapters.RecordingsAdapter;

public final class RecordingsFragment_MembersInjector implements dagger.MembersInjector<RecordingsFragment> {
    private final javax.inject.Provider<RecordingsPresenter> presenterProvider;
    private final javax.inject.Provider<RecordingsAdapter> adapterProvider;

    public RecordingsFragment_MembersInjector(javax.inject.Provider<RecordingsPresenter> presenterProvider, javax.inject.Provider<RecordingsAdapter> adapterProvider) {
        this.presenterProvider = presenterProvider;
        this.adapterProvider = adapterProvider;
    }

    public static dagger.MembersInjector<RecordingsFragment> create(javax.inject.Provider<RecordingsPresenter> presenterProvider, javax.inject.Provider<RecordingsAdapter> adapterProvider) {
        return new RecordingsFragment_MembersInjector(presenterProvider, adapterProvider);
    }

    @Override
    public void injectMembers(RecordingsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection takes new values from the providers, so whether instances are shared
            // depends on how those providers are scoped.
            instance.presenter = presenterProvider.get();
            instance.adapter = adapterProvider.get();
        }
    }
}
