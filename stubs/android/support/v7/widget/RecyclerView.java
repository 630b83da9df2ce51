// Stand-in for the support library's RecyclerView: binds a row per adapter item as a child (list or grid), scrolls and flings them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1, HORIZONTAL = 0, VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator animator;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeTouch;
    private final State state = new State();
    private boolean populating, repopulate, dragging, pendingPopulate;
    private int content, offset, pendingPosition = NO_POSITION, scrollState, lastFling;
    private float last;
    private VelocityTracker velocity;
    private final OverScroller scroller;
    private final int slop, minFling, maxFling;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        // Every notification rebuilds all rows at once, without item animations; the support
        // widget batches updates for its next layout and can animate them.
        @Override public void onChanged() { populate(); }
        @Override public void onItemRangeChanged(int start, int count) { populate(); }
        @Override public void onItemRangeInserted(int start, int count) { populate(); }
        @Override public void onItemRangeRemoved(int start, int count) { populate(); }
        @Override public void onItemRangeMoved(int from, int to, int count) { populate(); }
    };

    public RecyclerView(Context context) { this(context, null); }

    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        String name = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("layoutManager".equals(attrs.getAttributeName(i))) name = attrs.getAttributeValue(i);
        }
        if (name != null && !name.isEmpty()) {
            name = name.startsWith(".") ? context.getPackageName() + name
                    : name.contains(".") ? name : RecyclerView.class.getPackage().getName() + "." + name;
            try {
                Class<?> c = Class.forName(name, false, context.getClassLoader());
                try {
                    setLayoutManager((LayoutManager) c.getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                            .newInstance(context, attrs, defStyle, 0));
                } catch (NoSuchMethodException e) {
                    setLayoutManager((LayoutManager) c.getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to create the LayoutManager " + name, e);
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            for (ViewHolder h : holders) this.adapter.onViewRecycled(h);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        holders.clear();
        removeAllViews();
        offset = 0;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        populateOnLayout();
    }

    public Adapter getAdapter() { return adapter; }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) this.layout.rv = null;
        this.layout = layout;
        if (layout != null) layout.rv = this;
        populateOnLayout();
    }

    /** As the real widget, a new adapter or layout manager is read at the next layout pass, not at once. */
    private void populateOnLayout() {
        pendingPopulate = true;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
        if (this.animator != null) this.animator.endAnimations();
        this.animator = animator;
    }

    public ItemAnimator getItemAnimator() { return animator; }

    /**
     * Ignored in this stub; the support widget uses it to avoid a full relayout when adapter
     * contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) { }

    public void addItemDecoration(ItemDecoration decor) { addItemDecoration(decor, -1); }

    public void addItemDecoration(ItemDecoration decor, int index) {
        decorations.add(index < 0 ? decorations.size() : index, decor);
        invalidateItemDecorations();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        decorations.remove(decor);
        invalidateItemDecorations();
    }

    public void invalidateItemDecorations() { requestLayout(); invalidate(); }

    public void addOnScrollListener(OnScrollListener l) { scrollListeners.add(l); }

    public void addOnItemTouchListener(OnItemTouchListener l) { touchListeners.add(l); }

    public void removeOnItemTouchListener(OnItemTouchListener l) {
        touchListeners.remove(l);
        if (activeTouch == l) activeTouch = null;
    }

    public int getScrollState() { return scrollState; }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : holders) if (h.itemView == child) return h;
        // A view that is not one of the rows gives null here; the support widget throws for a view
        // that has another parent.
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) return c;
        }
        return null;
    }

    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    /**
     * Jumps at once in this stub, with no animated scroll as in the support widget.
     */
    public void smoothScrollToPosition(int position) { scrollToPosition(position); }

    @Override
    public void scrollBy(int x, int y) { scrollMain(vertical() ? y : x); }

    /** Re-creates the rows: holders of the same view type are reused in order, the rest are recycled. */
    void populate() {
        if (populating) { repopulate = true; return; }
        populating = true;
        pendingPopulate = false;
        try {
            do {
                repopulate = false;
                ArrayList<ViewHolder> pool = new ArrayList<>(holders);
                holders.clear();
                removeAllViews();
                for (ViewHolder h : pool) h.position = NO_POSITION;
                int n = adapter == null || layout == null ? 0 : adapter.getItemCount();
                state.itemCount = n;
                // Every item gets a bound child view here, not only the visible ones as in the
                // support widget, so a large adapter binds and measures all of its rows.
                for (int i = 0; i < n; i++) {
                    int type = adapter.getItemViewType(i);
                    ViewHolder h = null;
                    for (ViewHolder p : pool) if (p.viewType == type) { h = p; break; }
                    if (h != null) pool.remove(h); else h = adapter.createViewHolder(this, type);
                    adapter.bindViewHolder(h, i);
                    holders.add(h);
                    addView(h.itemView);
                }
                for (ViewHolder h : pool) if (adapter != null) adapter.onViewRecycled(h);
            } while (repopulate);
        } finally {
            populating = false;
        }
        requestLayout();
        invalidate();
    }

    boolean vertical() { return layout == null || layout.orientation() == VERTICAL; }

    private int span() { return layout == null ? 1 : Math.max(1, layout.spans()); }

    private int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int mainSize(View c) {
        LayoutParams lp = (LayoutParams) c.getLayoutParams();
        return vertical() ? c.getMeasuredHeight() + lp.insets.top + lp.insets.bottom + lp.topMargin + lp.bottomMargin
                : c.getMeasuredWidth() + lp.insets.left + lp.insets.right + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (pendingPopulate) populate();
        boolean v = vertical();
        int span = span(), crossSpec = v ? widthSpec : heightSpec;
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - (v ? padH : padV)) / span;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int total = 0, line = 0, cross = 0, n = getChildCount();
        Rect t = new Rect();
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            lp.insets.setEmpty();
            for (ItemDecoration d : decorations) {
                t.setEmpty();
                d.getItemOffsets(t, c, this, state);
                lp.insets.left += t.left; lp.insets.top += t.top; lp.insets.right += t.right; lp.insets.bottom += t.bottom;
            }
            int extraH = lp.insets.left + lp.insets.right + lp.leftMargin + lp.rightMargin;
            int extraV = lp.insets.top + lp.insets.bottom + lp.topMargin + lp.bottomMargin;
            c.measure(getChildMeasureSpec(v ? cellSpec : free, extraH, lp.width), getChildMeasureSpec(v ? free : cellSpec, extraV, lp.height));
            line = Math.max(line, mainSize(c));
            cross = Math.max(cross, v ? c.getMeasuredWidth() + extraH : c.getMeasuredHeight() + extraV);
            if (i % span == span - 1 || i == n - 1) { total += line; line = 0; }
        }
        content = total;
        setMeasuredDimension(resolveSize((v ? cross * span : total) + padH, widthSpec),
                resolveSize((v ? total : cross * span) + padV, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        int span = span(), n = getChildCount();
        int cell = (v ? r - l - getPaddingLeft() - getPaddingRight() : b - t - getPaddingTop() - getPaddingBottom()) / span;
        int[] start = new int[n];
        for (int i = 0, pos = 0; i < n; i += span) {
            int line = 0;
            for (int j = i; j < Math.min(n, i + span); j++) { start[j] = pos; line = Math.max(line, mainSize(getChildAt(j))); }
            pos += line;
        }
        if (pendingPosition >= 0 && pendingPosition < n) offset = start[pendingPosition];
        pendingPosition = NO_POSITION;
        offset = Math.max(0, Math.min(offset, content - (v ? b - t - getPaddingTop() - getPaddingBottom()
                : r - l - getPaddingLeft() - getPaddingRight())));
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            int x = getPaddingLeft() + lp.insets.left + lp.leftMargin + (v ? (i % span) * cell : start[i] - offset);
            int y = getPaddingTop() + lp.insets.top + lp.topMargin + (v ? start[i] - offset : (i % span) * cell);
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }

    /** Scrolls the rows by d pixels along the layout's orientation, within the content; returns the distance moved. */
    private int scrollMain(int d) {
        // Scrolling stops at either end without the overscroll glow the support widget draws
        // there.
        int moved = Math.max(0, Math.min(Math.max(0, content - viewport()), offset + d)) - offset;
        if (moved == 0) return 0;
        offset += moved;
        boolean v = vertical();
        for (int i = 0; i < getChildCount(); i++) {
            if (v) getChildAt(i).offsetTopAndBottom(-moved); else getChildAt(i).offsetLeftAndRight(-moved);
        }
        invalidate();
        awakenScrollBars();
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, v ? 0 : moved, v ? moved : 0);
        return moved;
    }

    private void setScrollState(int s) {
        if (s == scrollState) return;
        scrollState = s;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, s);
    }

    @Override protected int computeVerticalScrollRange() { return vertical() ? content : super.computeVerticalScrollRange(); }
    @Override protected int computeVerticalScrollOffset() { return vertical() ? offset : 0; }
    @Override protected int computeVerticalScrollExtent() { return vertical() ? viewport() : super.computeVerticalScrollExtent(); }
    @Override protected int computeHorizontalScrollRange() { return vertical() ? super.computeHorizontalScrollRange() : content; }
    @Override protected int computeHorizontalScrollOffset() { return vertical() ? 0 : offset; }
    @Override protected int computeHorizontalScrollExtent() { return vertical() ? super.computeHorizontalScrollExtent() : viewport(); }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SETTLING) return;
        if (scroller.computeScrollOffset()) {
            int cur = scroller.getCurrY(), d = cur - lastFling;
            lastFling = cur;
            if (d != 0 && scrollMain(d) == 0) scroller.forceFinished(true);
            postInvalidateOnAnimation();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (itemTouch(e, true)) { dragging = false; return true; }
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (itemTouch(e, false)) return true;
        drag(e);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : touchListeners) l.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private boolean itemTouch(MotionEvent e, boolean intercept) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN && intercept) activeTouch = null;
        if (activeTouch != null) {
            activeTouch.onTouchEvent(this, e);
            if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) activeTouch = null;
            return true;
        }
        if (!intercept && a == MotionEvent.ACTION_DOWN) return false;
        for (OnItemTouchListener l : new ArrayList<>(touchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && a != MotionEvent.ACTION_CANCEL) { activeTouch = l; return true; }
        }
        return false;
    }

    private boolean drag(MotionEvent e) {
        boolean v = vertical();
        // Only the event's first pointer is followed here; the support widget switches to another
        // pointer when the active one lifts.
        float p = v ? e.getY() : e.getX();
        if (velocity == null) velocity = VelocityTracker.obtain();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocity.clear();
                last = p;
                dragging = scrollState == SCROLL_STATE_SETTLING;
                scroller.forceFinished(true);
                if (dragging) setScrollState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                int d = (int) (last - p);
                if (!dragging && Math.abs(d) > slop && content > viewport()) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    last = p;
                    d = 0;
                }
                if (dragging && d != 0) { scrollMain(d); last -= d; }
                break;
            case MotionEvent.ACTION_UP:
                velocity.addMovement(e);
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    int vel = (int) -(v ? velocity.getYVelocity() : velocity.getXVelocity());
                    if (Math.abs(vel) > minFling) {
                        lastFling = 0;
                        scroller.fling(0, 0, 0, vel, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        setScrollState(SCROLL_STATE_SETTLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                dragging = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) setScrollState(SCROLL_STATE_IDLE);
                dragging = false;
                return false;
        }
        velocity.addMovement(e);
        return dragging;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) d.onDraw(c, this, state);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : decorations) d.onDrawOver(c, this, state);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Rows without params fill the cross axis here; the support LinearLayoutManager gives
        // wrap_content both ways, while GridLayoutManager matches as here.
        return vertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect insets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public static class State {
        int itemCount;

        public int getItemCount() { return itemCount; }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION, viewType;
        long itemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() { return position; }
        public final long getItemId() { return itemId; }
        public final int getItemViewType() { return viewType; }

        @Override
        public String toString() { return getClass().getSimpleName() + "{position=" + position + " id=" + itemId + "}"; }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();
        private boolean stableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) { onBindViewHolder(holder, position); }
        public int getItemViewType(int position) { return 0; }
        public long getItemId(int position) { return NO_ID; }
        public void setHasStableIds(boolean hasStableIds) {
            if (hasObservers()) throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            stableIds = hasStableIds;
        }
        public final boolean hasStableIds() { return stableIds; }
        public void onViewRecycled(VH holder) { }
        public boolean onFailedToRecycleView(VH holder) { return false; }
        /**
         * Neither this callback nor the detach one is called by this stub; the support widget
         * calls them as rows enter and leave the window.
         */
        public void onViewAttachedToWindow(VH holder) { }
        public void onViewDetachedFromWindow(VH holder) { }
        public void onAttachedToRecyclerView(RecyclerView recyclerView) { }
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) { }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.viewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            if (stableIds) holder.itemId = getItemId(position);
            // Payloads from notifyItemChanged never reach the bind here, which always gets an
            // empty list; the support widget can pass them on.
            onBindViewHolder(holder, position, Collections.<Object>emptyList());
        }

        public final boolean hasObservers() { return !observers.isEmpty(); }
        public void registerAdapterDataObserver(AdapterDataObserver observer) { observers.add(observer); }
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) { observers.remove(observer); }

        private List<AdapterDataObserver> observers() { return new ArrayList<>(observers); }
        public final void notifyDataSetChanged() { for (AdapterDataObserver o : observers()) o.onChanged(); }
        public final void notifyItemChanged(int position) { notifyItemRangeChanged(position, 1, null); }
        public final void notifyItemChanged(int position, Object payload) { notifyItemRangeChanged(position, 1, payload); }
        public final void notifyItemRangeChanged(int start, int count) { notifyItemRangeChanged(start, count, null); }
        public final void notifyItemRangeChanged(int start, int count, Object payload) {
            for (AdapterDataObserver o : observers()) o.onItemRangeChanged(start, count, payload);
        }
        public final void notifyItemRangeInserted(int start, int count) { for (AdapterDataObserver o : observers()) o.onItemRangeInserted(start, count); }
        public final void notifyItemRemoved(int position) { notifyItemRangeRemoved(position, 1); }
        public final void notifyItemRangeRemoved(int start, int count) { for (AdapterDataObserver o : observers()) o.onItemRangeRemoved(start, count); }
        public final void notifyItemMoved(int from, int to) { for (AdapterDataObserver o : observers()) o.onItemRangeMoved(from, to, 1); }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() { }
        public void onItemRangeChanged(int positionStart, int itemCount) { }
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { onItemRangeChanged(positionStart, itemCount); }
        public void onItemRangeInserted(int positionStart, int itemCount) { }
        public void onItemRangeRemoved(int positionStart, int itemCount) { }
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { }
    }

    /** Places the rows: the RecyclerView stacks them along orientation() in lines of spans() cells. */
    public abstract static class LayoutManager {
        RecyclerView rv;

        int orientation() { return VERTICAL; }
        int spans() { return 1; }

        public boolean canScrollVertically() { return orientation() == VERTICAL; }
        public boolean canScrollHorizontally() { return orientation() == HORIZONTAL; }

        public View findViewByPosition(int position) {
            ViewHolder h = rv == null ? null : rv.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        }

        public void scrollToPosition(int position) { if (rv != null) rv.scrollToPosition(position); }

        /**
         * Jumps at once, as the widget's own smoothScrollToPosition does in this stub.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) { recyclerView.scrollToPosition(position); }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { outRect.set(0, 0, 0, 0); }
        public void onDraw(Canvas c, RecyclerView parent, State state) { }
        public void onDrawOver(Canvas c, RecyclerView parent, State state) { }
    }

    /** Row animations are not run by this stand-in: an animator only receives the calls below. */
    public abstract static class ItemAnimator {
        public void endAnimations() { }
        public boolean isRunning() { return false; }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);
        void onTouchEvent(RecyclerView rv, MotionEvent e);
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) { return false; }
        @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) { }
        @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
    }
}
