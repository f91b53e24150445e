/*
 * Reuses the manager-list screen and swaps its three hooks: the title, a query for up to LIMIT
 * blacklisted members, and a remove that clears the blacklist mark in the current room. Loading,
 * display and item clicks come unchanged from RoomManagerListActivity.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

import io.reactivex.Single;

/**
 * The current room's blacklist, each user with a button that lets them in again.
 */
public class RoomBlackListActivity extends RoomManagerListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.room_black_list;
    }

    @Override
    protected Single<List<ChatRoomMember>> query() {
        return model.queryBlackList(LIMIT);
    }

    @Override
    protected void remove(String account, CallBack<ChatRoomMember> callBack) {
        // Passing false lifts the block. The room id is read from AvRoomDataManager when the row
        // is tapped, not when the screen opens.
        model.markBlackList(AvRoomDataManager.get().getRoomId(), account, false, callBack);
    }
}
