package com.dratavan.cutesound.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/** A row of the @-friend picker: a followed user and whether it is picked. */
@Data
public class PublicChatHallAttentionInfo {
    private UserInfo attentionInfo;
    private boolean selected;

    public PublicChatHallAttentionInfo(UserInfo attentionInfo) {
        this.attentionInfo = attentionInfo;
    }
}
