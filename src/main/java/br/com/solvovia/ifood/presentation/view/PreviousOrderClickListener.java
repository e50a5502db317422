/*
 * Click listener for a previous order row. It records a tracking event whose last value is the
 * clicked view's tag as a string ("null" when there is no tag), then passes the order to
 * CardPreviousOrders.onOrderClick.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.order.Order;

class PreviousOrderClickListener implements View.OnClickListener {
    final CardPreviousOrders cardView;
    final Order order;

    PreviousOrderClickListener(CardPreviousOrders cardView, Order order) {
        this.cardView = cardView;
        this.order = order;
    }

    @Override
    public void onClick( final View v )
    {
        TrackingManager.trackEvent("MeuiFood", "Pdds", String.valueOf( v.getTag() ));
        cardView.onOrderClick(order);
    }
}
