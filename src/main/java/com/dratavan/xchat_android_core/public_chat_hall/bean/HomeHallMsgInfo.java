package com.dratavan.xchat_android_core.public_chat_hall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of the home page's public hall strip: itemType 3 is a time tip, messageType 1 a text and
 * 2 a gift sent to targetNick.
 */
@Data
public class HomeHallMsgInfo implements MultiItemEntity {
    private int itemType;
    private String formatTime;
    private String nick;
    private String senderAvatar;
    private String content;
    private int messageType;
    private String targetNick;
    private String giftImage;
    private int giftCount;
    private String userLevelUrl;
    private String userCharmLevelUrl;
}
