/*
 * Click handler holding a card and a restaurant. A click passes the restaurant to the card's
 * openRestaurantDetails.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import com.ifood.webservice.model.restaurant.Restaurant;

/**
 * Opens the restaurant's details from a card row.
 */
class RestaurantClickListener implements View.OnClickListener {
    /**
     * Both are fixed at construction, so each row needs its own listener.
     */
    final RestaurantCardView card;
    final Restaurant restaurant;

    RestaurantClickListener(RestaurantCardView card, Restaurant restaurant) {
        this.card = card;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View view) {
        card.openRestaurantDetails(restaurant);
    }
}
