/*
 * Dismisses the fragment registered under the tag "InfoDialog" in PreviewOrderNowActivity's
 * fragment manager when the dialog's button is pressed.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.presentation.dialog.InfoDialog;
import br.com.solvovia.ifood.presentation.dialog.InfoDialogListener;

/**
 * The NOW welcome dialog's button closes it.
 */
class NowInfoDialogListener implements InfoDialogListener {

    final PreviewOrderNowActivity activity;

    NowInfoDialogListener(PreviewOrderNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        // This is the platform fragment manager, not the support one, so the dialog has to be
        // there under this exact tag; a null lookup does nothing.
        InfoDialog dialog = (InfoDialog) activity.getFragmentManager().findFragmentByTag("InfoDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
