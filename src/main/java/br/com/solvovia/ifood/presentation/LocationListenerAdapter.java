/*
 * When a device location arrives, notifies the activity and then starts its address search, in
 * that order; the Location value itself is not used.
 */
package br.com.solvovia.ifood.presentation;

import android.location.Location;

class LocationListenerAdapter implements LocationCallback {

    final MainPrivateLabelActivity activity;

    LocationListenerAdapter(MainPrivateLabelActivity activity) { this.activity = activity; }

    @Override
    public void onLocation(Location location) {
        activity.onLocationReceived();
        activity.startAddressSearch();
    }
}
