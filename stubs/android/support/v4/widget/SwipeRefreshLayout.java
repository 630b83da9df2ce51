// Stand-in for the support library's SwipeRefreshLayout: pulling its child down from the top shows a spinner and calls onRefresh.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int slop, trigger;
    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private float startY;

    public SwipeRefreshLayout(Context context) { this(context, null); }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = Math.round(64 * density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.WHITE);
        spinner.setBackground(circle);
        int pad = Math.round(6 * density), size = Math.round(40 * density);
        spinner.setPadding(pad, pad, pad, pad);
        spinner.setTranslationZ(6 * density);
        spinner.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = Math.round(16 * density);
        addView(spinner, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

    public boolean isRefreshing() { return refreshing; }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setTranslationY(0);
        // Shows or hides the spinner at once here; the support widget animates it in and out by
        // scale.
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child that can scroll up blocks the pull here; the support widget checks only
            // its one target child.
            if (child != spinner && child.canScrollVertically(-1)) return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getY() - startY > slop) pulling = true;
                break;
            default:
                pulling = false;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float distance = e.getY() - startY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = e.getY();
                return isEnabled() && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && distance > slop) pulling = true;
                if (pulling) {
                    spinner.setVisibility(VISIBLE);
                    // Only the spinner's position follows the pull here; the support widget also
                    // grows and turns its progress arrow.
                    spinner.setTranslationY(Math.min(distance / 2, trigger) - trigger / 2f);
                }
                return pulling;
            case MotionEvent.ACTION_UP:
                if (pulling && distance > trigger) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                } else if (!refreshing) {
                    setRefreshing(false);
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) setRefreshing(false);
                pulling = false;
                return true;
        }
        return pulling;
    }
}
