// Stand-in for the LinkedME deep-link SDK (an outside link service, not served): no link ever arrives.
package com.microquation.linkedme.android;

public class LinkedME {

    private static final LinkedME INSTANCE = new LinkedME();

    /** getInstance */
    public static LinkedME a() {
        return INSTANCE;
    }

    /** setImmediate */
    public void a(boolean immediate) {
    }
}
