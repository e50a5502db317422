package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Same lifecycle handling as AddressRequestCallback: progress around the request, warnings and
 * alerts passed to the activity.
 */
class AddressRequestCallbackAlt extends ServiceListener {

    final AddressAddActivity activity;

    AddressRequestCallbackAlt(AddressAddActivity parent) {
        this.activity = parent;
    }


    @Override
    public void onWarnings(String... messages) {
        activity.showWarnings(messages);
    }

    @Override
    public void onPreRequest() {
        activity.showProgress();
    }

    @Override
    public void onPostResponse(JSONResponse response) {
        activity.hideProgress();
    }

    @Override
    public void onAlert(String title,
                               String message) {

        // serviceCall is read from the activity at alert time, not captured when the listener is
        // built.
        activity.showAlert(title, message, activity.serviceCall);
    }
}
