// Stand-in for the route finder's listener (outside service, not rebuilt):
// a(f) failure, c() start, a(routes, shortestRouteIndex) success, d() cancelled.
package com.d.a;

import java.util.ArrayList;

public interface j {

    void a(f e);

    void c();

    void a(ArrayList<e> routes, int shortestRouteIndex);

    void d();
}
