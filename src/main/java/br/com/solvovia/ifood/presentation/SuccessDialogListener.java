/*
 * Button callback for ForgotPasswordActivity's dialog. Only the positive button is overridden, so
 * the other buttons keep the ButtonCallback defaults.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The password request was sent: OK closes the screen.
 */
class SuccessDialogListener extends MaterialDialog.ButtonCallback {
    final ForgotPasswordActivity activity;

    SuccessDialogListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.finish();
    }
}
