// Stand-in for the design library's FloatingActionButton: a round, raised ImageButton in the accent colour.
package android.support.design.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    private boolean hiding;

    public FloatingActionButton(Context context) { this(context, null); }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        // The fill is always the theme's colorAccent, and a backgroundTint from the layout is
        // ignored, unlike the library's button.
        circle.getPaint().setColor(tv.data);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        if (getElevation() == 0) setElevation(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is always 56 dp, the library's normal size; no mini size or fabSize setting is
        // read.
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    /** Shrinks the button away, then makes it GONE. */
    public void hide() {
        if (getVisibility() != VISIBLE || hiding) return;
        hiding = true;
        animate().cancel();
        animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (hiding) setVisibility(GONE);
                hiding = false;
            }
        });
    }

    /** Makes the button VISIBLE and grows it back. */
    public void show() {
        if (getVisibility() == VISIBLE && !hiding) return;
        hiding = false;
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setScaleX(0f);
            setScaleY(0f);
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200);
    }
}
