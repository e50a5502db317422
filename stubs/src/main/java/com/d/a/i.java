// Stand-in for the route finder's request builder (outside service, not rebuilt).
package com.d.a;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

public class i {

    private j listener;
    private LatLng[] waypoints;

    public i a(c_2 travelMode) {
        // a straight route is the same for every travel mode
        return this;
    }

    public i a(j listener) {
        this.listener = listener;
        return this;
    }

    public i a(LatLng... waypoints) {
        this.waypoints = waypoints;
        return this;
    }

    public g a() {
        return new g(listener, Arrays.asList(waypoints));
    }
}
