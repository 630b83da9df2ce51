/*
 * Answers whether a service class is running by comparing its fully qualified name with each entry
 * that ActivityManager lists.
 */
package uz.spiral.ieltspeaking.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    /**
     * Looks the service up among this app's running services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many entries come back, so the list is not cut
        // short.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }
}
