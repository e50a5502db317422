/*
 * Handles the start of the previous-orders request and pairs with PreviousOrdersSuccessListener.
 * onStart sets loadingPrevious to true, and PreviousOrdersResponseTask sets it back to false when
 * a response is handled. The remaining callbacks do nothing.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Marks previous orders as loading when the request starts. onError and the other callbacks leave
 * loadingPrevious as it is.
 */
class PreviousOrdersStartListener extends ServiceListener {
    final UserAreaFragment fragment;

    PreviousOrdersStartListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingPrevious = true;
    }

    @Override
    public void onMessages(String... messages) {

    }

    @Override
    public void onResponse(JSONResponse response) {

    }

    @Override
    public void onError(String title, String message) {

    }
}
