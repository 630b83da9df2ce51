/*
 * Handles the positive button of the title dialog. It reads the typed title and rejects a blank
 * one with a toast while the dialog stays open. Otherwise it passes the title to
 * TestFragment.stopRecording and dismisses the dialog.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.util.SpeakingUtils;

class ConfirmClickListener implements View.OnClickListener {
    final DialogShowListener dialogShowListener;
    final DialogInterface dialog;

    ConfirmClickListener(DialogShowListener dialogShowListener, DialogInterface dialog) {
        this.dialogShowListener = dialogShowListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditText textInput = (EditText) ((AlertDialog) dialog).findViewById(R.id.dialog_edit_text);
        String text = textInput.getText().toString();
        // Returning without dismiss keeps the dialog on screen so the user can type a title.
        if (SpeakingUtils.isBlank(text)) {
            Toast.makeText(dialogShowListener.testFragment.getActivity(), R.string.error_title_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else {
            // Only the mid-test save sets shouldShowDialog; both branches pass shouldSave false
            // and shouldFinish true.
            if (dialogShowListener.isEnd) {
                dialogShowListener.testFragment.stopRecording(text, false, false, true);
            } else {
                dialogShowListener.testFragment.stopRecording(text, true, false, true);
            }
            dialog.dismiss();

        }
    }
}
