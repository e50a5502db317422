package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.ifood.webservice.model.restaurant.Restaurant;

/**
 * Dialog callback that opens the details of the captured restaurant.
 */
class RestaurantDialogCallback implements v {
    final RestaurantListFragment fragment;
    final Restaurant restaurant;

    RestaurantDialogCallback(RestaurantListFragment fragment, Restaurant restaurant) {
        this.fragment = fragment;
        this.restaurant = restaurant;
    }

    @Override
    public void a(h dialog, c_2 which) {
        // Ignores the dialog and button arguments.
        this.fragment.openRestaurantDetails(this.restaurant);
    }
}
