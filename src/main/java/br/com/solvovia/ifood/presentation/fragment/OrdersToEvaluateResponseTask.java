/*
 * Delivers one orders-to-evaluate response to UserAreaFragment, reached through the listener's
 * fragment field. run clears loadingEvaluations and then hands the response to
 * handleOrdersToEvaluateResponse.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class OrdersToEvaluateResponseTask implements Runnable {
    final OrdersToEvaluateSuccessListener listener;
    final JSONResponse response;

    OrdersToEvaluateResponseTask(OrdersToEvaluateSuccessListener listener, JSONResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The flag is cleared before handling, so the handler sees the evaluations load as
        // finished.
        listener.fragment.loadingEvaluations = false;
        listener.fragment.handleOrdersToEvaluateResponse(response);
    }
}
