package br.com.solvovia.ifood.presentation.view;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.order.Order;

/**
 * When invoked, passes its order to CardPreviousOrders.confirmRemoveOrder. The dialog and button
 * arguments are ignored.
 */
class ConfirmOrderRemovalCallback implements MaterialDialog.SingleButtonCallback {
    final CardPreviousOrders cardView;
    final Order order;

    ConfirmOrderRemovalCallback(CardPreviousOrders cardView, Order order) {
        this.cardView = cardView;
        this.order = order;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        cardView.confirmRemoveOrder(order);
    }
}
