/*
 * Error path of the forgot-password request in ForgotPasswordActivity: the loading indicator goes
 * away, then the messages from the response are shown.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * The password request could not reach the server.
 */
class PasswordRequestErrorCallback implements ServiceCall.ErrorListener {
    final ForgotPasswordActivity activity;

    PasswordRequestErrorCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(JSONResponse response) {
        // Hidden first, so the indicator does not stay over the messages.
        activity.hideLoading();
        activity.showMessages(response.getMessages());
    }
}
