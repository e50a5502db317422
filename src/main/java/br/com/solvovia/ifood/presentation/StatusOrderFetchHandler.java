package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Poll results go to handleStatusResponse, unlike the other order handlers, which use
 * handleOrderResponse.
 */
class StatusOrderFetchHandler extends ResponseListener {
    final ConnectionRetryRunnable retry;

    StatusOrderFetchHandler(ConnectionRetryRunnable retry) {
        super();
        this.retry = retry;
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.retry.task.activity.handleStatusResponse(response);
    }
}
