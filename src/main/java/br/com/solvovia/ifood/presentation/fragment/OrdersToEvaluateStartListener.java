/*
 * Handles the start of the orders-to-evaluate request and pairs with
 * OrdersToEvaluateSuccessListener. The flag set to true in onStart is set back to false by
 * OrdersToEvaluateResponseTask when a response is handled, and the other callbacks do nothing.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Marks evaluations as loading when the request starts. onError and the other callbacks leave
 * loadingEvaluations as it is.
 */
class OrdersToEvaluateStartListener extends ServiceListener {
    final UserAreaFragment fragment;

    OrdersToEvaluateStartListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingEvaluations = true;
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
