// Stand-in for advrecyclerview's DraggableItemAnimator.
package com.h6ah4i.android.widget.advrecyclerview.b;

import android.support.v7.widget.SimpleItemAnimator;

public class b_2 extends SimpleItemAnimator {
}
