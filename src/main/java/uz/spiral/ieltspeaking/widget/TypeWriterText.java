package uz.spiral.ieltspeaking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Types its text out one character at a time over the given duration. Set the full text with
 * setText, then call animateText; the typing can be stopped and later resumed from getShowIndex
 * with getAnimLeftDuration.
 */
public class TypeWriterText extends TextView {
    private CharSequence fullText = "";
    private int showIndex;
    private long animDuration;
    private long charDelay;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, Math.min(showIndex, fullText.length())));
            showIndex++;
            if (showIndex <= fullText.length()) {
                postDelayed(this, charDelay);
            }
        }
    };

    public TypeWriterText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public int getShowIndex() {
        return showIndex;
    }

    /**
     * The time still needed to type the characters that are not shown yet.
     */
    public long getAnimLeftDuration() {
        return Math.max(0, fullText.length() + 1 - showIndex) * charDelay;
    }

    /**
     * Starts typing the current text from the show index, spreading the rest over the duration.
     */
    public void animateText() {
        removeCallbacks(typer);
        fullText = getText().toString();
        int left = Math.max(1, fullText.length() + 1 - showIndex);
        charDelay = animDuration / left;
        post(typer);
    }

    /**
     * Stops typing; with showAll the whole text is shown at once.
     */
    public void stopAnimation(boolean showAll) {
        removeCallbacks(typer);
        if (showAll) {
            showIndex = fullText.length() + 1;
            setText(fullText);
        }
    }
}
