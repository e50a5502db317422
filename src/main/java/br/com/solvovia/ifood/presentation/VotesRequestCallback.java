/*
 * Progress and error hooks for the vote lookup: onStart shows the searching-votes message, a
 * response or error hides it, and an error passes title, message and the call to showRequestError.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class VotesRequestCallback extends ServiceListener {
    final SuggestRestaurantActivity activity;
    final ServiceCall request;

    VotesRequestCallback(SuggestRestaurantActivity activity, ServiceCall request) {
        super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onStart() {
        this.activity.showLoading(this.activity.getString(R.string.suggest_restaurant_searching_votes));
    }

    /**
     * Messages delivered with the call are ignored.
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
