// Stand-in for advrecyclerview's SwipeResultActionMoveToSwipedDirection (the row stays swiped).
package com.h6ah4i.android.widget.advrecyclerview.e.m;

public abstract class c_2 extends a_2 {
}
