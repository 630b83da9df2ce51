// Stand-in for the support library's ActivityOptionsCompat: wraps the framework ActivityOptions.
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

public class ActivityOptionsCompat {
    private final ActivityOptions options;

    private ActivityOptionsCompat(ActivityOptions options) { this.options = options; }

    @SafeVarargs
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, Pair<View, String>... sharedElements) {
        android.util.Pair<View, String>[] pairs = null;
        if (sharedElements != null) {
            @SuppressWarnings("unchecked")
            android.util.Pair<View, String>[] converted = new android.util.Pair[sharedElements.length];
            for (int i = 0; i < sharedElements.length; i++) {
                converted[i] = android.util.Pair.create(sharedElements[i].first, sharedElements[i].second);
            }
            pairs = converted;
        }
        // Unlike the library, this has no fallback for platforms without scene transitions and
        // always calls the framework.
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
    }

    public Bundle toBundle() { return options.toBundle(); }
}
