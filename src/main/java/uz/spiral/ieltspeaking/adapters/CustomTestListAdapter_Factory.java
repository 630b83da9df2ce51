/*
 * Dagger factory that builds a CustomTestListAdapter from the provided Context and then runs the
 * members injector on the new instance. create wraps both dependencies in a new factory.
 */
package uz.spiral.ieltspeaking.adapters;

import android.content.Context;

public final class CustomTestListAdapter_Factory implements dagger.internal.Factory<CustomTestListAdapter> {
    private final dagger.MembersInjector<CustomTestListAdapter> customTestListAdapterMembersInjector;
    private final javax.inject.Provider<Context> contextProvider;

    public CustomTestListAdapter_Factory(
            dagger.MembersInjector<CustomTestListAdapter> customTestListAdapterMembersInjector,
            javax.inject.Provider<Context> contextProvider) {
        this.customTestListAdapterMembersInjector = customTestListAdapterMembersInjector;
        this.contextProvider = contextProvider;
    }

    @Override
    public CustomTestListAdapter get() {
        // A new adapter is built on every call from whatever Context the provider gives back.
        CustomTestListAdapter adapter = new CustomTestListAdapter(contextProvider.get());
        // Member injection runs after the constructor, so any injected fields are set on a fully
        // built adapter before it is returned.
        dagger.internal.MembersInjectors.injectMembers(customTestListAdapterMembersInjector, adapter);
        return adapter;
    }

    public static dagger.internal.Factory<CustomTestListAdapter> create(
            dagger.MembersInjector<CustomTestListAdapter> customTestListAdapterMembersInjector,
            javax.inject.Provider<Context> contextProvider) {
        return new CustomTestListAdapter_Factory(customTestListAdapterMembersInjector, contextProvider);
    }
}
