/*
 * Progress and error hooks for sending a suggestion, reached through the click listener's
 * activity: onStart shows the sending message, a response or error hides it, and an error passes
 * title, message and the call to showRequestError.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class SuggestSubmitRequestCallback extends ServiceListener {
    final SuggestSubmitClickListener listener;
    final ServiceCall request;

    SuggestSubmitRequestCallback(SuggestSubmitClickListener listener, ServiceCall request) {
        super();
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onStart() {
        this.listener.activity.showLoading(this.listener.activity.getString(R.string.suggest_sending));
    }

    /**
     * Messages delivered with the call are ignored.
     */
    @Override
    public void onMessages(String... strings) {
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.listener.activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        this.listener.activity.hideLoading();
        this.listener.activity.showRequestError(title, message, this.request);
    }
}
