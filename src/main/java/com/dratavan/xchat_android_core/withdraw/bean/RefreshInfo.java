package com.dratavan.xchat_android_core.withdraw.bean;

/**
 * Posted on EventBus when the bound Alipay account changed, so withdrawal screens reload it.
 */
public class RefreshInfo {
}
