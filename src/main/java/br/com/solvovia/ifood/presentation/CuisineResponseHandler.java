/*
 * Receives the cuisine request's response and starts a new thread that passes it to the drawer's
 * handleCuisinesResponse, keeping that work off the calling thread.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class CuisineResponseHandler extends ResponseListener {

    final RestaurantFilterDrawer owner;

    CuisineResponseHandler(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONResponse response) {
        new Thread(new CuisineResponseRunnable(this, response)).start();
    }
}
