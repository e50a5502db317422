/*
 * Records a "login-sms" tracking event on each tap of the button. It changes nothing in
 * LoginActivity and starts no screen.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

/**
 * The SMS login button, shown only when the flag enables it. SMS sign-in is an outside service that
 * is not part of this build, so the tap is only tracked.
 */
class SmsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SmsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.track("login-sms");
    }
}
