/*
 * Delivers one previous-orders response to UserAreaFragment through the listener's fragment field.
 * run clears loadingPrevious and then passes the response to handlePreviousOrdersResponse.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class PreviousOrdersResponseTask implements Runnable {
    final PreviousOrdersSuccessListener listener;
    final JSONResponse response;

    PreviousOrdersResponseTask(PreviousOrdersSuccessListener listener, JSONResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The flag is cleared before handling, so the handler sees the previous-orders load as
        // finished.
        listener.fragment.loadingPrevious = false;
        listener.fragment.handlePreviousOrdersResponse(response);
    }
}
