// Stand-in for the support library's ViewPager: lays the adapter's pages side by side and swipes or jumps between them.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Unlike the library's ViewPager, this saves no instance state, so the current page is not
 * restored after recreation, and it has no decor views, overscroll edge glow or pages narrower
 * than the pager.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private PagerAdapter adapter;
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;
    private int curItem, offscreenLimit = 1, scrollState;
    private boolean firstLayout = true, populating, dragging;
    private float downX, downY, lastX;
    private VelocityTracker velocity;
    private final Scroller scroller;
    private final int slop, minFling, maxFling;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { dataSetChanged(); }
    };

    public ViewPager(Context context) { this(context, null); }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledPagingTouchSlop();
        // The library uses its own minimum fling velocity of 400 dp per second rather than the
        // system value taken here.
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) this.adapter.destroyItem(this, ii.position, ii.object);
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        firstLayout = true;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() { return adapter; }

    public int getCurrentItem() { return curItem; }

    public void setCurrentItem(int item) { setCurrentItem(item, !firstLayout); }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        if (changed) for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
        int x = item * pageWidth();
        if (smoothScroll && getWidth() > 0) {
            smoothScrollTo(x);
        } else {
            scroller.forceFinished(true);
            scrollTo(x, 0);
            pageScrolled();
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != offscreenLimit) {
            offscreenLimit = limit;
            populate();
        }
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // reverseDrawingOrder is ignored, whereas the library draws pages last to first when it is
        // true.
        this.transformer = transformer;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) { listeners.add(listener); }

    /** Instantiates the pages within the offscreen limit of the current one and destroys the others. */
    void populate() {
        if (adapter == null || populating) return;
        populating = true;
        // The library throws IllegalStateException when the count changes without
        // notifyDataSetChanged, and nothing here checks that.
        int n = adapter.getCount();
        int start = Math.max(0, curItem - offscreenLimit), end = Math.min(n - 1, curItem + offscreenLimit);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int p = start; p <= end; p++) {
            if (infoForPosition(p) == null) items.add(new ItemInfo(adapter.instantiateItem(this, p), p));
        }
        ItemInfo cur = infoForPosition(curItem);
        adapter.setPrimaryItem(this, curItem, cur == null ? null : cur.object);
        adapter.finishUpdate(this);
        populating = false;
        requestLayout();
    }

    private void dataSetChanged() {
        int n = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int pos = adapter.getItemPosition(ii.object);
            if (pos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (pos == PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            } else {
                // The library also moves curItem when the current page's object reports a new
                // position, but here curItem keeps its old index.
                ii.position = pos;
            }
        }
        adapter.finishUpdate(this);
        if (n > 0 && curItem >= n) setCurrentItem(n - 1, false);
        populate();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) if (adapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    private int pageWidth() { return getWidth() - getPaddingLeft() - getPaddingRight(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            int left = getPaddingLeft() + (ii == null ? curItem : ii.position) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (firstLayout || (!dragging && scroller.isFinished())) scrollTo(curItem * width, 0);
        firstLayout = false;
        pageScrolled();
    }

    /** Tells the listeners and the transformer where the pages stand. */
    private void pageScrolled() {
        int width = pageWidth();
        if (width <= 0) return;
        int x = getScrollX(), position = x / width, px = x - position * width;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrolled(position, px / (float) width, px);
        if (transformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                transformer.transformPage(child, (child.getLeft() - getPaddingLeft() - x) / (float) width);
            }
        }
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(state);
    }

    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, 100 + 400 * Math.abs(dx) / Math.max(1, pageWidth())));
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SETTLING) return;
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            pageScrolled();
            postInvalidateOnAnimation();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private boolean startDrag(MotionEvent e) {
        float dx = e.getX() - downX, dy = e.getY() - downY;
        // Unlike the library, this does not first offer the drag to a child view that can scroll
        // horizontally.
        if (dragging || Math.abs(dx) <= slop || Math.abs(dx) * 0.5f <= Math.abs(dy) || adapter == null || adapter.getCount() < 2) {
            return dragging;
        }
        dragging = true;
        lastX = e.getX();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = scrollState == SCROLL_STATE_SETTLING;
                if (dragging) {
                    scroller.forceFinished(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.clear();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (adapter == null || adapter.getCount() == 0) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(e)) {
                    int d = (int) (lastX - e.getX());
                    lastX -= d;
                    int max = (adapter.getCount() - 1) * pageWidth();
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + d)), 0);
                    pageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    float vx = velocity.getXVelocity();
                    int width = Math.max(1, pageWidth()), page = getScrollX() / width;
                    float offset = (getScrollX() - page * width) / (float) width;
                    // The library counts a fling only past a minimum drag distance as well, and
                    // otherwise changes page only after 0.6 of a page is dragged, whereas this
                    // rounds at a half.
                    int target = Math.abs(vx) > minFling ? (vx > 0 ? page : page + 1) : Math.round(page + offset);
                    dragging = false;
                    setCurrentItem(target, true);
                }
                velocity.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    smoothScrollTo(curItem * pageWidth());
                }
                velocity.clear();
                break;
        }
        return true;
    }
}
