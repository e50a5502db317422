/*
 * Response callback with no logic of its own: whatever JSONResponse arrives is handed untouched to
 * StatusOrderActivity, which alone decides what it means.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Routes responses to handleOrderResponse, the same path the other order handlers use.
 */
class StatusOrderRecentHandler extends ResponseListener {
    final StatusOrderActivity activity;

    StatusOrderRecentHandler(StatusOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.activity.handleOrderResponse(response);
    }
}
