/*
 * Dialog button callback that loads a previous order into the session before opening a screen for
 * it. On click it stores the order, its restaurant and its address in the session singletons, then
 * opens the card's cart or starts PreviewOrderActivity.
 */
package br.com.solvovia.ifood.presentation.view;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import br.com.solvovia.ifood.presentation.PreviewOrderActivity;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.order.Order;

class OrderConfirmDialogCallback implements MaterialDialog.SingleButtonCallback {
    final CardPreviousOrders cardView;
    final Order order;
    final Boolean goToCart;

    OrderConfirmDialogCallback(CardPreviousOrders cardView, Order order, Boolean goToCart) {
        this.cardView = cardView;
        this.order = order;
        this.goToCart = goToCart;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The session order, restaurant and address are set before either screen is opened.
        SessionManager.getInstance().setOrder(order);
        // Takes the restaurant of the first restaurant order, so the order must hold at least one.
        SessionManager.getInstance().setRestaurant(order.getRestaurantOrder().get(0).getRestaurant());
        AddressManager.getInstance().setAddress(order.getAddress(), true);

        // The Boolean is unboxed here, so a null goToCart throws a NullPointerException.
        if (goToCart) {
            cardView.showCart();
        } else {
            cardView.getContext().startActivity(new Intent(cardView.getContext(), PreviewOrderActivity.class));
        }
    }
}
