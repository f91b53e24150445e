package com.dratavan.xchat_android_core.home.bean;

/**
 * The answer of `/home/v2/hotindex` as HomeModel.getNewHomeData returns it; no caller reads its content.
 */
public class NewHomeInfo {
}
