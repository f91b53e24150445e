/*
 * Carries the data of a whole-server gift banner inside BaseProtocol: the sender and receiver
 * nicks and avatars, the gift picture and animation urls, the count, the message, and the room it
 * was sent in.
 */
package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.bean.BaseProtocol;

import java.io.Serializable;

import lombok.Data;

/**
 * A whole-server gift banner: who sent what to whom, in which room, and how long it stays.
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {

    @Data
    public static class DataBean implements Serializable {
        private String sendUserNick;
        private String sendUserAvatar;
        private String recvUserNick;
        private String recvUserAvatar;
        private String giftUrl;
        private String svgaImgUrl;
        private int giftNum;
        private String msg;
        private String kiMeGift;
        private String levelNum;
        private long notifyStaySecond;
        private int triggerType;
        private boolean wholeMicro;
        private long roomUid;
        private long roomErbanNo;
        private String roomTitle;
    }
}
