/*
 * Click handler on the home screen that starts MainPrivateLabelActivity with no extras; the home
 * activity is not finished, so Back returns to it.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

/**
 * Delivery: the main screen, which finds the address by GPS.
 */
class DeliveryClickListener implements View.OnClickListener {

    final HomePrivateLabelActivity activity;

    DeliveryClickListener(HomePrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainPrivateLabelActivity.class));
    }
}
