/*
 * Progress and error hooks for the suggestion-list request: onStart shows the loading message, a
 * response or an error hides it, and an error also passes its title, message and the failed call
 * to showRequestError.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class SuggestRestaurantRequestCallback extends ServiceListener {
    final SuggestRestaurantActivity activity;
    final ServiceCall request;

    SuggestRestaurantRequestCallback(SuggestRestaurantActivity activity, ServiceCall request) {
        super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onStart() {
        this.activity.showLoading(this.activity.getString(R.string.suggest_restaurant_loading));
    }

    /**
     * Messages delivered with the call are ignored here.
     */
    @Override
    public void onMessages(String... strings) {
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        this.activity.hideLoading();
        this.activity.showRequestError(title, message, this.request);
    }
}
