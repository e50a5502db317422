// Stand-in for the route finder's failure (outside service, not rebuilt).
package com.d.a;

public class f extends Exception {

    public f(String message) {
        super(message);
    }
}
