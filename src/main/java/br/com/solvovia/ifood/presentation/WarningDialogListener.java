/*
 * Positive-button callback of the SplashScreen warning. The dialog is dismissed first, then
 * requestAppConfig runs again.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The warning dialog's repeat button asks for the configuration again.
 */
class WarningDialogListener extends MaterialDialog.ButtonCallback {
    final SplashScreen activity;

    WarningDialogListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
        activity.requestAppConfig();
    }
}
