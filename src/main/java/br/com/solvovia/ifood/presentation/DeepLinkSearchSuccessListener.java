/*
 * Forwards the deep-link restaurant search response unchanged to SplashScreen.onRestaurantsLoaded;
 * DeepLinkSearchErrorListener makes the same call with null on failure.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

class DeepLinkSearchSuccessListener implements ServiceCall.SuccessListener {
    final SplashScreen activity;

    DeepLinkSearchSuccessListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONResponse response) {
        activity.onRestaurantsLoaded(response);
    }
}
