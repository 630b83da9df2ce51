/*
 * Sends usage events to Firebase Analytics through one instance fetched in the constructor. Each
 * log method builds a fresh Bundle of string parameters and logs it under a fixed event name. The
 * calls share no state besides that instance, so they may come in any order. Test start, success
 * and share events turn an integer practice mode code into the PracticeMode that fromCode returns.
 * Cancel, end, download and selection events pass the caller's values straight through.
 */
package uz.spiral.ieltspeaking.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import uz.spiral.ieltspeaking.persistence.PracticeMode;

public class AnalyticsHelper {

    private FirebaseAnalytics firebaseAnalytics;

    public AnalyticsHelper(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logTestCancel(int elapsedSeconds, String stage) {
        Bundle params = new Bundle();
        // Wraps at 60: second 1 gives 0, second 61 gives 0 again. Java % keeps the sign, so second 0
        // gives -1.
        int id = (elapsedSeconds - 1) % 60;
        // The wrapped value is sent as text under ITEM_ID, and the stage string goes under
        // CONTENT_TYPE.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, stage);
        firebaseAnalytics.logEvent("TEST_CANCEL", params);
    }

    public void logTestStart(int practiceMode) {
        Bundle params = new Bundle();
        // The mode is logged by its enum constant name, so the logged text depends on how fromCode
        // maps the code.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, PracticeMode.fromCode(practiceMode).name());
        firebaseAnalytics.logEvent("TEST_START", params);
    }

    public void logTestSuccessEnd(boolean isFullTest, int testType) {
        Bundle params = new Bundle();
        // ITEM_NAME tells a full run from a partial one, and testType is read as a practice mode
        // code, as in logTestStart.
        if (isFullTest) {
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "COMPLETE END");
        } else {
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "PARTIAL END");
        }

        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, PracticeMode.fromCode(testType).name());
        firebaseAnalytics.logEvent("TEST_SUCCESS_END", params);
    }

    public void logTestEnd(String reason) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, reason);
        firebaseAnalytics.logEvent("TEST_END", params);
    }

    public void logDownloadEnd(String fileName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, fileName);
        firebaseAnalytics.logEvent("DOWNLOAD_END", params);
    }

    public void logDownloadFail(String fileName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, fileName);
        firebaseAnalytics.logEvent("DOWNLOAD_FAIL", params);
    }

    public void logDownloadStart(String description) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, description);
        firebaseAnalytics.logEvent("DOWNLOAD_START", params);
    }

    public void logShare(int type) {
        Bundle params = new Bundle();
        // String.valueOf is used here instead of name(), so the text is the mode's toString. A
        // null from fromCode would be logged as "null" rather than throw.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf(PracticeMode.fromCode(type)));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    public void logSelectContent(String itemId, String name, String areaName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, areaName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
