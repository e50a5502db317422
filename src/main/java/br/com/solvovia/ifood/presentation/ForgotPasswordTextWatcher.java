/*
 * Watches the e-mail field of the forgot-password screen and removes its validation error as soon
 * as the field holds any text.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the e-mail field's error once something is typed in it.
 */
class ForgotPasswordTextWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordTextWatcher(ForgotPasswordActivity activity) {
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
        // Only non-empty text clears the error; deleting everything leaves any shown error in
        // place and sets none.
        if (s.length() > 0) {
            activity.emailField.setError(null);
        }
    }
}
