// Stand-in for advrecyclerview's RecyclerViewExpandableItemManager.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;

/**
 * Shows an ExpandableItemAdapter as rows: each group, then its children while it is expanded. A tap
 * on a group row that the adapter accepts expands or collapses it. For a drag-drop manager, the rows
 * are draggable through an ExpandableDraggableItemAdapter: children only, dropped on children.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RecyclerViewExpandableItemManager {

    private static final String KEY_EXPANDED = "expanded";
    private static final int CHILD_TYPE_FLAG = 0x40000000;

    public interface OnGroupCollapseListener {
        void onGroupCollapse(int groupPosition, boolean fromUser, Object payload);
    }

    public interface OnGroupExpandListener {
        void onGroupExpand(int groupPosition, boolean fromUser, Object payload);
    }

    private final SparseBooleanArray expandedStates = new SparseBooleanArray();
    private boolean defaultExpanded;
    private OnGroupCollapseListener collapseListener;
    private OnGroupExpandListener expandListener;
    private ExpandableItemAdapter adapter;
    private Wrapper wrapper;
    private RecyclerView recyclerView;
    private float downX, downY;
    private final RecyclerView.OnItemTouchListener tapListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
                    onTap(rv, (int) e.getX(), (int) e.getY());
                }
            }
            return false;
        }
    };

    public RecyclerViewExpandableItemManager(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            boolean[] expanded = ((Bundle) savedState).getBooleanArray(KEY_EXPANDED);
            for (int i = 0; expanded != null && i < expanded.length; i++) {
                expandedStates.put(i, expanded[i]);
            }
        }
    }

    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        expandListener = listener;
    }

    public void setOnGroupCollapseListener(OnGroupCollapseListener listener) {
        collapseListener = listener;
    }

    /** Groups with no saved state start expanded or collapsed. */
    public void setDefaultGroupsExpandedState(boolean expanded) {
        defaultExpanded = expanded;
    }

    /** The adapter must be an ExpandableItemAdapter. */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (ExpandableItemAdapter) adapter;
        wrapper = new Wrapper(adapter);
        return wrapper;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(tapListener);
    }

    /** Brings the group's last row into view, then the group row itself. */
    public void scrollToGroup(int groupPosition, int childItemHeight, int topMargin, int bottomMargin) {
        // The item height and margins are ignored in this stub, which only jumps to the group's
        // last row and then its group row with scrollToPosition; the library uses childItemHeight,
        // topMargin and bottomMargin to scroll so that the expanded group's children fit in view.
        int groupRow = flatGroupPosition(groupPosition);
        recyclerView.scrollToPosition(groupRow + visibleChildCount(groupPosition));
        recyclerView.scrollToPosition(groupRow);
    }

    /** The expanded state of each group. */
    public Parcelable getSavedState() {
        int count = adapter == null ? expandedStates.size() : adapter.getGroupCount();
        boolean[] expanded = new boolean[count];
        for (int i = 0; i < count; i++) {
            expanded[i] = isExpanded(i);
        }
        Bundle state = new Bundle();
        state.putBooleanArray(KEY_EXPANDED, expanded);
        return state;
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(tapListener);
        }
        recyclerView = null;
        adapter = null;
        wrapper = null;
        expandListener = null;
        collapseListener = null;
    }

    private boolean isExpanded(int group) {
        return expandedStates.get(group, defaultExpanded);
    }

    private int visibleChildCount(int group) {
        return isExpanded(group) ? adapter.getChildCount(group) : 0;
    }

    private int flatGroupPosition(int group) {
        int position = 0;
        for (int g = 0; g < group; g++) {
            position += 1 + visibleChildCount(g);
        }
        return position;
    }

    /** Returns {group, child} for a row, with child -1 for a group row. */
    private int[] locate(int position) {
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (position == 0) {
                return new int[] {g, -1};
            }
            position--;
            if (position < visibleChildCount(g)) {
                return new int[] {g, position};
            }
            position -= visibleChildCount(g);
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    private void onTap(RecyclerView rv, int x, int y) {
        View row = rv.findChildViewUnder(x, y);
        if (adapter == null || row == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || locate(position)[1] != -1) {
            return;
        }
        int group = locate(position)[0];
        boolean expand = !isExpanded(group);
        if (adapter.onCheckCanExpandOrCollapseGroup(holder, group, x - row.getLeft(), y - row.getTop(), expand)) {
            expandedStates.put(group, expand);
            // This stub rebinds every row with notifyDataSetChanged; the library notifies only the
            // child rows inserted or removed under the group, so the change is animated.
            wrapper.notifyDataSetChanged();
            if (expand && expandListener != null) {
                expandListener.onGroupExpand(group, true, null);
            } else if (!expand && collapseListener != null) {
                collapseListener.onGroupCollapse(group, true, null);
            }
        }
    }

    private class Wrapper extends BaseWrapperAdapter implements DraggableItemAdapter<RecyclerView.ViewHolder> {

        Wrapper(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        private ExpandableDraggableItemAdapter draggable() {
            return adapter instanceof ExpandableDraggableItemAdapter ? (ExpandableDraggableItemAdapter) adapter : null;
        }

        @Override
        public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
            // Group rows never start a drag in this stub; the library also asks the adapter's
            // onCheckGroupCanStartDrag, so whole groups can be dragged there.
            int[] at = locate(position);
            return at[1] >= 0 && draggable() != null && draggable().onCheckChildCanStartDrag(holder, at[0], at[1], x, y);
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
            // No range is given here, so a child may be dragged past any row; the library takes
            // the range from the adapter's onGetGroupItemDraggableRange or
            // onGetChildItemDraggableRange.
            return null;
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            int[] dragging = locate(draggingPosition), drop = locate(dropPosition);
            return drop[1] >= 0 && draggable().onCheckChildCanDrop(dragging[0], dragging[1], drop[0], drop[1]);
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            int[] at = locate(fromPosition), to = locate(toPosition);
            draggable().onMoveChildItem(at[0], at[1], to[0], to[1]);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        }

        @Override
        protected void onWrappedRangeChanged(int start, int count, Object payload) {
            notifyDataSetChanged();
        }

        @Override
        protected void onWrappedRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        protected void onWrappedRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        protected void onWrappedMoved(int from, int to) {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                count += 1 + visibleChildCount(g);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int[] at = locate(position);
            return at[1] < 0 ? adapter.getGroupItemViewType(at[0])
                    : adapter.getChildItemViewType(at[0], at[1]) | CHILD_TYPE_FLAG;
        }

        @Override
        public long getItemId(int position) {
            int[] at = locate(position);
            long low = at[1] < 0 ? 0xFFFFFFFFL : adapter.getChildId(at[0], at[1]) & 0xFFFFFFFFL;
            return (adapter.getGroupId(at[0]) << 32) | low;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (viewType & CHILD_TYPE_FLAG) != 0
                    ? adapter.onCreateChildViewHolder(parent, viewType & ~CHILD_TYPE_FLAG)
                    : adapter.onCreateGroupViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, java.util.List payloads) {
            onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int[] at = locate(position);
            if (at[1] < 0) {
                adapter.onBindGroupViewHolder(holder, at[0], adapter.getGroupItemViewType(at[0]));
            } else {
                adapter.onBindChildViewHolder(holder, at[0], at[1], adapter.getChildItemViewType(at[0], at[1]));
            }
        }
    }
}
