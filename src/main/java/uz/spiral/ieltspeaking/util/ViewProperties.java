/*
 * Defines android.util.Property objects for a FrameLayout's foreground color, a TextView's text
 * size and a TextView's start padding, usable with property animation. The IntProperty and
 * FloatProperty bases route the boxed set call to a primitive setValue. Two helpers set start
 * padding while keeping the other sides, and test whether a point falls inside a view's translated
 * bounds.
 */
package uz.spiral.ieltspeaking.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ViewProperties {

    static {
        // Background color property; built but not kept in a field
        new IntProperty<View>("backgroundColor") {

            @Override
            public void setValue(View view, int colorValue) {
                view.setBackgroundColor(colorValue);
            }

            @Override
            public Integer get(View view) {
                Drawable background = view.getBackground();
                if (background instanceof ColorDrawable)
                    return ((ColorDrawable) background).getColor();
                else
                    return 0;
            }
        };
    }

    public static final Property<FrameLayout, Integer> FOREGROUND_COLOR = new IntProperty<FrameLayout>("foregroundColor") {

        @Override
        public void setValue(FrameLayout view, int colorValue) {
            // mutate gives this view its own drawable state, so changing the color does not affect
            // other drawables sharing that state; any other foreground is replaced by a new
            // ColorDrawable.
            if (view.getForeground() instanceof ColorDrawable) {
                ((ColorDrawable) view.getForeground().mutate()).setColor(colorValue);
            } else {
                view.setForeground(new ColorDrawable(colorValue));
            }
        }

        @Override
        public Integer get(FrameLayout view) {
            // Reads 0, transparent, when the foreground is not a ColorDrawable.
            if (view.getForeground() instanceof ColorDrawable)
                return ((ColorDrawable) view.getForeground()).getColor();
            else
                return 0;
        }
    };

    public static final Property<TextView, Float> TEXT_SIZE = new FloatProperty<TextView>("textSize") {

        @Override
        public Float get(TextView textView) {
            // getTextSize returns pixels.
            return textView.getTextSize();
        }

        @Override
        public void setValue(TextView textView, float size) {
            // Sets pixels so the value read by get round-trips; the one-argument setTextSize would
            // treat it as scaled pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    };

    public static final Property<TextView, Integer> PADDING_START = new IntProperty<TextView>("paddingStart") {

        @Override
        public Integer get(TextView view) {
            return ViewCompat.getPaddingStart(view);
        }

        @Override
        public void setValue(TextView view, int value) {
            // Changes only the start side and keeps top, end and bottom.
            setPaddingStart(view, value);
        }
    };

    public abstract static class IntProperty<T> extends Property<T, Integer> {

        public IntProperty(String name) {
            super(Integer.class, name);
        }

        public abstract void setValue(T object, int value);

        /**
         * Unboxes the value, so a null Integer throws NullPointerException.
         */
        @Override
        public final void set(T object, Integer value) {
            setValue(object, value);
        }
    }

    public abstract static class FloatProperty<T> extends Property<T, Float> {

        public FloatProperty(String name) {
            super(Float.class, name);
        }

        public abstract void setValue(T object, float value);

        @Override
        public final void set(T object, Float value) {
            setValue(object, value);
        }
    }

    public static void setPaddingStart(TextView view, int paddingStart) {
        // Relative padding puts start on the left in left-to-right layouts and on the right in
        // right-to-left ones.
        ViewCompat.setPaddingRelative(view, paddingStart, view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
    }

    /**
     * x and y are in the parent's coordinates; edges count as inside.
     */
    public static boolean isPointInView(View v, int x, int y) {
        // Rounds translation by adding 0.5 and truncating: 2.6 gives 3, while -2.6 gives -2, since
        // the cast truncates toward zero.
        int dx = (int) (v.getTranslationX() + 0.5f);
        int dy = (int) (v.getTranslationY() + 0.5f);
        int left = v.getLeft() + dx;
        int right = v.getRight() + dx;
        int top = v.getTop() + dy;
        int bottom = v.getBottom() + dy;

        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
