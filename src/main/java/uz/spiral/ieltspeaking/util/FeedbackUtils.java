package uz.spiral.ieltspeaking.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import uz.spiral.ieltspeaking.R;

public class FeedbackUtils {

    /**
     * Opens an email to the feedback address; without an email app the user gets a toast.
     */
    public static void sendFeedback(Activity activity) {
        try {
            SpeakingUtils.sendEmail(activity, activity.getString(R.string.app_name), "");
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.email_client_missing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the audio file at filePath to any app that takes a shared file, as a content URI that it may read.
     */
    public static void shareFile(Context context, String filePath, int titleRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/mpeg");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(titleRes)));
    }
}
