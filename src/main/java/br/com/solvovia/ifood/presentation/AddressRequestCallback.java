/*
 * Maps the steps of a web service request onto the activity. A start shows the loading indicator
 * and a response hides it. Messages are shown as they arrive. An error is shown together with the
 * activity's serviceCall field.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class AddressRequestCallback extends ServiceListener {

    final AddressAddActivity activity;

    AddressRequestCallback(AddressAddActivity parent) {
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

        // activity.serviceCall is read when the error arrives, so it is whatever call the activity
        // holds at that moment.
        activity.showRequestError(title, message, activity.serviceCall);
    }
}
