/*
 * Dagger member injector for SpeakingPackagesActivity: given two providers, it sets the activity's
 * preference dependency through the base activity's injector and then fills its presenter field.
 * create is a factory that calls the same constructor.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import javax.inject.Provider;

import dagger.MembersInjector;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.base.BaseActivityMembersInjector;

public final class SpeakingPackagesActivityMembersInjector implements MembersInjector <SpeakingPackagesActivity> {

    private final Provider <PreferenceHelper> dataManagerProvider;
    private final Provider <SpeakingPackagePresenter> presenterProvider;

    public SpeakingPackagesActivityMembersInjector(Provider <PreferenceHelper> dataManagerProvider, Provider <SpeakingPackagePresenter> presenterProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector <SpeakingPackagesActivity> create(Provider <PreferenceHelper> dataManagerProvider, Provider <SpeakingPackagePresenter> presenterProvider) {
        return new SpeakingPackagesActivityMembersInjector(dataManagerProvider, presenterProvider);
    }

    @Override
    public void injectMembers(SpeakingPackagesActivity instance) {
        // A null activity fails at once with a clear message instead of failing later at a field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivityMembersInjector.injectPreferences(instance, dataManagerProvider);
        // get() is called on each injection; whether it returns a shared presenter depends on the
        // provider's binding.
        instance.presenter = presenterProvider.get();
    }

}
