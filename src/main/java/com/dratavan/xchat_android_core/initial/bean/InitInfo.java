package com.dratavan.xchat_android_core.initial.bean;

import com.dratavan.xchat_android_core.initial.SplashComponent;

import java.io.Serializable;

import lombok.Data;

/**
 * The app's start-up data from /client/init: the splash ad, switches, rates and ids the other
 * models pick up.
 */
@Data
public class InitInfo implements Serializable {
    private SplashComponent splashVo;
    private FaceJson faceJson;
    /** The tip shown in the withdrawal dialog. */
    private String tax;
    private double exchangeGoldRate;
    private double exchangeRate;
    private String publicChatRoomId;
    private String publicChatRoomUid;
    private String miniAppId;
    private String publicAppId;
    private String tbZfNo;
    private String webHostName;
    private int certificationType;
    private boolean momentsCertificationSwitch;
    private boolean openBoxSwitch;
    private int openBoxSwitchLevelNo;

    /** The room stickers on offer, as the JSON the face model reads. */
    @Data
    public static class FaceJson implements Serializable {
        private String json;
    }
}
