/*
 * Attaches the confirm and cancel listeners to the save dialog's buttons once the dialog is shown,
 * since AlertDialog creates its buttons only at show time. Replacing the button click listeners
 * stops the dialog from closing by itself, so those two listeners decide when to dismiss.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
    final TestFragment testFragment;
    final boolean isEnd;

    DialogShowListener(TestFragment testFragment, boolean afterEnd) {
        this.testFragment = testFragment;
        isEnd = afterEnd;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        buttonPositive.setOnClickListener(new ConfirmClickListener(this, dialog));

        buttonNegative.setOnClickListener(new CancelClickListener(this, dialog));
    }
}
