/*
 * Collects the device model, OS version and app version and joins them with the time zone and UTC
 * time from TimeUtils into a multi-line text report ending in a dashed separator.
 */
package uz.spiral.ieltspeaking.util;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

    public static String getAppVersion(Context context) {
        return AppVersionUtils.getVersionName(context, context.getPackageName());
    }

    public static String getOsVersion() {
        // Release name followed by the API level in parentheses.
        return Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Drops the manufacturer when the model already begins with it, so the name is not printed
        // twice; the match is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String buildDeviceReport(Context context) {
        return "Device: " + getDeviceModel() + "\n" +
               "App version: " + getAppVersion(context) + "\n" +
               "OS Version: " + getOsVersion() + "\n" +
               "Timezone : " + TimeUtils.getTimeZoneId() + "\n" +
               "UTC Time : " + TimeUtils.getUtcTimestamp() + "\n" +
               "------------\n";
    }

    /**
     * Uppercases only the first character and leaves the rest as it is; null or empty input gives
     * an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
