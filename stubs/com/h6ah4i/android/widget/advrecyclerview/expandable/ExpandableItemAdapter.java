// Stand-in for advrecyclerview's ExpandableItemAdapter.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** An adapter of groups, each with its children, shown as rows by RecyclerViewExpandableItemManager. */
public interface ExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {

    int getGroupCount();

    int getChildCount(int groupPosition);

    long getGroupId(int groupPosition);

    long getChildId(int groupPosition, int childPosition);

    int getGroupItemViewType(int groupPosition);

    int getChildItemViewType(int groupPosition, int childPosition);

    GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    void onBindGroupViewHolder(GVH holder, int groupPosition, int viewType);

    void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, int viewType);

    /** Whether a tap at (x, y) in the group's row expands or collapses it. */
    boolean onCheckCanExpandOrCollapseGroup(GVH holder, int groupPosition, int x, int y, boolean expand);
}
