/*
 * Raises the quantity of the item shown in PreviewOrderNowActivity by one and hands the new value
 * to the activity's updateQuantity.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import java.math.BigDecimal;

class AddQuantityListener implements View.OnClickListener {

    final PreviewOrderNowActivity activity;

    AddQuantityListener(PreviewOrderNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateQuantity(activity.itemOrder.getQty().add(BigDecimal.ONE));
    }
}
