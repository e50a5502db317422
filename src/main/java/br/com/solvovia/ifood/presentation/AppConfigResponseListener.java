/*
 * Handles the splash screen's configuration request. A "00" answer has its "configuration" object
 * parsed into a map and saved through SplashScreen.saveConfiguration, and then the start screen is
 * opened. Any other outcome shows the warning dialog instead.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.HashMap;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Saves the application configuration and routes on; a failed call shows the warning dialog.
 */
class AppConfigResponseListener implements ServiceCall.SuccessListener, ServiceCall.ErrorListener {
    final SplashScreen activity;

    AppConfigResponseListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONResponse response) {
        // A non-"00" answer goes through onError, so it shows the same warning as a failed call
        // and the start screen is never opened.
        if (!"00".equals(response.getCode())) {
            onError(response);
            return;
        }
        activity.saveConfiguration(JsonParser.parseObject("configuration", HashMap.class, response.getData()));
        activity.routeToStartScreen();
    }

    @Override
    public void onError(JSONResponse response) {
        activity.showWarningDialog(activity.getString(R.string.splash_config_error));
    }
}
