/*
 * Response callback that hands every response, unchecked, to StatusOrderActivity. Any filtering by
 * result code or by which request was made happens in handleOrderResponse.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Another forwarder to handleOrderResponse, so the activity cannot tell which handler delivered a
 * response.
 */
class StatusOrderLatestHandler extends ResponseListener {
    final StatusOrderActivity activity;

    StatusOrderLatestHandler(StatusOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.activity.handleOrderResponse(response);
    }
}
