package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

/**
 * One receiver's share of a lucky gift sent to all mic seats.
 */
public class MultiLuckyGiftReceiveInfo extends GiftReceiveInfo implements Serializable {
}
