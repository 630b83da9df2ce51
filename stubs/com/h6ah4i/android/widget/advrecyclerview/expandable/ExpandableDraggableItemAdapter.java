// Stand-in for advrecyclerview's ExpandableDraggableItemAdapter: the child-drag callbacks that RecyclerViewExpandableItemManager calls.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.support.v7.widget.RecyclerView;

public interface ExpandableDraggableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {

    /** Whether a drag of the child may start at (x, y) in its row. */
    boolean onCheckChildCanStartDrag(CVH holder, int groupPosition, int childPosition, int x, int y);

    boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition);

    /** Moves the child's item; the manager tells the list. */
    void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);
}
