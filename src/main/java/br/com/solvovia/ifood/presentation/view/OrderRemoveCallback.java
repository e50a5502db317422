package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.order.Order;

/**
 * When invoked, removes the order it was built with from the card. The dialog and button arguments
 * are ignored.
 */
class OrderRemoveCallback implements com.afollestad.materialdialogs.v {
    final CardPreviousOrders cardView;
    final Order order;

    OrderRemoveCallback(CardPreviousOrders cardView, Order order) {
        this.cardView = cardView;
        this.order = order;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        cardView.removeOrder(order);
    }
}
