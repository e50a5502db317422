/*
 * Opens PreviewPaymentActivity from PreviewOrderActivity with custom transition animations, as a
 * Runnable that can be run directly or posted.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Opens the payment screen.
 */
class ProceedRunnable implements Runnable {

    final PreviewOrderActivity activity;

    ProceedRunnable(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, PreviewPaymentActivity.class));
        // Has to follow startActivity to take effect: open_next animates the incoming screen and
        // close_fade the outgoing one.
        activity.overridePendingTransition(R.anim.open_next, R.anim.close_fade);
    }
}
