package com.dratavan.cutesound.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/** A row of the @-friend picker: a search result and whether it is picked. */
@Data
public class PublicChatHallSearchRoomInfo {
    private UserInfo userInfo;
    private boolean selected;

    public PublicChatHallSearchRoomInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
