/*
 * Callback contract for the mic seat area: seat info for a position and uid, the open state of a
 * seat (optionally with the room info), clearing or locking all seats, and the action menu for an
 * account.
 */
package com.dratavan.cutesound.avroom.callback;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;
import com.dratavan.xchat_android_library.widget.ActionItem;

import java.util.List;

public interface RoomMicView extends BaseMvpView {
    void onMicInfo(RoomMicInfo micInfo, int micPosition, long uid);
    void onRefreshMics();
    void setMicState(int position, String account, boolean open);
    /**
     * Same as setMicState but also hands over the room info, for callers that need room settings
     * while updating a seat.
     */
    void setMicStateWithRoom(int position,String account,boolean open,RoomInfo mRoomInfo);
    void clearMics();
    void lockMics();
    void onMicItems(List<ActionItem> actionItems, String account);
    /** The seats were read again from the chat room's queue (after a reconnection). */
    void onMicQueueUpdated();
    /**
     * Unlike the other members this returns data: the action items for one seat, keyed by int in a
     * SparseArray, built from the seat position, the member on it and the room.
     */
    SparseArray<ActionItem> buildMicViews(int micPosition, ChatRoomMember mChatRoomMember, RoomInfo roomInfo);
}
