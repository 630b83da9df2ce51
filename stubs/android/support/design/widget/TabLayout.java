// Stand-in for the design library's TabLayout: a row of equal tabs with a selection indicator, kept in step with a ViewPager.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final TabLayout parent;
        private final FrameLayout view;
        private final TextView label;
        private CharSequence text;
        private View customView;
        private int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new FrameLayout(context);
            view.setMinimumHeight(parent.dp(48));
            view.setPadding(parent.dp(12), 0, parent.dp(12), 0);
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true)) {
                view.setBackgroundResource(tv.resourceId);
            }
            label = new TextView(context);
            label.setAllCaps(true);
            label.setGravity(Gravity.CENTER);
            label.setMaxLines(2);
            label.setAlpha(0.7f);
            view.addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { select(); }
            });
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            label.setText(text);
            return this;
        }

        public CharSequence getText() { return text; }

        public Tab setCustomView(View view) {
            if (customView != null) this.view.removeView(customView);
            customView = view;
            label.setVisibility(view == null ? VISIBLE : GONE);
            if (view != null) {
                if (view.getParent() != null) ((android.view.ViewGroup) view.getParent()).removeView(view);
                this.view.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            return this;
        }

        public View getCustomView() { return customView; }

        public int getPosition() { return position; }

        public boolean isSelected() { return parent.selected == this; }

        public void select() { parent.selectTab(this); }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private Tab selected;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pagerListener;
    private float indicator;

    public TabLayout(Context context) { this(context, null); }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true);
        indicatorPaint.setColor(tv.data);
    }

    int dp(int value) { return Math.round(value * getResources().getDisplayMetrics().density); }

    public Tab newTab() { return new Tab(this); }

    public void addTab(Tab tab) { addTab(tab, tabs.isEmpty()); }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) tab.select();
    }

    public int getTabCount() { return tabs.size(); }

    public Tab getTabAt(int index) { return index < 0 || index >= tabs.size() ? null : tabs.get(index); }

    public int getSelectedTabPosition() { return selected == null ? -1 : selected.position; }

    public void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        selected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) { listeners.add(listener); }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) { listeners.remove(listener); }

    /** Rebuilds the tabs from the pager adapter's page titles; selecting a tab or a page selects the other. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pagerListener == null) {
            pagerListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    indicator = position + offset;
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    Tab tab = getTabAt(position);
                    if (tab != null && tab != selected) tab.select();
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            };
        }
        // Switching to another pager leaves this listener on the old one, which the library's
        // TabLayout removes, so the old pager keeps driving these tabs.
        if (viewPager != null && viewPager != pager) viewPager.addOnPageChangeListener(pagerListener);
        pager = viewPager;
        removeAllTabs();
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        // Unlike the library, which watches the adapter and rebuilds the tabs whenever it reports
        // a change, these tabs are built only on this call.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) addTab(newTab().setText(adapter.getPageTitle(i)), false);
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) current.select();
    }

    void selectTab(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            old.label.setAlpha(0.7f);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        }
        tab.view.setSelected(true);
        tab.label.setAlpha(1f);
        indicator = tab.position;
        invalidate();
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
        if (pager != null && pager.getCurrentItem() != tab.position) pager.setCurrentItem(tab.position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabs.isEmpty() || selected == null) return;
        int first = Math.max(0, Math.min(tabs.size() - 1, (int) indicator));
        float offset = indicator - first;
        View a = tabs.get(first).view, b = tabs.get(Math.min(tabs.size() - 1, first + 1)).view;
        float left = a.getLeft() + (b.getLeft() - a.getLeft()) * offset;
        float right = a.getRight() + (b.getRight() - a.getRight()) * offset;
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), indicatorPaint);
    }
}
