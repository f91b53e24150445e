/*
 * Pairs one SignInListBean reward configuration with a loginDay number. Both are plain fields
 * filled through setters, and checkInConfig stays null until one is assigned.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

public class SignInSetBean implements Serializable {

    public SignInListBean getCheckInConfig() {
        return checkInConfig;
    }

    public void setCheckInConfig(SignInListBean checkInConfig) {
        this.checkInConfig = checkInConfig;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public void setLoginDay(int loginDay) {
        this.loginDay = loginDay;
    }

    private SignInListBean checkInConfig;

    private int loginDay;


}
