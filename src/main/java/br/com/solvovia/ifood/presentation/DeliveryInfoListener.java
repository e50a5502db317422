/*
 * Click handler that only asks PreviewOrderActivity to show its info dialog; everything in the
 * dialog comes from showInfoDialog.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class DeliveryInfoListener implements View.OnClickListener {

    final PreviewOrderActivity activity;

    DeliveryInfoListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInfoDialog();
    }
}
