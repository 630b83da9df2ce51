// Stand-in for the support library's ViewPropertyAnimatorCompat (called by shortened member names): drives the view's framework ViewPropertyAnimator.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

public final class ViewPropertyAnimatorCompat {
    private final View view;

    ViewPropertyAnimatorCompat(View view) { this.view = view; }

    /** alpha */
    public ViewPropertyAnimatorCompat a(float value) { view.animate().alpha(value); return this; }

    /** scaleX */
    public ViewPropertyAnimatorCompat c(float value) { view.animate().scaleX(value); return this; }

    /** scaleY */
    public ViewPropertyAnimatorCompat d(float value) { view.animate().scaleY(value); return this; }

    /** setDuration */
    public ViewPropertyAnimatorCompat a(long value) { view.animate().setDuration(value); return this; }

    /** setStartDelay */
    public ViewPropertyAnimatorCompat b(long value) { view.animate().setStartDelay(value); return this; }

    public ViewPropertyAnimatorCompat setInterpolator(Interpolator value) { view.animate().setInterpolator(value); return this; }

    /** setListener: the listener's a(View) runs when the animation ends. */
    public ViewPropertyAnimatorCompat a(final z listener) {
        view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { listener.a(view); }
        });
        return this;
    }

    /** start */
    public void c() { view.animate().start(); }
}
