package com.dratavan.xchat_android_core.home.bean;

/**
 * An entry of `home/v2/list` (declared in HomeModel's API, not called).
 */
public class RoomRecommendInfo {
}
