// Stand-in for the support library's ViewPropertyAnimatorCompat: drives the view's framework ViewPropertyAnimator.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

public final class ViewPropertyAnimatorCompat {
    private final View view;

    ViewPropertyAnimatorCompat(View view) { this.view = view; }

    public ViewPropertyAnimatorCompat alpha(float value) { view.animate().alpha(value); return this; }

    public ViewPropertyAnimatorCompat scaleX(float value) { view.animate().scaleX(value); return this; }

    public ViewPropertyAnimatorCompat scaleY(float value) { view.animate().scaleY(value); return this; }

    public ViewPropertyAnimatorCompat setDuration(long value) { view.animate().setDuration(value); return this; }

    public ViewPropertyAnimatorCompat setStartDelay(long value) { view.animate().setStartDelay(value); return this; }

    public ViewPropertyAnimatorCompat setInterpolator(Interpolator value) { view.animate().setInterpolator(value); return this; }

    /** The listener's onAnimationEnd(View) runs when the animation ends. */
    public ViewPropertyAnimatorCompat setListener(final ViewPropertyAnimatorListenerAdapter listener) {
        // Only the end callback is forwarded in this stub; the support class also passes animation
        // start and cancel to its listener.
        view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { listener.onAnimationEnd(view); }
        });
        return this;
    }

    public void start() { view.animate().start(); }
}
