/*
 * Handles a click on the arrived-status details button by having the owning OrderStatusAdapter
 * open the order details screen.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

class OrderDetailsClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    OrderDetailsClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        adapter.openOrderDetails();
    }
}
