package com.dratavan.xchat_android_core.home.bean;

/**
 * A panel of HomeRoom.getPanelList(); nothing reads its content.
 */
public class RoomRecommendInfoPanelListBean {
}
