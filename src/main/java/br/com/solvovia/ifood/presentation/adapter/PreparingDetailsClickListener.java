/*
 * Handles a click on the preparing-status details button by having the owning OrderStatusAdapter
 * open the order details screen.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

class PreparingDetailsClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    PreparingDetailsClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        adapter.openOrderDetails();
    }
}
