/*
 * Service callbacks for a next-page restaurant request: when it starts, the adapter is told to add
 * its now header, and an error is reported by the host activity together with the failed call.
 * Messages and responses are ignored here.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class RestaurantPageServiceCallback extends ServiceListener {
    final RestaurantListScrollListener parent;
    final ServiceCall request;

    RestaurantPageServiceCallback(RestaurantListScrollListener parent, ServiceCall request) {
        super();
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onStart() {
        parent.fragment.restaurantAdapter.addNowHeader();
    }

    @Override
    public void onMessages(String... message) {

    }

    @Override
    public void onResponse(JSONResponse response) {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Skipped once the fragment is detached, since getActivity() is then null.
        if (parent.fragment.isAdded()) {
            ((BaseActivity) parent.fragment.getActivity()).showRequestError(errorCode, errorMessage, request);
        }
    }
}
