/*
 * Holds one payment response and its handler; running it calls handlePaymentsResponse on the
 * handler's drawer with that response.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;

class PaymentResponseRunnable implements Runnable {

    final PaymentResponseHandler handler;
    final JSONResponse response;

    PaymentResponseRunnable(PaymentResponseHandler handler, JSONResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        handler.owner.handlePaymentsResponse(response);
    }
}
