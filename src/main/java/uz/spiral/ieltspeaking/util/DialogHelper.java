/*
 * Builds the app's AlertDialogs: profile settings, progress, text entry, update notice, info and
 * titled messages, and dialogs with two or three buttons. Each factory inflates a layout or sets
 * text on an AlertDialog.Builder and returns the created dialog unshown, so callers must show it.
 * HTML message text is converted through SpeakingUtils.fromHtmlCompat. showDialogFragment adds a
 * DialogFragment under a tag, replacing any earlier one with that tag.
 */
package uz.spiral.ieltspeaking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import uz.spiral.ieltspeaking.R;

public class DialogHelper {

    /**
     * Pre-selects the radio button matching the current profile type; the Save listener is
     * supplied by the caller, who reads the choice from the dialog.
     */
    public static AlertDialog createProfileDialog(Activity activity, String profileType, String name,
                                                  DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View inflatedView = inflater.inflate(R.layout.dialog_profile_settings, null);
        RadioGroup studentGroup = (RadioGroup) inflatedView.findViewById(R.id.student_worker_group);
        // profileType must not be null, since a string switch on null throws; any other unmatched
        // value leaves no button checked.
        switch (profileType) {
            case "uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE":
                studentGroup.check(R.id.student_rb);
                break;
            case "uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE":
                studentGroup.check(R.id.worker_rb);
                break;
            case "uz.spiral.ieltsspeaking.data.local.NON_STUDENT_WORKER_PROFILE":
                studentGroup.check(R.id.non_student_worker_rb);
                break;
        }

        // With cancelling off, back press and outside taps do nothing; only Save or Cancel close
        // it, and Cancel has no listener, so it just dismisses.
        builder.setCancelable(false);
        builder.setPositiveButton("Save", positiveListener)
               .setNegativeButton("Cancel", null)
               .setView(inflatedView);

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Shows only the progress layout, with no title or buttons, and keeps the builder's default
     * cancelable setting.
     */
    public static AlertDialog createProgressDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View inflatedView = inflater.inflate(R.layout.progress_dialog, null);
        builder.setView(inflatedView);

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Both buttons get null listeners, so a click only dismisses the dialog.
     */
    public static AlertDialog createEditTextDialog(Activity activity,
                                                   String title,
                                                   boolean setCancellable,
                                                   String firstBtn,
                                                   String secondBtn,
                                                   String editTextText,
                                                   boolean isFirtstBtnPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View inflatedView = inflater.inflate(R.layout.dialog_edit_text, null);
        EditText editText = (EditText) inflatedView.findViewById(R.id.dialog_edit_text);

        builder.setTitle(title);
        builder.setCancelable(setCancellable);
        // When the flag is false only one button is added, labelled firstBtn, and secondBtn is not
        // used.
        if (isFirtstBtnPositive) {
            builder.setPositiveButton(firstBtn, null)
                   .setNegativeButton(secondBtn, null)
                   .setView(inflatedView);
        } else {
            builder.setPositiveButton(firstBtn, null)
                   .setView(inflatedView);
        }

        editText.setText(editTextText);
        // editTextText must not be null, as its length places the cursor at the end of the
        // prefilled text.
        editText.setSelection(editTextText.length());

        AlertDialog createdDialog = builder.create();
        return createdDialog;
    }

    /**
     * Not cancelable, so the user must choose Update or Close; the message is shown along with the
     * inflated layout.
     */
    public static Dialog createUpdateDialog(Context context,
                                            String title,
                                            String message,
                                            DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener negativeListener) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View updateInfoView = inflater.inflate(R.layout.message_update_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(updateInfoView);
        builder.setTitle(title);
        builder.setMessage(SpeakingUtils.fromHtmlCompat(message));
        builder.setCancelable(false);
        builder.setPositiveButton("Update", positiveListener);
        builder.setNegativeButton("Close", negativeListener);
        Dialog dialog = builder.create();

        return dialog;
    }

    public static void showDialogFragment(FragmentManager fm, DialogFragment fragment, String tag) {
        try {
            // Remove any dialog already shown under this tag, then add the new one
            // in the same transaction.
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(fragment, tag);
            // Committing with state loss avoids an exception when called after the activity saved
            // its state, at the cost of the transaction being lost if that state is restored;
            // errors are logged, not rethrown.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses a custom bold, centred TextView as the title instead of the builder's default title.
     */
    public static Dialog createInfoDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(SpeakingUtils.fromHtmlCompat(context.getString(R.string.about_dialog_external)))
                .setPositiveButton(R.string.ok, null);

        TextView titleView = new TextView(context);
        titleView.setText(context.getString(R.string.about_dialog_title));
        titleView.setTypeface(null, Typeface.BOLD);
        // Padding values are pixels, not density-independent units.
        titleView.setPadding(10,20,10,10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        // The one-argument setTextSize uses scaled pixels, so this is 20sp.
        titleView.setTextSize(20);

        builder.setCustomTitle(titleView);

        return builder.create();
    }

    /**
     * Same layout as the info dialog but with a caller title and HTML body, more top padding and
     * no side padding.
     */
    public static Dialog createTitledDialog(final Activity context, String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(SpeakingUtils.fromHtmlCompat(body))
                .setPositiveButton(R.string.ok, null);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setPadding(0,40,0,20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);

        builder.setCustomTitle(titleView);

        return builder.create();
    }

    /**
     * A single neutral OK button with no listener dismisses; the message is a CharSequence, so
     * styled text is kept.
     */
    public static Dialog createMessageDialog(Context context, String title, CharSequence message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.ok, null)
                .create();
    }

    /**
     * Not cancelable, so one of the two buttons must be pressed to close it.
     */
    public static Dialog createTwoButtonDialog(Context context,
                                               String title,
                                               String message,
                                               String positiveButtonName,
                                               String negativeButtonName,
                                               DialogInterface.OnClickListener positiveClickListener,
                                               DialogInterface.OnClickListener negativeClickListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButtonName, positiveClickListener)
                .setNegativeButton(negativeButtonName, negativeClickListener)
                .create();
    }
    /**
     * Keeps the default cancelable setting; the call order of the setters does not set the
     * on-screen order, which the platform picks by button role.
     */
    public static Dialog createThreeButtonDialog(Context context,
                                               String title,
                                               String message,
                                               String positiveButtonName,
                                               String negativeButtonName,
                                               String neutralButtonName,
                                               DialogInterface.OnClickListener positiveClickListener,
                                               DialogInterface.OnClickListener negativeClickListener,
                                               DialogInterface.OnClickListener neutralClickListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutralButtonName, neutralClickListener)
                .setPositiveButton(positiveButtonName, positiveClickListener)
                .setNegativeButton(negativeButtonName, negativeClickListener)
                .create();
    }

    /**
     * Resolves four string resources and delegates, so the result is also non-cancelable.
     */
    public static Dialog createTwoButtonDialogFromResources(Context context,
                                               int messageTitleResId,
                                               int messageBodyResId,
                                               int positiveTextResId,
                                               int negativeTextResId,
                                               DialogInterface.OnClickListener positiveClickListener,
                                               DialogInterface.OnClickListener negativeClickListener) {
        return createTwoButtonDialog(context,
                context.getString(messageTitleResId),
                context.getString(messageBodyResId),
                context.getString(positiveTextResId),
                context.getString(negativeTextResId),
                positiveClickListener,
                negativeClickListener);
    }
}
