/*
 * Only onResponse is overridden here, so any other ResponseListener callbacks keep the behaviour
 * they inherit.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

/**
 * Forwards a successful response to CardPreviousOrders.handleDeliveryFee for this card.
 */
class PreviousOrdersResponseCallback extends ResponseListener {
    /**
     * The card whose handleDeliveryFee receives each response.
     */
    final CardPreviousOrders cardView;

    PreviousOrdersResponseCallback(CardPreviousOrders cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onResponse(JSONResponse response) {
        cardView.handleDeliveryFee(response);
    }
}
