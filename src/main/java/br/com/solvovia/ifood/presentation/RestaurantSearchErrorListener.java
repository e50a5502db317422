/*
 * Error half of the restaurant search callback pair. It passes the error response to
 * showRestaurants just as the success listener does, so that method must cope with both outcomes.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * A failed search still goes through showRestaurants, which hides the spinner.
 */
class RestaurantSearchErrorListener implements ServiceCall.ErrorListener {

    final SearchToGoPrivateLabelActivity activity;

    RestaurantSearchErrorListener(SearchToGoPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(JSONResponse response) {
        activity.showRestaurants(response);
    }
}
