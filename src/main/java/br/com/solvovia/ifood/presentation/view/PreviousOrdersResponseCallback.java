package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

/**
 * Forwards a successful response to CardPreviousOrders.access$5000 for this card.
 */
class PreviousOrdersResponseCallback extends ResponseListener {
    final CardPreviousOrders cardView;

    PreviousOrdersResponseCallback(CardPreviousOrders cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onSuccess(JSONResponse response) {
        CardPreviousOrders.access$5000(cardView, response);
    }
}
