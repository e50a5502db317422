/*
 * Button callback for a dialog about one restaurant: a click on the button it is attached to opens
 * that restaurant's details in the list fragment, whatever action was pressed.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.restaurant.Restaurant;

class RestaurantDialogCallback implements MaterialDialog.SingleButtonCallback {
    final RestaurantListFragment fragment;
    final Restaurant restaurant;

    RestaurantDialogCallback(RestaurantListFragment fragment, Restaurant restaurant) {
        this.fragment = fragment;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.fragment.openRestaurantDetails(this.restaurant);
    }
}
