/*
 * Dagger members injector that fills the audioList field of a TestPresenter in this package, a
 * ValueHolder of Audio lists, from a provider. create is only a static wrapper around the
 * constructor.
 */
package uz.spiral.ieltspeaking.ui.test;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

/**
 * Sets audioList on an already built TestPresenter. The provider is read once per injected
 * instance.
 */
public final class AudioListMembersInjector implements dagger.MembersInjector<TestPresenter> {
    private final javax.inject.Provider<ValueHolder<ArrayList<Audio>>> audioListProvider;

    public AudioListMembersInjector(javax.inject.Provider<ValueHolder<ArrayList<Audio>>> audioListProvider) {
        this.audioListProvider = audioListProvider;
    }

    public static dagger.MembersInjector<TestPresenter> create(javax.inject.Provider<ValueHolder<ArrayList<Audio>>> audioListProvider) {
        return new AudioListMembersInjector(audioListProvider);
    }

    @Override
    public void injectMembers(TestPresenter instance) {
        // The null check runs first, so the provider is never asked for a value when there is no
        // target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.audioList = audioListProvider.get();
        }
    }
}
