package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * One styled piece of a system message: its text, colour ("#RRGGBB"), size in sp, boldness, and
 * where a tap on it leads (routerType 0: nowhere).
 */
@Data
public class ErbanSysMsgComponent implements Serializable {
    private String content;
    private String fontColor;
    private float fontSize;
    private boolean fontBold;
    private int routerType;
    private int routerValue;
}
