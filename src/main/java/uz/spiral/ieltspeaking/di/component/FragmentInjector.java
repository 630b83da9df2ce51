/*
 * Contract for filling the injected fields of four fragment types. ScreenComponentImpl returns an
 * implementation bound to one ActivityHolder, which supplies context-dependent pieces such as the
 * recordings adapter.
 */
package uz.spiral.ieltspeaking.di.component;

import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragment;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsFragment;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListFragment;
import uz.spiral.ieltspeaking.ui.test.testFragment.TestFragment;

public interface FragmentInjector {
    void inject(RecordingsFragment instance);
    void inject(CategoryFragment instance);
    void inject(TestFragment instance);
    void inject(PackagesListFragment instance);
}
