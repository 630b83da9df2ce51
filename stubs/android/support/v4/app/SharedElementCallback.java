// Stand-in for the support library's SharedElementCallback: onSharedElementStart and onSharedElementEnd (see ActivityCompat).
package android.support.v4.app;

import android.view.View;

import java.util.List;

public abstract class SharedElementCallback {
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) { }

    public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) { }
}
