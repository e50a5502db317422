/*
 * Listens to a drawer service call and reacts only to errors, handing the title, the message and
 * the originating call to showRequestError; the start, response and warning callbacks do nothing.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

class FilterRequestCallback extends ServiceListener {

    final RestaurantFilterDrawer owner;
    /**
     * Kept so the error path can hand the failing call to showRequestError.
     */
    final ServiceCall serviceCall;

    FilterRequestCallback(RestaurantFilterDrawer owner, ServiceCall serviceCall) {
        this.owner = owner;
        this.serviceCall = serviceCall;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONResponse response) {

    }

    @Override
    public void onMessages(String... warnings) {

    }

    @Override
    public void onError(String title, String message) {
        owner.showRequestError(title, message, serviceCall);
    }
}
