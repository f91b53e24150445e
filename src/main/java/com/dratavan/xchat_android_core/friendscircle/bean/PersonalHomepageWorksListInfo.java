package com.dratavan.xchat_android_core.friendscircle.bean;

/**
 * A voice work on a personal homepage. status 5 = the work no longer exists (it may still be in a liked list).
 */
public class PersonalHomepageWorksListInfo {

    private String id;
    private int status;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
