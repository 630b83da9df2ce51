// Stand-in for the support library's ActivityCompat: hands each call on to the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.List;
import java.util.Map;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() { }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** The callback's onSharedElementStart runs at the shared elements' start state, its onSharedElementEnd at their end state. */
    public static void setEnterSharedElementCallback(Activity activity, final SharedElementCallback callback) {
        // Only onSharedElementStart and onSharedElementEnd reach the support callback here; the
        // library's wrapper also forwards the other callbacks, such as onMapSharedElements, which
        // here keep the framework's defaults.
        activity.setEnterSharedElementCallback(callback == null ? null : new android.app.SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> names, List<View> elements, List<View> snapshots) {
                callback.onSharedElementStart(names, elements, snapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                callback.onSharedElementEnd(names, elements, snapshots);
            }
        });
    }
}
