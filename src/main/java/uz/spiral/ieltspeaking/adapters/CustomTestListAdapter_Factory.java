package uz.spiral.ieltspeaking.adapters;

import android.content.Context;

/**
 * Every get() builds a new CustomTestListAdapter from the provided Context, then hands it to the
 * members injector.
 */
public final class CustomTestListAdapter_Factory implements c.c.b_2<CustomTestListAdapter> {
    private final c.b_2<CustomTestListAdapter> customTestListAdapterMembersInjector;
    private final d.a.a_2<Context> contextProvider;

    public CustomTestListAdapter_Factory(
            c.b_2<CustomTestListAdapter> customTestListAdapterMembersInjector,
            d.a.a_2<Context> contextProvider) {
        this.customTestListAdapterMembersInjector = customTestListAdapterMembersInjector;
        this.contextProvider = contextProvider;
    }

    @Override
    public CustomTestListAdapter get() {
        CustomTestListAdapter adapter = new CustomTestListAdapter(contextProvider.get());
        c.c.c_2.a(customTestListAdapterMembersInjector, adapter);
        return adapter;
    }

    /**
     * Equivalent to calling the constructor with the same two arguments.
     */
    public static c.c.b_2<CustomTestListAdapter> create(
            c.b_2<CustomTestListAdapter> customTestListAdapterMembersInjector,
            d.a.a_2<Context> contextProvider) {
        return new CustomTestListAdapter_Factory(customTestListAdapterMembersInjector, contextProvider);
    }
}
