package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

/**
 * Drives progress and error UI for a delivery-tax request. The card's context must be a
 * BaseActivity, or every callback fails its cast.
 */
class OrderTaxRequestCallback extends ServiceListener {
    final CardPreviousOrders cardView;
    final ServiceCall callback;

    OrderTaxRequestCallback(CardPreviousOrders cardView, ServiceCall callback) {
        this.cardView = cardView;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        ((BaseActivity) cardView.getContext()).showProgress(cardView.getContext().getString(R.string.preview_order_calculating_delivery_tax));
    }

    @Override
    public void onError(String... messages) {
        ((BaseActivity) cardView.getContext()).showMessages(messages);
    }

    @Override
    public void onSuccess(JSONResponse response) {
        ((BaseActivity) cardView.getContext()).hideProgress();
    }

    /**
     * The retry dialog receives the ServiceCall given at construction.
     */
    @Override
    public void onFailure(String title, String message) {
        ((BaseActivity) cardView.getContext()).showRetryDialog(title, message, callback);
    }
}
