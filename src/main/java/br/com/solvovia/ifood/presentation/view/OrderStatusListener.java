/*
 * Takes status updates for an order card and records each new status on the card.
 */
package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.utils.OrderStatus;
import br.com.solvovia.ifood.utils.StatusListener;

class OrderStatusListener implements StatusListener {
    final CardOrderStatus card;

    OrderStatusListener(CardOrderStatus cardorderstatus) {
        card = cardorderstatus;
    }

    @Override
    public void onStatusChanged(OrderStatus orderstatus) {
        // The status is stored even while the card is inactive. The view is only redrawn, and the
        // courier icon only refreshed, when the card is active and has a tracking view.
        card.currentStatus = orderstatus;
        if (card.active) {
            card.setByStatus(orderstatus);
            if (card.trackingView != null) {
                card.trackingView.status = orderstatus;
                card.trackingView.refreshCourierIcon();
            }
        }
    }
}
