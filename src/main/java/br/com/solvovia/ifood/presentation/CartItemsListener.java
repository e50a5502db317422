/*
 * Hands every response of the cart pricing request to PreviewOrderActivity.handleDeliveryFee; this
 * listener keeps no state of its own.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

/**
 * The priced cart (delivery fee, totals) from the server.
 */
class CartItemsListener extends ResponseListener {

    final PreviewOrderActivity activity;

    CartItemsListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.handleDeliveryFee(response);
    }
}
