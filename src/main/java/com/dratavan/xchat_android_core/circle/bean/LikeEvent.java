/*
 * Wraps one MeCircleBean as a like event; the wrapped bean can be replaced later through
 * setDynamicInfo.
 */
package com.dratavan.xchat_android_core.circle.bean;

public class LikeEvent {
    MeCircleBean dynamicInfo;

    public LikeEvent(MeCircleBean dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public MeCircleBean getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(MeCircleBean dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }
}
