package com.dratavan.xchat_android_core.wheelsurf.bean;

/**
 * The caller's own line of the magic rank, in the fields of the ranked lines.
 */
public class WheelSurfMeInfo extends WheelSurfMagicRankBean.TurnRankVoList {
}
