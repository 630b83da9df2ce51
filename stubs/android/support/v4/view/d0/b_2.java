// Stand-in for the support library's FastOutSlowInInterpolator (shortened name d0.b_2): the framework PathInterpolator with its curve.
package android.support.v4.view.d0;

import android.view.animation.PathInterpolator;

public class b_2 extends PathInterpolator {
    public b_2() { super(0.4f, 0f, 0.2f, 1f); }
}
