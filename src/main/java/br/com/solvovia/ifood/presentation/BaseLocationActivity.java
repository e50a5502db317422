/*
 * Gives activities the device position: startLocationUpdates registers one shared listener with
 * every enabled provider, stopLocationUpdates removes that same listener, and getCurrentLocation
 * picks the newest cached fix among the enabled providers. The listener object is the state that
 * start and stop share, so stop only unregisters what start registered through this instance.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * A BaseActivity that knows the device's position.
 */
public class BaseLocationActivity extends BaseActivity {

    /**
     * The newest position any location provider has, or null when there is none or location
     * permission is missing.
     */
    public Location getCurrentLocation() {
        // The check runs on every call, so a permission revoked later is noticed; without it null
        // is returned before the location service is touched.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers, and providers with no cached fix are
        // skipped; a later getTime wins, e.g. a gps fix at 5000 ms beats a network fix at 2000 ms.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * One instance is passed both to requestLocationUpdates and to removeUpdates, so it must stay
     * the same object; its callbacks do nothing, as positions are read back through
     * getLastKnownLocation.
     */
    private final LocationListener locationUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Below Android M permissions are granted at install.
     */
    public boolean hasLocationPermission() {
        // On M and above only a granted fine-location permission counts; coarse location alone
        // gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the enabled providers reporting, so getCurrentLocation gets fresh fixes.
     */
    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates() {
        if (hasLocationPermission()) {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                // minTime 1000 ms and minDistance 0 m, so a provider may report every second even
                // when the device has not moved; without permission nothing is registered.
                manager.requestLocationUpdates(provider, 1000, 0, locationUpdates);
            }
        }
    }

    /**
     * One removeUpdates call drops the listener from every provider that start registered it with.
     */
    @SuppressWarnings("MissingPermission")
    public void stopLocationUpdates() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationUpdates);
    }
}
