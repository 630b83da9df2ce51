// Stand-in for the cleveroad audio visualization library's DbmHandler.
package com.cleveroad.audiovisualization;

/** Turns incoming data into per-layer levels and hands them to the linked view. */
public abstract class DbmHandler<T> {

    private GLAudioVisualizationView view;
    private float[] dbmArray;
    private float[] ampsArray;

    void setUp(GLAudioVisualizationView view, int layersCount) {
        this.view = view;
        dbmArray = new float[layersCount];
        ampsArray = new float[layersCount];
    }

    public final void onDataReceived(T data) {
        if (view == null) {
            return;
        }
        onDataReceivedImpl(data, dbmArray.length, dbmArray, ampsArray);
        view.onDataReceived(dbmArray, ampsArray);
    }

    protected abstract void onDataReceivedImpl(T data, int layersCount, float[] dBmArray, float[] ampsArray);

    void release() {
        view = null;
    }
}
