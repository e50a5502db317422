/*
 * Runs on its own thread: clears the fragment's runningRequest flag, which lets the scroll
 * listener page again, then passes the response to handleRestaurantsResponse.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class RestaurantListResponseTask implements Runnable {
    final RestaurantListResponseCallback parent;
    final JSONResponse response;

    RestaurantListResponseTask(RestaurantListResponseCallback parent, JSONResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        this.parent.fragment.runningRequest = false;
        this.parent.fragment.handleRestaurantsResponse(this.response);
    }
}
