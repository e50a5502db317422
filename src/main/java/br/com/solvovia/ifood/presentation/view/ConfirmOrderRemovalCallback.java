package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.order.Order;

/**
 * When invoked, passes its order to CardPreviousOrders.access$6600. The dialog and button
 * arguments are ignored.
 */
class ConfirmOrderRemovalCallback implements com.afollestad.materialdialogs.v {
    final CardPreviousOrders cardView;
    final Order order;

    ConfirmOrderRemovalCallback(CardPreviousOrders cardView, Order order) {
        this.cardView = cardView;
        this.order = order;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        CardPreviousOrders.access$6600(cardView, order);
    }
}
