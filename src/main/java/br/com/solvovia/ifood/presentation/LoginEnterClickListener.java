/*
 * Click handler of the login button; it acts only after LoginActivity.validateFields accepts the
 * input.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * Logs in with the typed e-mail and password once both fields are filled.
 */
class LoginEnterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginEnterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateFields()) {
            activity.showLoading();
            // The e-mail is trimmed but the password is sent as typed, so spaces around a password
            // are kept.
            activity.login(activity.emailField.getText().toString().trim(), activity.passwordField.getText().toString());
        }
    }
}
