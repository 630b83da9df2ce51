// Stand-in for the cleveroad audio visualization library's GLAudioVisualizationView (a plain View, no GL).
package com.cleveroad.audiovisualization;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Draws the latest level of each layer as a bar rising from the bottom. */
public class c_2 extends View {

    private final int[] layerColors;
    private final float[] levels;
    private final Paint paint = new Paint();
    private DbmHandler<?> handler;

    private c_2(c_3 builder) {
        super(builder.context);
        setBackgroundColor(builder.backgroundColor);
        layerColors = builder.layerColors;
        levels = new float[builder.layersCount];
    }

    /** linkTo. */
    public void a(DbmHandler<?> handler) {
        if (this.handler != null) {
            this.handler.release();
        }
        this.handler = handler;
        handler.setUp(this, levels.length);
    }

    void onDataReceived(float[] dbmArray, float[] ampsArray) {
        System.arraycopy(dbmArray, 0, levels, 0, levels.length);
        postInvalidate();
    }

    /** Nothing draws between data updates, so resuming and pausing have nothing to do. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** release. */
    public void b() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < levels.length; i++) {
            paint.setColor(layerColors[i % layerColors.length]);
            canvas.drawRect(0, getHeight() * (1 - levels[i]), getWidth(), getHeight(), paint);
        }
    }

    /** Builder. */
    public static class c_3 {
        private final Context context;
        private int layersCount = 1;
        private int backgroundColor;
        private int[] layerColors = {0xff000000};

        public c_3(Context context) {
            this.context = context;
        }

        /** layersCount. */
        public c_3 d(int layersCount) {
            this.layersCount = layersCount;
            return this;
        }

        /** wavesCount; the plain view draws no waves. */
        public c_3 e(int wavesCount) {
            return this;
        }

        /** wavesHeight (dimen). */
        public c_3 g(int dimenRes) {
            return this;
        }

        /** bubblesSize (dimen). */
        public c_3 f(int dimenRes) {
            return this;
        }

        /** bubblesPerLayer. */
        public c_3 b(int bubblesPerLayer) {
            return this;
        }

        /** wavesFooterHeight (dimen). */
        public c_3 c(int dimenRes) {
            return this;
        }

        /** bubblesRandomizeSize. */
        public c_3 a(boolean randomize) {
            return this;
        }

        /** setBackgroundColor. */
        public c_3 a(int color) {
            backgroundColor = color;
            return this;
        }

        /** setLayerColors. */
        public c_3 a(int[] colors) {
            layerColors = colors;
            return this;
        }

        /** build. */
        public c_2 d() {
            return new c_2(this);
        }
    }
}
