// Stand-in for advrecyclerview's BaseWrapperAdapter: an adapter that shows another adapter's rows as they are.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseWrapperAdapter extends RecyclerView.Adapter {

    protected RecyclerView.Adapter wrapped;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onWrappedChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            onWrappedRangeChanged(start, count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            onWrappedRangeInserted(start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            onWrappedRangeRemoved(start, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // The count is dropped, so every move is passed on as a single-item notifyItemMoved.
            // The library's wrapper hands the count on to its move hook.
            onWrappedMoved(from, to);
        }
    };

    public BaseWrapperAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        setHasStableIds(wrapped.hasStableIds());
        wrapped.registerAdapterDataObserver(observer);
    }

    protected void onWrappedChanged() {
        notifyDataSetChanged();
    }

    protected void onWrappedRangeChanged(int start, int count, Object payload) {
        notifyItemRangeChanged(start, count, payload);
    }

    protected void onWrappedRangeInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    protected void onWrappedRangeRemoved(int start, int count) {
        notifyItemRangeRemoved(start, count);
    }

    protected void onWrappedMoved(int from, int to) {
        notifyItemMoved(from, to);
    }

    /** Unhooks this wrapper and every wrapper inside it from the adapters they wrap. */
    public void release() {
        if (wrapped != null) {
            wrapped.unregisterAdapterDataObserver(observer);
            if (wrapped instanceof BaseWrapperAdapter) {
                ((BaseWrapperAdapter) wrapped).release();
            }
            wrapped = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        wrapped.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrapped.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }
}
