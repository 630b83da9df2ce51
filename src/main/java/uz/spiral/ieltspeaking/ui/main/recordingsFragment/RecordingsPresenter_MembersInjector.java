/*
 * Sets the presenter's cache field from its provider after the presenter is constructed. A null
 * target is rejected with a NullPointerException. The cache is the only field set here, since the
 * constructor already took the other dependencies from DependencyHolder.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

public final class RecordingsPresenter_MembersInjector implements dagger.MembersInjector<RecordingsPresenter> {
    private final javax.inject.Provider<ValueHolder<List<RecordingsModel>>> cacheProvider;

    public RecordingsPresenter_MembersInjector(javax.inject.Provider<ValueHolder<List<RecordingsModel>>> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static dagger.MembersInjector<RecordingsPresenter> create(javax.inject.Provider<ValueHolder<List<RecordingsModel>>> cacheProvider) {
        return new RecordingsPresenter_MembersInjector(cacheProvider);
    }

    @Override
    public void injectMembers(RecordingsPresenter instance) {
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.cache = cacheProvider.get();
    }
}
