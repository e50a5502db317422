// Stand-in for PayPal's risk pairing service (outside service, not rebuilt): a() is the shared
// instance, h() the pairing id that goes with a PayPal checkout.
package com.g.a.a.a;

import java.util.UUID;

public class f {

    private static f instance;

    private final String pairingId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public String h() {
        return pairingId;
    }
}
