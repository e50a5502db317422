/*
 * Dialog button handler; the which argument is ignored, so any button it is set on closes both the
 * dialog and the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the dialog and leaves the screen it was shown on.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

    final Activity activity;

    DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
