/*
 * Success half of the restaurant search callbacks. The response goes straight to showRestaurants,
 * the same method the error listener uses, so both outcomes share one display path.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

class RestaurantSearchSuccessListener implements ServiceCall.SuccessListener {

    final SearchToGoPrivateLabelActivity activity;

    RestaurantSearchSuccessListener(SearchToGoPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONResponse response) {
        activity.showRestaurants(response);
    }
}
