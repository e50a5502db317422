/*
 * Receives the payment options response and starts a new thread that passes it to the drawer's
 * handlePaymentsResponse, keeping that work off the calling thread.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class PaymentResponseHandler extends ResponseListener {

    final RestaurantFilterDrawer owner;

    PaymentResponseHandler(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONResponse response) {
        new Thread(new PaymentResponseRunnable(this, response)).start();
    }
}
