/*
 * Loads an asset from the app package as a UTF-8 string, returning null and logging to Crashlytics
 * when it cannot be opened or read.
 */
package uz.spiral.ieltspeaking.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Contains the util methods for reading assets from the package
 */
public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read before the bytes
            // are decoded.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
            return null;
        }
    }
}
