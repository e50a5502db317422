/*
 * Hands each response object unchanged to the activity's handleResponse; the listener holds
 * nothing but the activity reference.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class ResponseForwarder extends ResponseListener {

    final AddressAddActivity activity;

    ResponseForwarder(AddressAddActivity parent) {
        activity = parent;
    }

    @Override
    public void onResponse(JSONResponse object) {
        activity.handleResponse(object);
    }
}
