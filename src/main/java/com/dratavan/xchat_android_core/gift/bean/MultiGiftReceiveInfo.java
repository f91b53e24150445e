package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

/**
 * A gift sent to several mic seats at once: the sender and gift of GiftReceiveInfo, the
 * receivers in targetUids.
 */
public class MultiGiftReceiveInfo extends GiftReceiveInfo implements Serializable {
}
