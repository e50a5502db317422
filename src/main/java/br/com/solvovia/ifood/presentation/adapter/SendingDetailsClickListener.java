/*
 * Handles a click on the sending-status details button by having the owning OrderStatusAdapter
 * open the order details screen.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

class SendingDetailsClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    SendingDetailsClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        adapter.openOrderDetails();
    }
}
