/*
 * Handles the negative button of the title dialog: after the test has ended it stops the service
 * with an empty title and the finish flag set, and in every case it dismisses the dialog.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogShowListener dialogShowListener;
    final DialogInterface dialog;

    CancelClickListener(DialogShowListener dialogShowListener, DialogInterface dialog) {
        this.dialogShowListener = dialogShowListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialogShowListener.isEnd) {
            dialogShowListener.testFragment.stopRecording("", false, false, true);
        }
        dialog.dismiss();
    }
}
