/*
 * Dialog button callback that passes its order to CardPreviousOrders.removeOrder and ignores the
 * dialog and button arguments. ConfirmOrderRemovalCallback calls confirmRemoveOrder instead.
 */
package br.com.solvovia.ifood.presentation.view;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.order.Order;

class OrderRemoveCallback implements MaterialDialog.SingleButtonCallback {
    final CardPreviousOrders cardView;
    final Order order;

    OrderRemoveCallback(CardPreviousOrders cardView, Order order) {
        this.cardView = cardView;
        this.order = order;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        cardView.removeOrder(order);
    }
}
