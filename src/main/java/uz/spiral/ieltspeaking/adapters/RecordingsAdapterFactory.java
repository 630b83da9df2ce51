package uz.spiral.ieltspeaking.adapters;

import android.content.Context;

/**
 * Every get() builds a new RecordingsAdapter from the provided Context, then hands it to the
 * members injector.
 */
public final class RecordingsAdapterFactory implements dagger.internal.Factory<RecordingsAdapter> {
    private final dagger.MembersInjector<RecordingsAdapter> membersInjector;
    private final javax.inject.Provider<Context> contextProvider;

    public RecordingsAdapterFactory(dagger.MembersInjector<RecordingsAdapter> membersInjector,
                                    javax.inject.Provider<Context> contextProvider) {
        this.membersInjector = membersInjector;
        this.contextProvider = contextProvider;
    }

    @Override
    public RecordingsAdapter get() {
        return dagger.internal.MembersInjectors.injectMembers(membersInjector, new RecordingsAdapter(contextProvider.get()));
    }

    public static dagger.internal.Factory<RecordingsAdapter> create(
            dagger.MembersInjector<RecordingsAdapter> membersInjector,
            javax.inject.Provider<Context> contextProvider) {
        return new RecordingsAdapterFactory(membersInjector, contextProvider);
    }
}
