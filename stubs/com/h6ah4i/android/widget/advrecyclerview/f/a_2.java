// Stand-in for advrecyclerview's RecyclerViewTouchActionGuardManager.
package com.h6ah4i.android.widget.advrecyclerview.f;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/** Swallows touches that would scroll the list while its item animations run. */
public class a_2 {

    private boolean enabled;
    private boolean interceptVerticalScrolling;
    private RecyclerView recyclerView;
    private final RecyclerView.OnItemTouchListener listener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return enabled && interceptVerticalScrolling && e.getActionMasked() == MotionEvent.ACTION_MOVE
                    && rv.getItemAnimator() != null && rv.getItemAnimator().isRunning();
        }
    };

    /** setInterceptVerticalScrollingWhileAnimationRunning. */
    public void b(boolean intercept) {
        interceptVerticalScrolling = intercept;
    }

    /** setEnabled. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** attachRecyclerView. */
    public void a(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(listener);
    }

    /** release. */
    public void b() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(listener);
            recyclerView = null;
        }
    }
}
