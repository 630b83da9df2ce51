// Stand-in for the Crashlytics crash reporter: writes what it is handed to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email: " + email);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name: " + name);
    }
}
