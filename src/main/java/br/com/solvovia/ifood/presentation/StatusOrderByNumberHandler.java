/*
 * Response callback for an order lookup. It delivers every JSONResponse, whatever its code, to
 * StatusOrderActivity.handleOrderResponse, which must therefore check the result itself.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Forwards each order response unchanged to the activity's handleOrderResponse.
 */
class StatusOrderByNumberHandler extends ResponseListener {
    final StatusOrderActivity activity;

    StatusOrderByNumberHandler(StatusOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.activity.handleOrderResponse(response);
    }
}
