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
}
