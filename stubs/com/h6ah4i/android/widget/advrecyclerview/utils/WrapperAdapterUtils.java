// Stand-in for advrecyclerview's WrapperAdapterUtils.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;

public class WrapperAdapterUtils {

    /** Releases a chain of wrapper adapters. */
    public static void releaseAll(RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseWrapperAdapter) {
            ((BaseWrapperAdapter) adapter).release();
        }
    }

    /** The first adapter of the type, from this one down its chain of wrappers (null if none). */
    public static <T> T findWrappedAdapter(RecyclerView.Adapter adapter, Class<T> type) {
        while (!type.isInstance(adapter) && adapter instanceof BaseWrapperAdapter) {
            adapter = ((BaseWrapperAdapter) adapter).wrapped;
        }
        return type.isInstance(adapter) ? type.cast(adapter) : null;
    }
}
