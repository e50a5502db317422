/*
 * Error listener of the login service call; it restores the screen and shows the server's
 * messages.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * The e-mail login could not reach the server.
 */
class LoginErrorCallback implements ServiceCall.ErrorListener {
    final LoginActivity activity;

    LoginErrorCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(JSONResponse response) {
        // The spinner that LoginEnterClickListener turned on is hidden first. The failure is then
        // tracked and the response's messages are shown.
        activity.hideLoading();
        TrackingManager.trackLoginError();
        activity.showMessages(response.getMessages());
    }
}
