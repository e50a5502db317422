/*
 * Listener for a location request by GPS. It logs the start and the response at error level and
 * ignores server messages. On error it passes the title and message to the activity with the
 * ServiceCall given at construction.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class LocationGpsCallback extends ServiceListener {

    final AddressAddActivity activity;
    /**
     * The call handed to showRequestError on failure; it is fixed per listener instead of being
     * read from the activity.
     */
    final ServiceCall locationCallback;

    LocationGpsCallback(AddressAddActivity parent, ServiceCall callback) {
        activity = parent;
        this.locationCallback = callback;
    }

    @Override
    public void onMessages(String... messages) {
        // do nothing
    }

    @Override
    public void onStart() {
        Log.e(AddressAddActivity.TAG, "requestLocationByGPS: pre");
    }

    @Override
    public void onResponse(JSONResponse response) {
        Log.e(AddressAddActivity.TAG, "requestLocationByGPS: post");
    }

    @Override
    public void onError(String title,
                        String message) {
        Log.e(AddressAddActivity.TAG, "requestLocationByGPS: alert");

        activity.showRequestError(title, message, locationCallback);
    }
}
