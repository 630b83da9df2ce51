// Stand-in for advrecyclerview's DraggableItemAdapter.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;

public interface DraggableItemAdapter<VH extends RecyclerView.ViewHolder> {

    boolean onCheckCanStartDrag(VH holder, int position, int x, int y);

    ItemDraggableRange onGetItemDraggableRange(VH holder, int position);

    void onMoveItem(int fromPosition, int toPosition);

    boolean onCheckCanDrop(int draggingPosition, int dropPosition);

    void onItemDragStarted(int position);

    void onItemDragFinished(int fromPosition, int toPosition, boolean result);
}
