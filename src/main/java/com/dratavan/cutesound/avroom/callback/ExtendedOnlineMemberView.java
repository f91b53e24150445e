/*
 * Adds delivery of raw chat room members with a total count to the online-member callbacks.
 */
package com.dratavan.cutesound.avroom.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface ExtendedOnlineMemberView extends OnlineMemberView {
    void onChatMembers(List<ChatRoomMember> members, int total);
}
