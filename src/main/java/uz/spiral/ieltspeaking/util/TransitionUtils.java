package uz.spiral.ieltspeaking.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionUtils {

    /**
     * Construct scene transition animation pairs for current activity
     *
     * @param activity          activity
     * @param includeStatusBar  whether to include status bar for transition
     * @param transitionViewIds shared element pairs to include
     * @return Transition view-TransitionName pairs
     */
    @TargetApi(21)
    public static Pair<View, String>[] getSharedElementPairs(
            Activity activity, boolean includeStatusBar, Pair... transitionViewIds) {
        Pair<View, String>[] options = null;
        View decorView = activity.getWindow().getDecorView();
        View statusBar = null;
        View navigationBar = null;
        if (includeStatusBar) {
            statusBar = decorView.findViewById(android.R.id.statusBarBackground);
        }
        // The navigation bar is always tried, whatever includeStatusBar says. Views not present in
        // the decor view come back null and are skipped.
        navigationBar = decorView.findViewById(android.R.id.navigationBarBackground);


        List<Pair> participants = new ArrayList<>(3);
        addViewPair(statusBar, participants);
        addViewPair(navigationBar, participants);
        if (transitionViewIds != null) {
            boolean hasNonNull = false;
            // Calling with a single null vararg gives a one-element array holding null. That case
            // adds no caller pairs. Nulls among several pairs are kept.
            if (transitionViewIds.length == 1 && transitionViewIds[0] == null) {
                hasNonNull = true;
            }

            if (!hasNonNull) {
                participants.addAll(Arrays.asList(transitionViewIds));
            }
        }
        // Unchecked cast, because the raw Pair list cannot be typed as a generic array.
        options = (Pair<View, String>[]) participants.
                toArray(new Pair[participants.size()]);
        return options;
    }

    /**
     * Adds the view with its transition name to the list, if the view exists.
     *
     * @param view view to add
     * @param list pairs collected so far
     */
    @TargetApi(21)
    private static void addViewPair(View view, List<Pair> list) {
        if (view == null) {
            return;
        }
        list.add(new Pair(view, view.getTransitionName()));
    }
}
