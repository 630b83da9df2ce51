// Stand-in for the design library's AppBarLayout: a vertical bar of its children that stays expanded (nothing scrolls it away here).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) { this(context, null); }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The bar never collapses in this stand-in, so it is always expanded already. */
    public void setExpanded(boolean expanded) { }
}
