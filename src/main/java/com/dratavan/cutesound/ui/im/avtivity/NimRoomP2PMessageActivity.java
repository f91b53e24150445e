package com.dratavan.cutesound.ui.im.avtivity;

import android.content.Context;

/** The private chat opened from inside a room (its message tab, user cards, lists), over the running room. */
public class NimRoomP2PMessageActivity extends NimP2PMessageActivity {

    public static void start(Context context, String account) {
        start(context, account, NimRoomP2PMessageActivity.class);
    }
}
