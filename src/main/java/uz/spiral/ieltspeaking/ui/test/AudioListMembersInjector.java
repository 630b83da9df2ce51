package uz.spiral.ieltspeaking.ui.test;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

/**
 * Sets audioListResult on an already built TestPresenter. The provider is read once per injected
 * instance.
 */
public final class AudioListMembersInjector implements c.b_2<TestPresenter> {
    private final d.a.a_2<ValueHolder<ArrayList<Audio>>> audioListProvider;

    public AudioListMembersInjector(d.a.a_2<ValueHolder<ArrayList<Audio>>> audioListProvider) {
        this.audioListProvider = audioListProvider;
    }

    public static c.b_2<TestPresenter> create(d.a.a_2<ValueHolder<ArrayList<Audio>>> audioListProvider) {
        return new AudioListMembersInjector(audioListProvider);
    }

    @Override
    public void a(TestPresenter instance) {
        // A null target throws at once rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.audioListResult = audioListProvider.get();
        }
    }
}
