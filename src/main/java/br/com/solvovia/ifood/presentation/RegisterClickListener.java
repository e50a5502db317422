/*
 * Sends a click on the login screen to LoginActivity.openRegister, whatever view was clicked.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openRegister();
    }
}
