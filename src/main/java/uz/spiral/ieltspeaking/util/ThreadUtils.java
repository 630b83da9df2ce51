/*
 * Helpers that run work on the Android main thread after a delay, on a new background thread, or
 * once after a timed delay on a Timer thread.
 */
package uz.spiral.ieltspeaking.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class ThreadUtils {

    /**
     * Bound to the main looper, so runnables passed to postDelayed run on the main thread after
     * the given number of milliseconds.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(int delay, Runnable runnable) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void runInBackground(final Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * The callback runs on the Timer's own thread, not the main thread; the Timer ends after it.
     */
    public static void scheduleTask(final TimerCallback callback, float seconds) {
        final Timer timer = new Timer();
        // Seconds are truncated to whole milliseconds: 1.5 gives 1500, and 0.0004 gives 0.
        int delay = (int) (seconds * 1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.execute();
                timer.cancel();
            }
        }, delay);
    }

    public interface TimerCallback {
        void execute();
    }

}
