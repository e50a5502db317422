/*
 * Receives the full restaurant list response and hands it to a new background thread running
 * RestaurantListResponseTask, so the callback returns without handling the response on its own
 * thread.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class RestaurantListResponseCallback extends ResponseListener {
    final RestaurantListFragment fragment;

    RestaurantListResponseCallback(RestaurantListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        Thread thread = new Thread(new RestaurantListResponseTask(this, response));

        thread.start();
    }
}
