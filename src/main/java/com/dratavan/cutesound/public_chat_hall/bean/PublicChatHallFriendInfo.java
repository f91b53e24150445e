package com.dratavan.cutesound.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/** A row of the @-friend picker: a friend and whether it is picked. */
@Data
public class PublicChatHallFriendInfo {
    private UserInfo userInfo;
    private boolean selected;

    public PublicChatHallFriendInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
