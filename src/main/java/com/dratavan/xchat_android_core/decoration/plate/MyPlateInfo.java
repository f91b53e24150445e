package com.dratavan.xchat_android_core.decoration.plate;

import java.io.Serializable;

import lombok.Data;

/**
 * One nameplate the user holds: nameplateId is the plate's kind, userNameplateId this user's copy,
 * textDesc the words made on it (empty until made). status: 1 valid, 2 expired.
 */
@Data
public class MyPlateInfo implements Serializable {
    private long nameplateId;
    private long userNameplateId;
    private String namePlateName;
    private String pic;
    private String textDesc;
    private int status;
    private int expireDays;
    private boolean used;
}
