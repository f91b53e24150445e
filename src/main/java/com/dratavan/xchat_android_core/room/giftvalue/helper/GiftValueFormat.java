/*
 * Formats a gift value for display: 999999 stays as digits, 1234567 becomes 123w by truncating
 * division by 10000, and 100000000 or more is capped.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

/**
 * 礼物值格式化
 */
public class GiftValueFormat {

    public static String longToString(long value){
        String s;
        if(value < 1000000){
            s = String.valueOf(value);
        }else if(value >= 100000000){
            s = "9999w+";
        }else{
            s =  value / 10000 + "w";
        }
        return s;
    }
}
