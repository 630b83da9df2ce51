/*
 * Backs a list of custom tests that can be reordered by dragging a handle and swiped left to
 * reveal an edit and a delete button, through the advrecyclerview drag and swipe interfaces. A
 * SelectionTracker records, by position, which rows are held open. onBindViewHolder reads it to
 * set each row's resting slide amount and menu icon. The menu button, long presses and swipe
 * results toggle, select or deselect positions, and the edit, delete and open actions are
 * forwarded to a CustomTestListView listener. The model list is shared with callers through
 * getModels and setModels.
 */
package uz.spiral.ieltspeaking.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.commons.SelectionTracker;
import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListView;
import uz.spiral.ieltspeaking.util.DrawableUtils;
import uz.spiral.ieltspeaking.util.ViewProperties;

public class CustomTestListAdapter extends RecyclerView.Adapter<CustomTestListAdapter.CustomTestViewHolder>
        implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter<CustomTestListAdapter.CustomTestViewHolder>,
        com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter<CustomTestListAdapter.CustomTestViewHolder> {

    /**
     * Fraction of the row width that the revealed buttons take. It is also the furthest left swipe
     * and the resting offset of an open row. On a 1080 px row this is about 356 px, split into two
     * buttons of about 178 px each.
     */
    private static final float BUTTONS_WIDTH_RATIO = 0.33f;

    Context context;
    CustomTestListView listener;
    SelectionTracker selectionTracker;
    private int animationDuration;
    private ArrayList<CustomTestListModel> models;
    /**
     * Highest position that has played the slide-in animation. It starts at -1 so that row 0
     * animates too.
     */
    private int lastAnimatedPosition = -1;


    public CustomTestListAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
        // Duration in milliseconds of the next slide-in. animateItem adds 75 each time a new row
        // animates.
        animationDuration = 300;
        selectionTracker = new SelectionTracker(this);
        // Stable ids come from the model ids in getItemId, so each model needs a unique id for
        // RecyclerView to keep track of rows through moves.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return models.get(position).getId();
    }

    /**
     * Rows after the removed one are rebound as well, because their selection slide and menu icon
     * are looked up by position.
     */
    public void removeAt(int position) {
        models.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, models.size());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public ArrayList<CustomTestListModel> getModels() {
        return models;
    }

    /**
     * Does not notify the RecyclerView, so the caller has to trigger a refresh after replacing the
     * list.
     */
    public void setModels(ArrayList<CustomTestListModel> models) {
        this.models = models;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    /**
     * Selections are cleared first because they are keyed by position, and a move shifts
     * positions. Moving 0 to 2 takes the item out at 0, so the old items 1 and 2 slide down to 0
     * and 1, and the item is then inserted at 2.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        selectionTracker.clearSelections();
        final CustomTestListModel item = models.remove(fromPosition);
        models.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Rebinds every row so that onBindViewHolder can pick the swiping background from the updated
     * state flags.
     */
    @Override
    public void onSwipeItemStarted(final CustomTestViewHolder holder, int position) {
        notifyDataSetChanged();
    }

    @Override
    public CustomTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.open_directory_multiple_selection_sample, parent, false);
        return new CustomTestViewHolder(v);
    }

    public void setListener(CustomTestListView listener) {
        this.listener = listener;
    }

    /**
     * The touch point is given in item-view coordinates. Subtracting the container's position plus
     * its truncated translation turns it into container coordinates. For example, left 16 and
     * translation 10.6 give an offset of 27, so x 50 becomes 23. A drag starts only when that
     * point lies inside swipeView.
     */
    @Override
    public boolean onCheckCanStartDrag(CustomTestViewHolder holder, int position, int x, int y) {
        final View containerView = holder.container;
        final View dragHandleView = holder.swipeView;

        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return (ViewProperties.isPointInView(dragHandleView, x - offsetX, y - offsetY));
    }

    /**
     * Every row may be swiped to the left only, which matches the max right swipe of 0 set in
     * onBindViewHolder.
     */
    @Override
    public int onGetSwipeReactionType(CustomTestViewHolder holder, int position, int x, int y) {
        return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
    }

    @Override
    public void onSetSwipeBackground(CustomTestViewHolder holder, int position, int result) {
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange onGetItemDraggableRange(CustomTestViewHolder holder, int position) {
        return null;
    }

    /**
     * A completed left swipe gets SwipeUndoAction, which leaves the row slid open and selects it.
     * Any other result gets SwipeRemoveAction, which deselects the row so it springs back closed.
     */
    @Override
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(CustomTestViewHolder holder, int position, int result) {
        if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            return new SwipeUndoAction(this, position);
        } else {
            return new SwipeRemoveAction(this, position);
        }
    }

    /**
     * Rebinds all rows so that the drag-state backgrounds are recomputed when a drag starts.
     */
    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so that the backgrounds return to their normal state after the drop.
     */
    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CustomTestViewHolder holder, final int position) {

        final CustomTestListModel model = models.get(position);
        holder.titleView.setText(model.getName());

        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();
        final int swipeState = holder.getSwipeStateFlags();
        // The background is only recomputed when the library flags the drag or swipe state as
        // updated. Checks run in priority order: active drag, dragging, active swipe, swiping, and
        // then normal.
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0 || (swipeState & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // clear the foreground drawable's state
                DrawableUtils.resetState(holder.container.getForeground());
            } else if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.container.setBackgroundResource(bgResId);
        }

        // set swiping properties
        holder.setMaxLeftSwipeAmount(-BUTTONS_WIDTH_RATIO);
        // A max right swipe of 0 blocks right swipes. A selected row rests at -0.33, showing its
        // buttons, while any other row rests closed at 0.
        holder.setMaxRightSwipeAmount(0.0f);
        holder.setSwipeItemHorizontalSlideAmount(selectionTracker.isSelected(position) ? -BUTTONS_WIDTH_RATIO : 0.0f);

        // An open row shows a clear icon on its menu button, and a closed row shows the
        // vertical-dots icon.
        if (selectionTracker.isSelected(position)) {
            holder.menuButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_black_24dp));
        } else {
            holder.menuButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_24dp));
        }

        animateItem(holder.itemView, position);
    }

    @Override
    public void onViewRecycled(CustomTestViewHolder holder) {
        // Stops any running slide-in, so a reused view does not carry on the previous row's
        // animation.
        holder.clearSwipeAnimation();
    }

    /**
     * Only positions past lastAnimatedPosition animate, so scrolling back up replays nothing. New
     * rows get 300 ms, then 375 ms, then 450 ms, and so on, with no upper limit.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            animation.setDuration(animationDuration);
            view.startAnimation(animation);
            lastAnimatedPosition = position;

            animationDuration += 75;
        }
    }

    /**
     * Holds the row views and handles clicks on the body, on both buttons and on the menu button.
     * It also moves the two buttons as the library reports the slide amount.
     */
    class CustomTestViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public FrameLayout container;
        View leftButton;
        View rightButton;
        public TextView titleView;
        public View swipeView;
        ImageView menuButton;

        public CustomTestViewHolder(View view) {
            super(view);

            container = (FrameLayout) view.findViewById(R.id.item_container);
            swipeView = view.findViewById(R.id.swipe_container);
            titleView = (TextView) view.findViewById(R.id.title_view);
            leftButton = itemView.findViewById(R.id.left_button);
            rightButton = itemView.findViewById(R.id.right_button);
            menuButton = (ImageView) view.findViewById(R.id.btn_more);

            container.setOnClickListener(this);
            container.setOnLongClickListener(this);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
        }

        public void clearSwipeAnimation() {
            this.itemView.clearAnimation();
        }

        @Override
        public void onSlideAmountUpdated(float horizontalAmount, float verticalAmount, boolean isSwiping) {
            // On a 1000 px row: maxWidth is 165 and buttonWidth is 165. The left button travels
            // 330 and the right button 165. -horizontalAmount is clamped to the range 0 to 0.33,
            // so offsetPercent runs from 0 when closed to 1 when fully open.
            final float maxWidth = itemView.getWidth() * BUTTONS_WIDTH_RATIO / 2.0f;
            final int buttonWidth = (int) (maxWidth + 0.5f);
            final float leftButtonWidth = maxWidth * 2;
            final float rightButtonWidth = maxWidth * 1;
            final float offset = Math.max(0, Math.min(BUTTONS_WIDTH_RATIO, -horizontalAmount));
            final float offsetPercent = offset / BUTTONS_WIDTH_RATIO;

            // A width of 0 means the buttons have not been sized yet, so both are given
            // buttonWidth through their layout params.
            if (leftButton.getWidth() == 0) {
                setWidth(leftButton, buttonWidth);
                setWidth(rightButton, buttonWidth);
            }

            // With the 1000 px example, both buttons sit at +165 when closed. Fully open, the left
            // button sits at -165 and the right at 0, so the left button moves twice as far as the
            // right.
            leftButton.setTranslationX(-(int) ((leftButtonWidth * offsetPercent) + 0.5f) + buttonWidth);
            rightButton.setTranslationX(-(int) ((rightButtonWidth * offsetPercent) + 0.5f) + buttonWidth);
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index even after moves or removals made
            // since it was bound.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.left_button:
                    // Edit reports to the listener before deselecting, while delete deselects
                    // first. Neither rebinds the row here.
                    listener.onEditRequested(models.get(position), position);
                    selectionTracker.deselect(position);
                    break;
                case R.id.right_button:
                    selectionTracker.deselect(position);
                    listener.onDeleteRequested(models.get(position), position);
                    break;
                case R.id.item_container:
                    selectionTracker.deselect(position);
                    listener.onTestSelected(v, models.get(position), false);
                    break;
                case R.id.btn_more:
                    // Unlike the other cases, the row is rebound here, so its slide amount and
                    // menu icon follow the new selection state.
                    selectionTracker.toggle(position);
                    CustomTestListAdapter.this.notifyItemChanged(position);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Toggles the selection without rebinding the row, unlike the menu button. Returning
            // true consumes the long press, so no click follows it.
            selectionTracker.toggle(position);
            return true;
        }

        private void setWidth(View view, int width) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Swipe result used for any result except a completed left swipe. It deselects the position
     * and rebinds the row, so onBindViewHolder gives it a slide amount of 0 and the dots icon.
     */
    class SwipeRemoveAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        CustomTestListAdapter adapter;
        int position;

        public SwipeRemoveAction(CustomTestListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            adapter.selectionTracker.deselect(position);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Swipe result for a completed left swipe. The row stays at the swiped offset, and selecting
     * its position makes later binds keep it open at -0.33.
     */
    class SwipeUndoAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        CustomTestListAdapter adapter;
        int position;

        public SwipeUndoAction(CustomTestListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            adapter.selectionTracker.select(position);
            adapter.notifyItemChanged(position);
        }
    }
}
