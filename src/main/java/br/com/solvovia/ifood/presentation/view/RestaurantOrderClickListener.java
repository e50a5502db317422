package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.order.Order;

import java.util.ArrayList;

/**
 * The position and list are captured at construction. At click time the list must still hold an
 * Order at that position.
 */
class RestaurantOrderClickListener implements View.OnClickListener {
    final CardFavoriteRestaurants cardRestaurants;
    final int position;
    final ArrayList<Order> orders;

    RestaurantOrderClickListener(CardFavoriteRestaurants cardRestaurants, int position, ArrayList<Order> orders) {
        this.cardRestaurants = cardRestaurants;
        this.position = position;
        this.orders = orders;
    }


    @Override
    public void onClick(View view) {
        // The position is sent as the event label before the order opens.
        TrackingManager.trackEvent("MeuiFood", "Rests", String.valueOf(position));
        cardRestaurants.openOrder(orders.get(position));
    }
}
