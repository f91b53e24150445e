package com.dratavan.cutesound.team.view;

import android.content.Context;

/** The team chat opened from inside a room (its message tab), over the running room. */
public class NimTeamRoomMessageActivity extends NimTeamMessageActivity {

    public static void start(Context context, String tid) {
        start(context, tid, NimTeamRoomMessageActivity.class);
    }
}
