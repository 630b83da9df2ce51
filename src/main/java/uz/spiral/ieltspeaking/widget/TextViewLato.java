/*
 * Applies a font loaded from the app's assets, caching the Typeface in a static field so the asset
 * is read once and then shared by every instance.
 */
package uz.spiral.ieltspeaking.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Lato typeface.
 */
public class TextViewLato extends TextView {
    private static Typeface typeface;

    /**
     * Only the two-argument constructor exists, the one layout inflation calls.
     */
    public TextViewLato(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        }
        setTypeface(typeface);
    }
}
