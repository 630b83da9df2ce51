// Stand-in for the support library's ViewPropertyAnimatorListenerAdapter: only onAnimationEnd(View) is called.
package android.support.v4.view;

import android.view.View;

public class ViewPropertyAnimatorListenerAdapter {
    public void onAnimationEnd(View view) { }
}
