package com.dratavan.xchat_android_core.activity.bean;

import java.io.Serializable;

import lombok.Data;

/** A lottery activity's notice: its picture, and the activity's page that a tap opens. */
@Data
public class LotteryInfo implements Serializable {
    private String pict;
    private String skipUrl;
}
