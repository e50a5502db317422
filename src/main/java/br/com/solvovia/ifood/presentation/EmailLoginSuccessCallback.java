/*
 * Handles a completed e-mail login call: loading is hidden first in both branches, then code "00"
 * means the login was accepted and goes to handleLoginResponse, and any other code shows the
 * server messages.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * Answer of the e-mail login: the account is kept, or the server's messages (e.g. a wrong password)
 * are shown.
 */
class EmailLoginSuccessCallback implements ServiceCall.SuccessListener {
    final LoginActivity activity;

    EmailLoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONResponse response) {
        activity.hideLoading();
        // Calling equals on the literal sends a null code to the message branch instead of
        // throwing.
        if ("00".equals(response.getCode())) {
            activity.handleLoginResponse(response);
        } else {
            activity.showMessages(response.getMessages());
        }
    }
}
