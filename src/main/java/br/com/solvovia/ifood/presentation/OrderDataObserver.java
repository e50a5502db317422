/*
 * Connects cart adapter changes to PreviewOrderActivity, which owns the pending pricing request
 * and the reload steps.
 */
package br.com.solvovia.ifood.presentation;

import android.database.DataSetObserver;

/**
 * Any change of the cart rows (quantity, removal) prices the cart again; an emptied cart shows
 * the empty view.
 */
class OrderDataObserver extends DataSetObserver {

    final PreviewOrderActivity activity;

    OrderDataObserver(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // The pending cart request is cancelled first, so only the reload started below is left
        // running; updateMinimumOrder runs before loadOrderItems.
        if (activity.cartRequest != null) {
            activity.cartRequest.cancel();
        }
        activity.updateMinimumOrder();
        activity.loadOrderItems();
    }
}
