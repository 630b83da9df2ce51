package uz.spiral.ieltspeaking.widget;

import android.support.v4.app.SharedElementCallback;

/**
 * Shared-element callback for screens that scale their exit icon and action button in and out
 * around the transition; it keeps the two sizes for its subclasses.
 */
public class TransitionCallback extends SharedElementCallback {
    protected final int iconSize;
    protected final int actionButtonSize;

    public TransitionCallback(int iconSize, int actionButtonSize) {
        this.iconSize = iconSize;
        this.actionButtonSize = actionButtonSize;
    }
}
