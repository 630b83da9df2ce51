// Stand-in for the support library's CardView: a FrameLayout on a raised, round-cornered card (app:cardCornerRadius, cardElevation, cardBackgroundColor if given).
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) { this(context, null); }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density, radius = 2 * density, elevation = 2 * density;
        int color = Color.WHITE;
        // Only radius, elevation and background color are read here; the support CardView's
        // contentPadding attributes take no effect.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (attrs.getAttributeNameResource(i) == 0) continue;
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attrs.getAttributeNameResource(i)});
            if ("cardCornerRadius".equals(name)) radius = a.getDimension(0, radius);
            else if ("cardElevation".equals(name)) elevation = a.getDimension(0, elevation);
            else if ("cardBackgroundColor".equals(name)) color = a.getColor(0, color);
            a.recycle();
        }
        GradientDrawable card = new GradientDrawable();
        card.setColor(color);
        card.setCornerRadius(radius);
        setBackground(card);
        if (getElevation() == 0) setElevation(elevation);
    }
}
