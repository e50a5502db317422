/*
 * Stateless, so one instance can serve any number of animations.
 */
package br.com.solvovia.ifood.mechanism;

import com.google.android.gms.maps.model.LatLng;

/**
 * Straight-line interpolation between two positions, taking the short way across the 180th
 * meridian.
 */
public class LatLngInterpolator {

    public LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.latitude - a.latitude) * fraction + a.latitude;
        double lngDelta = b.longitude - a.longitude;
        if (Math.abs(lngDelta) > 180) {
            // Example: from 170 to -170, the delta -340 becomes 20, so the midpoint longitude is
            // 180 rather than 0. The result can lie past 180 and is passed to LatLng unchanged.
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        double lng = lngDelta * fraction + a.longitude;
        return new LatLng(lat, lng);
    }
}
