// Stand-in for the support library's ViewPropertyAnimatorListenerAdapter (shortened name z): a(View) = onAnimationEnd.
package android.support.v4.view;

import android.view.View;

public class z {
    public void a(View view) { }
}
