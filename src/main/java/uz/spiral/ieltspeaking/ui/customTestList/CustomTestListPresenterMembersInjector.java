package uz.spiral.ieltspeaking.ui.customTestList;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

/**
 * Fills customTestsCache, which loadCustomTests reads on its first call.
 */
public final class CustomTestListPresenterMembersInjector implements c.b_2<CustomTestListPresenter> {
    private final d.a.a_2<ValueHolder<ArrayList<CustomTestListModel>>>cacheProvider;

    public CustomTestListPresenterMembersInjector(d.a.a_2<ValueHolder<ArrayList<CustomTestListModel>>> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static c.b_2<CustomTestListPresenter> create(d.a.a_2<ValueHolder<ArrayList<CustomTestListModel>>>cacheProvider) {
        return new CustomTestListPresenterMembersInjector(cacheProvider);
    }

    @Override
    public void a(CustomTestListPresenter instance) {
        // A null instance is rejected before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.customTestsCache = cacheProvider.get();
    }
}
