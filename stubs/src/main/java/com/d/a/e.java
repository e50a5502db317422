// Stand-in for the route finder's route (outside service, not rebuilt): the points it passes through.
package com.d.a;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class e {

    private final List<LatLng> points;

    public e(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
