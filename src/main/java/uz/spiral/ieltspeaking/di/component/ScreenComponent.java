/*
 * Creates fragment and activity injectors, each bound to the ActivityHolder passed in.
 */
package uz.spiral.ieltspeaking.di.component;

import uz.spiral.ieltspeaking.di.context.ActivityHolder;

public interface ScreenComponent {
    FragmentInjector createFragmentComponent(ActivityHolder module);
    ActivityInjector createActivityComponent(ActivityHolder module);
}
