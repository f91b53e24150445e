package com.dratavan.xchat_android_core.room.box.bean;

/**
 * The box crit activity (box/crit/act): the same fields as the crit part of BoxActInfo.
 */
public class BoxCritActInfo extends BoxActInfo.OpenBoxCritActBean {
}
