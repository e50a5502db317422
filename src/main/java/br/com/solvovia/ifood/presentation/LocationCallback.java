/*
 * Single-method callback through which location results are handed to a listener.
 */
package br.com.solvovia.ifood.presentation;

import android.location.Location;

/**
 * Told when the device reports a location, or when location permission is granted (then with
 * null).
 */
public interface LocationCallback {
    void onLocation(Location location);
}
