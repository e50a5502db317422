// Stand-in for the route finder's travel mode (outside service, not rebuilt).
package com.d.a;

public enum c_2 {
    DRIVING
}
