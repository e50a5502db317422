/*
 * Click handler of the quick order's next button; it reuses AddItemActivity.addToSessionOrder and
 * then moves on to payment.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * NOW quick order: the dish goes into the session order and the payment screen opens.
 */
class NextStepListener implements View.OnClickListener {

    final PreviewOrderNowActivity activity;

    NextStepListener(PreviewOrderNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The add runs before startActivity, so the session order already holds the item when
        // PreviewPaymentActivity starts. This activity is not finished, so Back returns here.
        AddItemActivity.addToSessionOrder(activity.restaurant, activity.itemOrder);
        activity.startActivity(new Intent(activity, PreviewPaymentActivity.class));
        activity.overridePendingTransition(R.anim.open_next, R.anim.close_fade);
    }
}
