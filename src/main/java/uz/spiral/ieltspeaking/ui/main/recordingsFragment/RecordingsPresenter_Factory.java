/*
 * Builds a RecordingsPresenter from the DependencyHolder provider and then runs the members
 * injector on it, so the cache field is set only after the constructor has returned. Every get
 * call constructs a new presenter; create wraps the two arguments in a new factory.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class RecordingsPresenter_Factory implements dagger.internal.Factory<RecordingsPresenter> {
    private final dagger.MembersInjector<RecordingsPresenter> membersInjector;
    private final javax.inject.Provider<DependencyHolder> appComponentProvider;

    public RecordingsPresenter_Factory(dagger.MembersInjector<RecordingsPresenter> membersInjector, javax.inject.Provider<DependencyHolder> appComponentProvider) {
        this.membersInjector = membersInjector;
        this.appComponentProvider = appComponentProvider;
    }

    @Override
    public RecordingsPresenter get() {
        return dagger.internal.MembersInjectors.injectMembers(
                membersInjector, new RecordingsPresenter(appComponentProvider.get()));
    }

    public static dagger.internal.Factory<RecordingsPresenter> create(dagger.MembersInjector<RecordingsPresenter> membersInjector, javax.inject.Provider<DependencyHolder> appComponentProvider) {
        return new RecordingsPresenter_Factory(membersInjector, appComponentProvider);
    }
}
