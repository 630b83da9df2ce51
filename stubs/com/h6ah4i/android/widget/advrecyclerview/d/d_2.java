// Stand-in for advrecyclerview's DraggableItemAdapter.
package com.h6ah4i.android.widget.advrecyclerview.d;

import android.support.v7.widget.RecyclerView;

public interface d_2<VH extends RecyclerView.ViewHolder> {

    /** onCheckCanStartDrag. */
    boolean b(VH holder, int position, int x, int y);

    /** onGetItemDraggableRange. */
    k e(VH holder, int position);

    /** onMoveItem. */
    void b(int fromPosition, int toPosition);

    /** onCheckCanDrop. */
    boolean e(int draggingPosition, int dropPosition);

    /** onItemDragStarted. */
    void a(int position);

    /** onItemDragFinished. */
    void a(int fromPosition, int toPosition, boolean result);
}
