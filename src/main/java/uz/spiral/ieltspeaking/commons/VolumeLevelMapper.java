/*
 * Turns each amplitude reading, treated as a percentage, into one of four fixed levels. It writes
 * that level into the first slot of both the dbLevels and depths arrays that DbmHandler passes in,
 * so bars drawn from them snap between steps instead of moving smoothly.
 */
package uz.spiral.ieltspeaking.commons;

import com.cleveroad.audiovisualization.DbmHandler;
import com.crashlytics.android.Crashlytics;

public class VolumeLevelMapper extends DbmHandler<Float> {
    @Override
    protected void onDataReceivedImpl(Float amplitude, int count, float[] dbLevels, float[] depths) {
        // Quantises the amplitude percentage into one of four levels
        Float value = amplitude / (float) 100;
        // Example: an amplitude of 65 gives 0.65, which falls in the (0.6, 0.7] band and becomes
        // 0.6. An amplitude of 50 or less becomes 0.
        if (value <= 0.5) {
            value = 0f;
        } else if (value > 0.5 && value <= 0.6) {
            value = 0.2f;
        } else if (value > 0.6 && value <= 0.7) {
            value = 0.6f;
        } else if (value > 0.7) {
            value = 1f;
        }
        // Only index 0 of each array is written. If an array is empty the exception is printed and
        // sent to Crashlytics rather than thrown, and that reading is dropped.
        try {
            dbLevels[0] = value;
            depths[0] = value;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
