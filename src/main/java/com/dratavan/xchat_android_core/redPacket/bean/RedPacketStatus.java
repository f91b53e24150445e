/*
 * Status codes for red packets, plus a mutable status and grabbed-amount pair.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

public class RedPacketStatus{

    public static final int NORMAL = 1;//有效
    public static final int GRABBED = 2;//已领光
    public static final int EMPTY = 3;//无效
    public static final int OVERDUE = 4;//过期

    public int status;
    public int grabAmount;

}
