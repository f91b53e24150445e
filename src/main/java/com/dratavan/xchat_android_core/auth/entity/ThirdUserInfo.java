package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * The profile a QQ or WeChat sign-in hands over, used to prefill the new user's profile.
 */
@Data
public class ThirdUserInfo implements Serializable {
    private String platform;
    private String userName;
    private String userGender;
    private String userIcon;
}
