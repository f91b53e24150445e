/*
 * Declares the callbacks that report seat member and seat state changes, room events by id and
 * account, seat selection, and refresh, clear and dismiss signals.
 */
package com.dratavan.cutesound.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface RoomMicCallback {
    void onMemberChanged(int index,ChatRoomMember chatRoomMember);
    void onSeatStateChanged(int micPosition);
    void onRoomEvent(long eventId, String account);
    void onSeatSelected(int position);
    void onRefresh();
    void onClear();
    void onDismiss();
}
