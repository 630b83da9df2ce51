// Stand-in for advrecyclerview's DraggableItemConstants (the drag state flags that the app reads).
package com.h6ah4i.android.widget.advrecyclerview.draggable;

public interface DraggableItemConstants {
    int STATE_FLAG_DRAGGING = 1;
    int STATE_FLAG_IS_ACTIVE = 2;
    int STATE_FLAG_IS_UPDATED = 0x80000000;
}
