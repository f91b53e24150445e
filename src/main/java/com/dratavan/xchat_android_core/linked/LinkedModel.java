package com.dratavan.xchat_android_core.linked;

import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;

/** Keeps the deep link the app was opened with until it has been acted on. */
public class LinkedModel {
    private static final LinkedModel INSTANCE = new LinkedModel();

    private LinkedInfo linkedInfo;

    public static LinkedModel get() {
        return INSTANCE;
    }

    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
