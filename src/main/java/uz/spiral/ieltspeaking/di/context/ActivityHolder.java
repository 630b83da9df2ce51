package uz.spiral.ieltspeaking.di.context;

import android.app.Activity;
import android.content.Context;

/**
 * DI helper class for holding activity object.
 */
public class ActivityHolder {
    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Package-private, so only the factories in this package read the held activity.
     */
    Context getContext() {
        return activity;
    }
}
