// Stand-in for advrecyclerview's SwipeResultActionDefault (the row goes back to its place).
package com.h6ah4i.android.widget.advrecyclerview.e.m;

public abstract class b_2 extends a_2 {
}
