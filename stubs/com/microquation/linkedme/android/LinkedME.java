// Stand-in for the LinkedME deep-link SDK (an outside link service, not served): no link ever arrives.
package com.microquation.linkedme.android;

public class LinkedME {

    private static final LinkedME INSTANCE = new LinkedME();

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void setImmediate(boolean immediate) {
    }
}
