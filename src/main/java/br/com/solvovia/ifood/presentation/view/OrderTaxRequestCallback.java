/*
 * Request listener that shows the delivery tax call's progress and outcome on the screen hosting
 * the card. onStart shows a loading message, onResponse hides it, and onError hides it before
 * passing the title, message and stored call to showRequestError. Each method casts the card's
 * context to BaseActivity, so the card must live in one.
 */
package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

class OrderTaxRequestCallback extends ServiceListener {
    final CardPreviousOrders cardView;
    final ServiceCall call;

    OrderTaxRequestCallback(CardPreviousOrders cardView, ServiceCall call) {
        this.cardView = cardView;
        this.call = call;
    }

    @Override
    public void onStart() {
        ((BaseActivity) cardView.getContext()).showLoading(cardView.getContext().getString(R.string.preview_order_calculating_delivery_tax));
    }

    @Override
    public void onMessages(String... messages) {
        ((BaseActivity) cardView.getContext()).showMessages(messages);
    }

    @Override
    public void onResponse(JSONResponse response) {
        ((BaseActivity) cardView.getContext()).hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        ((BaseActivity) cardView.getContext()).hideLoading();
        ((BaseActivity) cardView.getContext()).showRequestError(title, message, call);
    }
}
