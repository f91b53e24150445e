package com.dratavan.xchat_android_core.room.bean;

/**
 * The answer of box/open/status (查询宝箱任务完成情况). No caller reads a field of it yet.
 */
public class BoxOpenStatusInfo {
}
