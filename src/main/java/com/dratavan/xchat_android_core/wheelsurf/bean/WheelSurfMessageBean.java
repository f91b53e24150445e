/*
 * Formats a prize broadcast line: the prize name is joined to its count with an x, and nicknames
 * longer than four characters are cut to four plus an ellipsis.
 */
package com.dratavan.xchat_android_core.wheelsurf.bean;

public class WheelSurfMessageBean {
    public String nickName;
    public String prizeName;
    public int prizeNum;

    public String getPrizeName(){
        return prizeName + "x" + prizeNum;
    }

    public String getNickName() {
        if(nickName.length() > 4){
            return  nickName.substring(0,4) + "...";
        }
        return nickName;
    }
}
