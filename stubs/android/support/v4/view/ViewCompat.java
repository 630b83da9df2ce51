// Stand-in for the support library's ViewCompat: hands each call on to the framework View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() { }

    public static ViewPropertyAnimatorCompat animate(View view) { return new ViewPropertyAnimatorCompat(view); }

    public static int getPaddingStart(View view) { return view.getPaddingStart(); }

    public static int getPaddingEnd(View view) { return view.getPaddingEnd(); }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
