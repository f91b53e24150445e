/*
 * Callback contract for room member screens: delivering user lists, asking for a refresh, setting
 * per-account state with an enter tag and highlight flag, and switching a chat room member online
 * or offline.
 */
package com.dratavan.cutesound.avroom.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface RoomMemberView extends BaseMvpView {
    void onUsers(List<UserInfo> list);
    void onRefreshUsers();
    void setUserState(int enterTag, String account, boolean highLight);
    void setUserOnline(ChatRoomMember mChatRoomMember, boolean online);

}
