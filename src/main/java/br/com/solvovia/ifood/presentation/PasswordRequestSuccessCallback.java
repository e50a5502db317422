/*
 * Success path of the forgot-password request in ForgotPasswordActivity: code "00" leads to the
 * success dialog, any other code to the messages from the response.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * Answer of the password request: the success dialog, or the server's messages.
 */
class PasswordRequestSuccessCallback implements ServiceCall.SuccessListener {
    final ForgotPasswordActivity activity;
    final ServiceCall request;

    PasswordRequestSuccessCallback(ForgotPasswordActivity activity, ServiceCall request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(JSONResponse response) {
        activity.hideLoading();
        // The literal is the receiver, so a null code does not throw and simply falls into the
        // messages branch.
        if ("00".equals(response.getCode())) {
            activity.showSuccessDialog();
        } else {
            activity.showMessages(response.getMessages());
        }
    }
}
