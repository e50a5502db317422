package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

/**
 * Only alerts are acted on. Each alert is shown together with the call that raised it, and the
 * other hooks do nothing for filter requests.
 */
class FilterRequestCallback extends ServiceListener {

    final RestaurantSearchActivity owner;
    final ServiceCall serviceCall;

    FilterRequestCallback(RestaurantSearchActivity owner, ServiceCall serviceCall) {
        this.owner = owner;
        this.serviceCall = serviceCall;
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onPostResponse(JSONResponse r) {

    }

    @Override
    public void onWarnings(String... warnings) {

    }

    @Override
    public void onAlert(String title, String s) {
        owner.showAlert(title, s, serviceCall);
    }
}
