/*
 * Drives the PreviewOrderActivity delivery-fee progress view through a cart request: shown on
 * start, hidden on response or on error. On error the activity's cartRequest goes to
 * showRequestError together with the title and message.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Shows the delivery-fee spinner while the cart is priced, and the error when it cannot be.
 */
class CartErrorListener extends ServiceListener {

    final PreviewOrderActivity activity;

    CartErrorListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.deliveryProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessages(String... messages) {
        activity.showMessages(messages);
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.deliveryProgress.setVisibility(View.GONE);
    }

    @Override
    public void onError(String title, String message) {
        activity.deliveryProgress.setVisibility(View.GONE);
        // The spinner is hidden before the error is shown, so it never stays visible behind the
        // error.
        activity.showRequestError(title, message, activity.cartRequest);
    }
}
