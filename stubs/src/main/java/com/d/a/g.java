// Stand-in for the route finder's request (outside service, not rebuilt): no directions service is
// asked; the one route is the straight line through the given points, handed to the listener.
package com.d.a;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class g {

    private final j listener;
    private final List<LatLng> waypoints;

    g(j listener, List<LatLng> waypoints) {
        this.listener = listener;
        this.waypoints = waypoints;
    }

    public void execute() {
        listener.c();
        if (waypoints.size() < 2) {
            listener.a(new f("A route needs at least two points"));
            return;
        }
        ArrayList<e> routes = new ArrayList<>();
        routes.add(new e(new ArrayList<>(waypoints)));
        listener.a(routes, 0);
    }
}
