/*
 * Adds paging to the chat room member callbacks: a signal that loading more has started and each
 * further batch of users.
 */
package com.dratavan.cutesound.avroom.callback;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public interface RoomUserView extends ChatRoomMemberView {
    void onMoreUsers(List<UserInfo> userInfos);

    void onLoadMoreStart();
}
