// Stand-in for advrecyclerview's ItemDraggableRange (only returned as null by the app: any range).
package com.h6ah4i.android.widget.advrecyclerview.draggable;

public class ItemDraggableRange {
}
