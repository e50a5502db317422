/*
 * Maps any failure of the deep-link restaurant search to SplashScreen.onRestaurantsLoaded(null),
 * so null marks the failure and the error response itself is dropped.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * A failed restaurant search goes on with the normal launch.
 */
class DeepLinkSearchErrorListener implements ServiceCall.ErrorListener {
    final SplashScreen activity;

    DeepLinkSearchErrorListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onError(JSONResponse response) {
        activity.onRestaurantsLoaded(null);
    }
}
