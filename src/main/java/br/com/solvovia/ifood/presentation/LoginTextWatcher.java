/*
 * Meant for both the e-mail and the password field; whichever one changed, both are checked.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error of a login field once something is typed in it.
 */
class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are tested regardless of s, so one watcher instance can serve both. A field
        // that is empty keeps any error it already shows.
        if (activity.emailField.length() > 0) {
            activity.emailField.setError(null);
        }
        if (activity.passwordField.length() > 0) {
            activity.passwordField.setError(null);
        }
    }
}
