/*
 * Replaces the whole adapter contents with a new restaurant list on the main thread, whatever the
 * current page is. After that, showCurrentState updates the visible state.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

/**
 * Replaces the list with the answer of a refresh or a new filter, on the UI thread.
 */
class UpdateRestaurantsRunnable implements Runnable {
    final RestaurantListFragment fragment;
    final List<Restaurant> restaurants;

    UpdateRestaurantsRunnable(RestaurantListFragment fragment, List<Restaurant> restaurants) {
        this.fragment = fragment;
        this.restaurants = restaurants;
    }

    @Override
    public void run() {
        // A result that arrives after the fragment has been detached is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.separateNowRestaurants(restaurants);
        // The page counter is not checked, so the old rows never remain.
        fragment.restaurantAdapter.setRestaurants(restaurants, null);
        fragment.showCurrentState();
    }
}
