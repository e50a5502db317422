/*
 * Handles a click on the approved-status details button by asking the owning OrderStatusAdapter to
 * open the order details screen.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

class ApprovedDetailsClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    ApprovedDetailsClickListener(OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openOrderDetails();
    }
}
