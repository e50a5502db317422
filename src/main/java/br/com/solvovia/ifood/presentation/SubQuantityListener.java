/*
 * The minus button asks the activity to set the item's quantity to one less than now.
 * updateQuantity must handle the lower limit; for example, 1 becomes 0.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import java.math.BigDecimal;

class SubQuantityListener implements View.OnClickListener {

    final PreviewOrderNowActivity activity;

    SubQuantityListener(PreviewOrderNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateQuantity(activity.itemOrder.getQty().subtract(BigDecimal.ONE));
    }
}
