/*
 * Reads the version code and version name of an installed package through the PackageManager, and
 * logs any lookup failure to Crashlytics.
 */
package uz.spiral.ieltspeaking.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class AppVersionUtils {

    public static int getVersionCode(Context context, String packageName) {
        // Stays -1 when the lookup throws, for example when the package is not installed.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        // Returned empty when the lookup throws.
        String verionName = "";
        try {
            verionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return verionName;
    }

}
