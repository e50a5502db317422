/*
 * Handles a click on the canceled-status details button by having the owning OrderStatusAdapter
 * open the order details screen.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

class CanceledDetailsClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    CanceledDetailsClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        adapter.openOrderDetails();
    }
}
