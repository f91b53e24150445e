package com.dratavan.xchat_android_core.manager;

import java.util.List;

/**
 * A change of the user's IM relations; event 2: the friends (accounts) are now these.
 */
public class RelationShipEvent {
    public final int event;
    public final List<String> accounts;

    public RelationShipEvent(int event, List<String> accounts) {
        this.event = event;
        this.accounts = accounts;
    }
}
