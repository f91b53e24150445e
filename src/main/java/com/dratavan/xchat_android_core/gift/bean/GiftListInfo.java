/*
 * Holds the catalogue as the single gift list, with Lombok-made accessors.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The gift catalogue.
 */
@Data
public class GiftListInfo implements Serializable {
    private List<GiftInfo> gift;
}
