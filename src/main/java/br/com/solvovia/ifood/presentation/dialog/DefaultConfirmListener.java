/*
 * Holds the one LocationTooFarDialog it serves and dismisses it on every click, without calling
 * any other code.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.view.View;

/**
 * Confirm button of LocationTooFarDialog when no listener was set: just closes it.
 */
class DefaultConfirmListener implements View.OnClickListener {
    final LocationTooFarDialog dialog;

    DefaultConfirmListener(LocationTooFarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
