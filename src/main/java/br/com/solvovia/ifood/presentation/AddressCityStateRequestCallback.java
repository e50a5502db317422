/*
 * Ties a street, city and state lookup of AddressAddActivity to the screen's feedback. The loading
 * dialog is shown when the request starts and hidden when the answer arrives. Server messages go
 * to a dialog, and an error opens the retry dialog for the activity's current request.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Same lifecycle handling as AddressRequestCallback: progress around the request, warnings and
 * alerts passed to the activity.
 */
class AddressCityStateRequestCallback extends ServiceListener {

    final AddressAddActivity activity;

    AddressCityStateRequestCallback(AddressAddActivity parent) {
        this.activity = parent;
    }


    @Override
    public void onMessages(String... messages) {
        activity.showMessages(messages);
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title,
                               String message) {

        // serviceCall is read from the activity at alert time, not captured when the listener is
        // built.
        activity.showRequestError(title, message, activity.serviceCall);
    }
}
