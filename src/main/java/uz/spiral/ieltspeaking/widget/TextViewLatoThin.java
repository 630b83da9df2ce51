/*
 * Sets the Lato face loaded from fonts/Lato-Light.ttf on each instance built from XML attributes.
 */
package uz.spiral.ieltspeaking.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the thin Lato typeface.
 */
public class TextViewLatoThin extends TextView {
    private static Typeface typeface;

    public TextViewLatoThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded by the first instance, then shared by later ones through the static field.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
        }
        setTypeface(typeface);
    }
}
