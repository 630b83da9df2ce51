// Stand-in for advrecyclerview's SwipeResultAction.
package com.h6ah4i.android.widget.advrecyclerview.e.m;

/** What a finished swipe does; performAction runs it. */
public abstract class a_2 {

    public final void performAction() {
        c();
    }

    /** onPerformAction. */
    protected void c() {
    }
}
