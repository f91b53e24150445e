/*
 * Carries one entry notice: who receives it, which effect to play and whether it also goes into
 * the IM message list. It is Serializable so it can travel as one object.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

public class CarEnterInfo implements Serializable {

    //接收提示的用户
    private String account;
    private String effect;//城堡进场动效

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        isSendMsg = sendMsg;
    }

    /**
     * Stays false until setSendMsg is called.
     */
    private boolean isSendMsg;//是否进IM消息列表
}
