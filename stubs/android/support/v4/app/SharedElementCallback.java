// Stand-in for the support library's SharedElementCallback: a(...) = onSharedElementEnd, b(...) = onSharedElementStart (see ActivityCompat).
package android.support.v4.app;

import android.view.View;

import java.util.List;

public abstract class SharedElementCallback {
    public void a(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) { }

    public void b(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) { }
}
