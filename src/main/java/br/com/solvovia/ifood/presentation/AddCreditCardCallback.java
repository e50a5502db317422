/*
 * Shows the loading dialog when AddCreditCardActivity's save request starts and hides it when an
 * answer or error arrives. On error it shows the retry dialog for the stored call.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

/**
 * Loading and errors of AddCreditCardActivity's save call; CreditCardSaveCallback handles its answer.
 */
class AddCreditCardCallback extends ServiceListener {

    final AddCreditCardActivity activity;

    /**
     * Kept so that the Repeat button in the error dialog resends this same request.
     */
    final ServiceCall call;

    AddCreditCardCallback(AddCreditCardActivity activity, ServiceCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onMessages(String... messages) {
        activity.showMessages(messages);
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        activity.hideLoading();
        activity.showRequestError(title, message, call);
    }
}
