// Stand-in for the cleveroad audio visualization library's GLAudioVisualizationView (a plain View, no GL).
package com.cleveroad.audiovisualization;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Draws the latest level of each layer as a bar rising from the bottom. */
public class GLAudioVisualizationView extends View {

    private final int[] layerColors;
    private final float[] levels;
    private final Paint paint = new Paint();
    private DbmHandler<?> handler;

    private GLAudioVisualizationView(Builder builder) {
        super(builder.context);
        setBackgroundColor(builder.backgroundColor);
        layerColors = builder.layerColors;
        levels = new float[builder.layersCount];
    }

    public void linkTo(DbmHandler<?> handler) {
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

    public void release() {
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

    public static class Builder {
        private final Context context;
        private int layersCount = 1;
        private int backgroundColor;
        private int[] layerColors = {0xff000000};

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayersCount(int layersCount) {
            this.layersCount = layersCount;
            return this;
        }

        /** The plain view draws no waves. */
        public Builder setWavesCount(int wavesCount) {
            return this;
        }

        public Builder setWavesHeight(int dimenRes) {
            return this;
        }

        /**
         * Bubble size, count and randomizing are ignored too, since no bubbles are drawn.
         */
        public Builder setBubblesSize(int dimenRes) {
            return this;
        }

        public Builder setBubblesPerLayer(int bubblesPerLayer) {
            return this;
        }

        public Builder setWavesFooterHeight(int dimenRes) {
            return this;
        }

        public Builder setBubblesRandomizeSize(boolean randomize) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setLayerColors(int[] colors) {
            layerColors = colors;
            return this;
        }

        public GLAudioVisualizationView build() {
            return new GLAudioVisualizationView(this);
        }
    }
}
