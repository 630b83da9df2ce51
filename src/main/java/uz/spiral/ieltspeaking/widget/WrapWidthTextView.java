package uz.spiral.ieltspeaking.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose width shrinks to its widest line when the text wraps, instead of keeping all
 * the width that it was offered.
 */
public class WrapWidthTextView extends TextView {

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() < 2) return;
        float widest = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            widest = Math.max(widest, layout.getLineWidth(i));
        }
        int width = (int) Math.ceil(widest) + getCompoundPaddingLeft() + getCompoundPaddingRight();
        if (width < getMeasuredWidth()) {
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
