/*
 * Ties the loading indicator of PreviewOrderActivity to one service call. onStart shows the
 * indicator, and either a response or an error hides it, so it is hidden whichever way the call
 * ends.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Loading state of the restaurant-at-address search of the cart's address check.
 */
class RestaurantsCallback extends ServiceListener {

    final PreviewOrderActivity activity;

    RestaurantsCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    /**
     * Messages are ignored here, so the indicator stays shown until a response or an error
     * arrives.
     */
    @Override
    public void onMessages(String... messages) {
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        activity.hideLoading();
    }
}
