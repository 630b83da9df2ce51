/*
 * Dagger factory that builds a LocalDataRepository from the injected Context. Every get() call
 * constructs a new repository, which in turn builds its own Room database object.
 */
package uz.spiral.ieltspeaking.data.local.database;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LocalDataRepositoryFactory implements Factory<LocalDataRepository> {

    private final Provider<Context> contextProvider;

    public LocalDataRepositoryFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static Factory<LocalDataRepository> create(Provider<Context> contextProvider) {
        return new LocalDataRepositoryFactory(contextProvider);
    }

    @Override
    public LocalDataRepository get() {
        // The Context is fetched from the provider on each call, not at construction.
        return new LocalDataRepository(contextProvider.get());
    }
}
