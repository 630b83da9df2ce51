// Stand-in for advrecyclerview's RecyclerViewSwipeManager: wraps the adapter; a sideways drag over a row that its adapter lets go swipes it (leftwards only).
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.List;

/**
 * The row's swipeable container follows the finger, from where it stood, within the row's max
 * amounts. A release past half of its way left, or a fling left, swipes it; else it is canceled.
 * The adapter's result action then runs, and the row stays swiped or goes back as the action says.
 * A vertical move is left to the list's scrolling.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RecyclerViewSwipeManager implements SwipeableItemConstants {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter wrapper;
    private SwipeableItemAdapter adapter;
    private VelocityTracker velocity;
    private int slop, minFling, candidate = RecyclerView.NO_POSITION, swiping = RecyclerView.NO_POSITION;
    private float downX, downY, startAmount;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return onTouch(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            onTouch(e);
        }
    };

    /** The swipeable adapter is this one or the first one down its wrappers. */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        this.adapter = WrapperAdapterUtils.findWrappedAdapter(adapter, SwipeableItemAdapter.class);
        wrapper = new BaseWrapperAdapter(adapter) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
                if (holder instanceof AbstractDraggableSwipeableItemViewHolder) {
                    ((AbstractDraggableSwipeableItemViewHolder) holder).setSwipeStateFlags(swiping == RecyclerView.NO_POSITION ? 0 : position == swiping ? STATE_FLAG_SWIPING | STATE_FLAG_IS_ACTIVE : STATE_FLAG_SWIPING);
                }
                super.onBindViewHolder(holder, position, payloads);
            }
        };
        return wrapper;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
        slop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        velocity = VelocityTracker.obtain();
        recyclerView.addOnItemTouchListener(touchListener);
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            velocity.recycle();
        }
        recyclerView = null;
        wrapper = null;
        adapter = null;
    }

    private boolean onTouch(MotionEvent e) {
        velocity.addMovement(e);
        float dx = e.getX() - downX, dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocity.clear();
                velocity.addMovement(e);
                downX = e.getX();
                downY = e.getY();
                View row = adapter == null ? null : recyclerView.findChildViewUnder(downX, downY);
                candidate = row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping != RecyclerView.NO_POSITION) {
                    slide(dx);
                } else if (candidate != RecyclerView.NO_POSITION && dx < -slop && -dx > Math.abs(dy)
                        && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    start(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                candidate = RecyclerView.NO_POSITION;
                if (swiping != RecyclerView.NO_POSITION) {
                    finish(dx, e.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        return swiping != RecyclerView.NO_POSITION;
    }

    /** Starts if the row is a swipeable one and its adapter lets it go left from the touch point. */
    private void start(float dx) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(candidate);
        View row = holder == null ? null : holder.itemView;
        if (holder instanceof AbstractDraggableSwipeableItemViewHolder && (adapter.onGetSwipeReactionType(holder, candidate, (int) (downX - row.getLeft()),
                (int) (downY - row.getTop())) & REACTION_CAN_SWIPE_LEFT) != 0) {
            swiping = candidate;
            startAmount = ((AbstractDraggableSwipeableItemViewHolder) holder).getSwipeItemHorizontalSlideAmount();
            adapter.onSetSwipeBackground(holder, swiping, DRAWABLE_SWIPE_LEFT_BACKGROUND);
            adapter.onSwipeItemStarted(holder, swiping);
            slide(dx);
        }
        candidate = RecyclerView.NO_POSITION;
    }

    private AbstractDraggableSwipeableItemViewHolder swipedHolder() {
        return (AbstractDraggableSwipeableItemViewHolder) recyclerView.findViewHolderForAdapterPosition(swiping);
    }

    private void slide(float dx) {
        AbstractDraggableSwipeableItemViewHolder holder = swipedHolder();
        holder.setSwipeItemHorizontalSlideAmount(Math.min(0, startAmount + dx / Math.max(1, holder.itemView.getWidth())));
    }

    /** onSwipeItem with the result, then the action, and the row where the action leaves it. */
    private void finish(float dx, boolean released) {
        slide(dx);
        AbstractDraggableSwipeableItemViewHolder holder = swipedHolder();
        velocity.computeCurrentVelocity(1000);
        float vx = velocity.getXVelocity();
        boolean left = released && (vx < -minFling
                || vx <= minFling && holder.getSwipeItemHorizontalSlideAmount() <= holder.getMaxLeftSwipeAmount() / 2);
        int position = swiping;
        swiping = RecyclerView.NO_POSITION;
        adapter.onSetSwipeBackground(holder, position, DRAWABLE_SWIPE_NEUTRAL_BACKGROUND);
        SwipeResultAction action = adapter.onSwipeItem(holder, position, left ? RESULT_SWIPED_LEFT : RESULT_CANCELED);
        // The row jumps straight to where it ends, while the library animates it there. Only a
        // SwipeResultActionMoveToSwipedDirection leaves it swiped; every other action, or none,
        // puts it back at 0.
        holder.setSwipeItemHorizontalSlideAmount(action instanceof com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection ? -1f : 0f);
        if (action != null) {
            action.performAction();
        }
        wrapper.notifyDataSetChanged();
    }
}
