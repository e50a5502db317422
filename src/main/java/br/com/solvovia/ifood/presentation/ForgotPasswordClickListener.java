/*
 * Click handler on the login screen that opens ForgotPasswordActivity without extras and without
 * finishing LoginActivity, so Back returns to login.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
    }
}
