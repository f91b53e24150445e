package com.dratavan.xchat_android_core.home.bean;

/**
 * The answer of `/home/v2/hotindex` as HomeModel's getMainHotData reads it; nothing reads its content.
 */
public class HomeInfo {
}
