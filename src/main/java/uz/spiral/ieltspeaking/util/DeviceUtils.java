/*
 * Compares the running device's SDK_INT with API levels; isApiAtLeast is inclusive, isApiBelow is
 * its exact complement, and the named checks build on isApiAtLeast.
 */
package uz.spiral.ieltspeaking.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isApiAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean isApiBelow(int api) {
        return Build.VERSION.SDK_INT < api;
    }

    public static boolean isOreoOrLater() {
        return isApiAtLeast(Build.VERSION_CODES.O);
    }

    /**
     * Permissions are asked at run time from Marshmallow on.
     */
    public static boolean requiresRuntimePermissions() {
        return isApiAtLeast(Build.VERSION_CODES.M);
    }
}
