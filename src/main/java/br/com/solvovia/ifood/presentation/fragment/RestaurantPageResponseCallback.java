/*
 * Receives a next-page response and parses it on a new background thread via
 * RestaurantPageResponseTask, so parsing does not run on the thread that delivered the response.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class RestaurantPageResponseCallback extends ResponseListener {
    final RestaurantListScrollListener parent;

    RestaurantPageResponseCallback(RestaurantListScrollListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONResponse response) {
        Thread thread = new Thread(new RestaurantPageResponseTask(this, response));

        thread.start();
    }
}
