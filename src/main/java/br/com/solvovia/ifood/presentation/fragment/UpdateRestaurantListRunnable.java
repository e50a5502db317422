/*
 * Puts one parsed page of restaurants into the list adapter on the main thread. The fragment's
 * page counter decides between appending and replacing. showCurrentState then updates the visible
 * state from the new data.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

/**
 * Shows a parsed page on the UI thread: page 1 replaces the list, later pages are appended.
 */
class UpdateRestaurantListRunnable implements Runnable {
    final RestaurantListFragment fragment;
    final List<Restaurant> restaurants;

    UpdateRestaurantListRunnable(RestaurantListFragment fragment, List<Restaurant> restaurants) {
        this.fragment = fragment;
        this.restaurants = restaurants;
    }

    @Override
    public void run() {
        // When the fragment is no longer attached, nothing is done, and the parsed page is
        // dropped.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.separateNowRestaurants(restaurants);
        // With page 2 or higher the rows are appended below the earlier pages. With page 1, or 0,
        // the whole list is replaced.
        if (fragment.page > 1) {
            fragment.restaurantAdapter.addRestaurants(restaurants);
        } else {
            fragment.restaurantAdapter.setRestaurants(restaurants, null);
        }
        fragment.showCurrentState();
    }
}
