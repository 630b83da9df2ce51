/*
 * Small helpers for drawables: clearing drawable state, tinting across API levels, setting a fill
 * color from a resource for several drawable types, and building a three-color radial gradient.
 */
package uz.spiral.ieltspeaking.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class DrawableUtils {

    /**
     * Reused empty state set, so resetting allocates nothing.
     */
    private static final int[] EMPTY_STATE = new int[0];

    public static void resetState(Drawable drawable) {
        if (drawable == null)
            return;

        // An empty state set clears pressed, focused and similar states, so the drawable shows its
        // default look.
        drawable.setState(EMPTY_STATE);
    }

    @TargetApi(21)
    public static void setTint(Drawable icon, int color) {
        // API 21 and up use setTint; older releases use a SRC_ATOP color filter, which paints the
        // color over the drawable's opaque pixels and keeps its alpha.
        if (Build.VERSION.SDK_INT >= 21) {
            icon.setTint(color);
        } else {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void setColorFromResource(Drawable shape, Context context, int resourceId) {
        // ShapeDrawable is colored through its Paint; any other drawable type is left unchanged.
        if (shape instanceof ShapeDrawable) {
            ((ShapeDrawable) shape).getPaint().setColor(ContextCompat.getColor(context, resourceId));
        } else if (shape instanceof GradientDrawable) {
            ((GradientDrawable) shape).setColor(ContextCompat.getColor(context, resourceId));
        } else if (shape instanceof ColorDrawable) {
            ((ColorDrawable) shape).setColor(ContextCompat.getColor(context, resourceId));
        }
    }

    public static GradientDrawable createGradientDrawable(int centerColor, int startColor, int endColor, int gradientRadius,
                                                          float x, float y) {
        GradientDrawable gradient = new GradientDrawable();
        // In a radial gradient the first color sits at the center and the last at the radius, so
        // centerColor is innermost and endColor outermost.
        gradient.setColors(new int[] {centerColor, startColor, endColor});
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradient.setGradientRadius(gradientRadius);
        // The center is given as fractions of the bounds, so 0.5, 0.5 is the middle; the radius is
        // in pixels.
        gradient.setGradientCenter(x, y);
        return gradient;
    }

}
