package com.dratavan.xchat_android_core.wheelsurf.bean;

import com.dratavan.xchat_android_core.room.bean.PrizeInfo;

/**
 * One prize of a turntable result, shown by WheelSurfResultAdapter as a PrizeInfo.
 */
public class WheelSurfPrizeInfoBean extends PrizeInfo {
}
