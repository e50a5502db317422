/*
 * Tracks the full restaurant list request on the fragment: onStart sets runningRequest and stores
 * the call as restaurantRequest, onError clears the flag, and server messages are shown by the
 * host activity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class RestaurantListServiceCallback extends ServiceListener {
    final RestaurantListFragment fragment;
    final ServiceCall request;

    RestaurantListServiceCallback(RestaurantListFragment fragment, ServiceCall request) {
        super();
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onMessages(String... message) {
        ((BaseActivity) fragment.getActivity()).showMessages(message);
    }

    @Override
    public void onStart() {
        fragment.runningRequest = true;
        fragment.restaurantRequest = this.request;
    }

    /**
     * Left empty: on success runningRequest is cleared by RestaurantListResponseTask instead.
     */
    @Override
    public void onResponse(JSONResponse response) {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        fragment.runningRequest = false;
    }
}
