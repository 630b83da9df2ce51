package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

/**
 * Sets the presenter's cache field, which package access makes reachable from here.
 */
public final class RecordingsPresenter_MembersInjector implements c.b_2<RecordingsPresenter> {
    private final d.a.a_2<ValueHolder<List<RecordingsModel>>> cacheProvider;

    public RecordingsPresenter_MembersInjector(d.a.a_2<ValueHolder<List<RecordingsModel>>> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static c.b_2<RecordingsPresenter> create(d.a.a_2<ValueHolder<List<RecordingsModel>>> cacheProvider) {
        return new RecordingsPresenter_MembersInjector(cacheProvider);
    }

    @Override
    public void a(RecordingsPresenter instance) {
      // A null target is rejected before any field is set.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.cache = cacheProvider.get();
    }
}
