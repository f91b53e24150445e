package com.dratavan.cutesound.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/** A row of the @-friend picker: a fan and whether it is picked. */
@Data
public class PublicChatHallFansInfo {
    private UserInfo fansInfo;
    private boolean selected;

    public PublicChatHallFansInfo(UserInfo fansInfo) {
        this.fansInfo = fansInfo;
    }
}
