/*
 * Keeps the restaurant list fragment's request state in step with the first restaurant search.
 * onStart marks the request as running and stores it on the fragment. onError clears the flag. A
 * successful answer is not handled here: RetrieveRestaurantListResponseCallback clears the flag
 * instead.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

/**
 * Stages of the first restaurant search: marks the request as running while it is in flight.
 */
class RetrieveRestaurantListCallback extends ServiceListener {
    final RestaurantListFragment fragment;
    final ServiceCall request;

    RetrieveRestaurantListCallback(RestaurantListFragment fragment, ServiceCall request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onStart() {
        fragment.runningRequest = true;
        // The fragment keeps the call object so its own code can refer to the search in flight.
        fragment.restaurantRequest = request;
    }

    @Override
    public void onMessages(String... messages) {
        // getActivity returns null once the fragment is detached, so messages that arrive after
        // that are dropped.
        if (fragment.isAdded()) {
            ((BaseActivity) fragment.getActivity()).showMessages(messages);
        }
    }

    @Override
    public void onResponse(JSONResponse response) {
    }

    @Override
    public void onError(String title, String message) {
        // Only the error path clears the flag here, because onResponse is left empty.
        fragment.runningRequest = false;
    }
}
