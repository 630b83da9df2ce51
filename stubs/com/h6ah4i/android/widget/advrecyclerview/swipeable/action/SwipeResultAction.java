// Stand-in for advrecyclerview's SwipeResultAction.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

/** What a finished swipe does; performAction runs it. */
public abstract class SwipeResultAction {

    public final void performAction() {
        onPerformAction();
    }

    protected void onPerformAction() {
    }
}
