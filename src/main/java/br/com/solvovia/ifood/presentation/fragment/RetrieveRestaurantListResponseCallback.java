/*
 * Parses a restaurant search answer on a new background thread for each answer. Before handing the
 * answer to parseRestaurantsList, it clears the fragment's running flag and presets noRestaurants
 * to true, so parsing starts from those values.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

/**
 * Answer of the first restaurant search for an address, parsed off the UI thread. An empty answer
 * shows the no-restaurants view, and the list is revealed with the first-search animation.
 */
class RetrieveRestaurantListResponseCallback extends ResponseListener {
    final RestaurantListFragment fragment;

    RetrieveRestaurantListResponseCallback(RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONResponse response) {
        // A new thread is started for every answer, so these fields on the fragment are written
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fragment.runningRequest = false;
                fragment.noRestaurants = true;
                fragment.parseRestaurantsList(response);
            }
        }).start();
    }
}
