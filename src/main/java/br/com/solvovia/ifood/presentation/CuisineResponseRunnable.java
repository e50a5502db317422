/*
 * Holds one cuisine response and the handler that created it; running it calls
 * handleCuisinesResponse on the handler's drawer with that response.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;

class CuisineResponseRunnable implements Runnable {

    final CuisineResponseHandler handler;
    final JSONResponse response;

    CuisineResponseRunnable(CuisineResponseHandler handler, JSONResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        handler.owner.handleCuisinesResponse(response);
    }
}
