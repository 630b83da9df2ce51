/*
 * Sets CustomTestListPresenter's customTestsCache from a provider after the presenter is built.
 * loadCustomTests reads that cache at once, so injection must happen before the first load.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

public final class CustomTestListPresenterMembersInjector implements dagger.MembersInjector<CustomTestListPresenter> {
    private final javax.inject.Provider<ValueHolder<ArrayList<CustomTestListModel>>>cacheProvider;

    public CustomTestListPresenterMembersInjector(javax.inject.Provider<ValueHolder<ArrayList<CustomTestListModel>>> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static dagger.MembersInjector<CustomTestListPresenter> create(javax.inject.Provider<ValueHolder<ArrayList<CustomTestListModel>>>cacheProvider) {
        return new CustomTestListPresenterMembersInjector(cacheProvider);
    }

    @Override
    public void injectMembers(CustomTestListPresenter instance) {
        // A null presenter fails here, before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.customTestsCache = cacheProvider.get();
    }
}
