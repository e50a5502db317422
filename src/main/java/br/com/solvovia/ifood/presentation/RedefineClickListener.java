/*
 * On click, reads ForgotPasswordActivity's e-mail field and either marks it as required or shows
 * loading and calls requestPassword with the address.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Asks for a new password for the typed e-mail; an empty field shows the field error.
 */
class RedefineClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    RedefineClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a field holding only spaces counts as empty, and the trimmed address is the
        // one that gets sent.
        String email = activity.emailField.getText().toString().trim();
        if (email.isEmpty()) {
            // The required-field text is formatted with the field's hint; no loading is shown on
            // this path.
            activity.emailField.setError(String.format(activity.getString(R.string.error_fieldrequired), activity.emailField.getHint()));
        } else {
            activity.showLoading();
            activity.requestPassword(email);
        }
    }
}
