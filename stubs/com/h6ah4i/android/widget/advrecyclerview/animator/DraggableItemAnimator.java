// Stand-in for advrecyclerview's DraggableItemAnimator.
package com.h6ah4i.android.widget.advrecyclerview.animator;

import android.support.v7.widget.SimpleItemAnimator;

public class DraggableItemAnimator extends SimpleItemAnimator {
}
