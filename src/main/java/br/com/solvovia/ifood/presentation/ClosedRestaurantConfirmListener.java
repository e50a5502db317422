/*
 * Callback for the positive button of the closed-restaurant dialog: it opens the stored restaurant
 * through SearchToGoPrivateLabelActivity.openMainWithRestaurant. Other buttons are not overridden.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.restaurant.Restaurant;

/**
 * Proceeding past the closed-restaurant warning opens the restaurant anyway.
 */
class ClosedRestaurantConfirmListener extends MaterialDialog.ButtonCallback {

    final SearchToGoPrivateLabelActivity activity;
    final Restaurant restaurant;

    ClosedRestaurantConfirmListener(SearchToGoPrivateLabelActivity activity, Restaurant restaurant) {
        this.activity = activity;
        this.restaurant = restaurant;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.openMainWithRestaurant(restaurant);
    }
}
