// Stand-in for the support library's FastOutLinearInInterpolator (shortened name d0.a_2): the framework PathInterpolator with its curve.
package android.support.v4.view.d0;

import android.view.animation.PathInterpolator;

public class a_2 extends PathInterpolator {
    public a_2() { super(0.4f, 0f, 1f, 1f); }
}
