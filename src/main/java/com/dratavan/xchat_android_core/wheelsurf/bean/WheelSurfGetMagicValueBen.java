/*
 * Plain mutable holder for current and maximum magic values, plus an opening time and duration.
 */
package com.dratavan.xchat_android_core.wheelsurf.bean;

public class WheelSurfGetMagicValueBen {
    //当前魔力值
    public int curMagicValue;
    //最大魔力值
    public int maxMagicValue;
    //魔力开启时间
    public long magicOpenTime;
    //魔力持续时间
    public int magicDuration;
}
