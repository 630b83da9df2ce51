// Stand-in for the support library's FastOutLinearInInterpolator: the framework PathInterpolator with its curve.
package android.support.v4.view.animation;

import android.view.animation.PathInterpolator;

public class FastOutLinearInInterpolator extends PathInterpolator {
    public FastOutLinearInInterpolator() { super(0.4f, 0f, 1f, 1f); }
}
