/*
 * Contract for filling the injected fields of each screen activity, with one inject overload per
 * activity type. ScreenComponentImpl returns an implementation bound to one ActivityHolder, whose
 * presenters, adapters and shared services it supplies.
 */
package uz.spiral.ieltspeaking.di.component;

import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestActivity;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestActivity;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagesActivity;
import uz.spiral.ieltspeaking.ui.speakingTopics.SpeakingTopicsActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.ui.testContent.TestContentActivity;

public interface ActivityInjector {

    /**
     * The overload is chosen by the argument's static type, so callers must pass the concrete
     * activity type to reach the right injector.
     */
    void inject(MainActivity instance);
    void inject(TestActivity instance);
    void inject(CustomTestListActivity instance);
    void inject(CustomTestActivity instance);
    void inject(AddCustomTestActivity instance);
    void inject(TestContentActivity instance);
    void inject(SpeakingPackagesActivity instance);
    void inject(SpeakingTopicsActivity instance);
}
