// Stand-in for advrecyclerview's WrapperAdapterUtils.
package com.h6ah4i.android.widget.advrecyclerview.g;

import android.support.v7.widget.RecyclerView;

public class h {

    /** releaseAll: releases a chain of wrapper adapters. */
    public static void a(RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseWrapperAdapter) {
            ((BaseWrapperAdapter) adapter).release();
        }
    }

    /** findWrappedAdapter: the first adapter of the type, from this one down its chain of wrappers (null if none). */
    public static <T> T findWrappedAdapter(RecyclerView.Adapter adapter, Class<T> type) {
        while (!type.isInstance(adapter) && adapter instanceof BaseWrapperAdapter) {
            adapter = ((BaseWrapperAdapter) adapter).wrapped;
        }
        return type.isInstance(adapter) ? type.cast(adapter) : null;
    }
}
