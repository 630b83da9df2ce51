// Stand-in for the FancyShowCaseView library's FancyShowCaseView: a plain overlay with the title.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Dims the window, outlines the focused view, shows the title, and closes on a tap. */
public class FancyShowCaseView extends FrameLayout {

    private static final String PREFS = "FancyShowCaseView";

    private final Activity activity;
    private final View focusView;
    private final FocusShape focusShape;
    private final DismissListener dismissListener;
    private final String showOnceId;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Runnable onComplete;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        focusShape = builder.focusShape;
        dismissListener = builder.dismissListener;
        showOnceId = builder.showOnceId;
        setWillNotDraw(false);
        setBackgroundColor(0xb0000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xffffffff);
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(0xffffffff);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Adds the overlay to the activity's window, unless its showOnce id was shown before. */
    public void show() {
        // The overlay is added and removed at once, with none of the enter and exit animations the
        // library runs.
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (showOnceId != null && prefs.getBoolean(showOnceId, false)) {
            if (dismissListener != null) {
                dismissListener.onSkipped(showOnceId);
            }
            complete();
            return;
        }
        if (showOnceId != null) {
            prefs.edit().putBoolean(showOnceId, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (dismissListener != null) {
            dismissListener.onDismiss(showOnceId);
        }
        complete();
    }

    private void complete() {
        if (onComplete != null) {
            onComplete.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusView == null || focusView.getWidth() == 0) {
            return;
        }
        int[] at = new int[2];
        int[] own = new int[2];
        focusView.getLocationInWindow(at);
        getLocationInWindow(own);
        RectF r = new RectF(at[0] - own[0], at[1] - own[1], at[0] - own[0] + focusView.getWidth(),
                at[1] - own[1] + focusView.getHeight());
        if (focusShape == FocusShape.CIRCLE) {
            // Only a white outline is drawn, and the focused view stays dimmed like the rest of
            // the window. The library clears the focus shape so that the view shows through
            // undimmed.
            canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2 + paint.getStrokeWidth(), paint);
        } else {
            canvas.drawRoundRect(r, paint.getStrokeWidth() * 2, paint.getStrokeWidth() * 2, paint);
        }
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private FocusShape focusShape = FocusShape.CIRCLE;
        private DismissListener dismissListener;
        private String showOnceId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            this.focusShape = focusShape;
            return this;
        }

        public Builder dismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /** The showcase with this id is shown only the first time. */
        public Builder showOnce(String id) {
            showOnceId = id;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
