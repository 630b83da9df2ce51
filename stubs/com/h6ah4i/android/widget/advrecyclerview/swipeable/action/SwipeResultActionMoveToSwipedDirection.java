// Stand-in for advrecyclerview's SwipeResultActionMoveToSwipedDirection (the row stays swiped).
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public abstract class SwipeResultActionMoveToSwipedDirection extends SwipeResultAction {
}
