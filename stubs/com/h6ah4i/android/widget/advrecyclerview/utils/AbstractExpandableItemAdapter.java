// Stand-in for advrecyclerview's AbstractExpandableItemAdapter.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;

/**
 * Base of an expandable adapter. The RecyclerView shows it through the manager's wrapped adapter,
 * so its own flat-row methods are never used; its notify calls reach the wrapper.
 */
public abstract class AbstractExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableItemAdapter<GVH, CVH> {

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("Show it through RecyclerViewExpandableItemManager's wrapped adapter");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("Show it through RecyclerViewExpandableItemManager's wrapped adapter");
    }

    @Override
    public final int getItemCount() {
        return 0;
    }
}
