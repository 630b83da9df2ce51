// Stand-in for advrecyclerview's RecyclerViewTouchActionGuardManager.
package com.h6ah4i.android.widget.advrecyclerview.touchguard;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/** Swallows touches that would scroll the list while its item animations run. */
public class RecyclerViewTouchActionGuardManager {

    private boolean enabled;
    private boolean interceptVerticalScrolling;
    private RecyclerView recyclerView;
    private final RecyclerView.OnItemTouchListener listener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every move is taken while an item animation runs, sideways ones included, whereas
            // the library guards only vertical scrolling.
            return enabled && interceptVerticalScrolling && e.getActionMasked() == MotionEvent.ACTION_MOVE
                    && rv.getItemAnimator() != null && rv.getItemAnimator().isRunning();
        }
    };

    public void setInterceptVerticalScrollingWhileAnimationRunning(boolean intercept) {
        interceptVerticalScrolling = intercept;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(listener);
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(listener);
            recyclerView = null;
        }
    }
}
