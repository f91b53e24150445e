package com.dratavan.xchat_android_core.luckymoney;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A team red packet ("lucky money") as the current user sees it: who sent it (senderUid, nick,
 * avatar) to which team (tId) with what greeting, and the user's claim of it: claimStatus 1 can be
 * opened, 2 claimed (amount is what the user got), 3 expired, 4 all taken. A claim tip also names
 * the receiver (receiveUid, receiveNick). The detail adds the number of packets and who got what.
 * A chat message keeps its copy in the message's local extension (convertToMap / convertMapToObject).
 */
public class LuckyMoneyInfo implements Serializable {
    private static final Gson GSON = new Gson();

    private long id;
    private int uid;
    private long senderUid;
    private String nick;
    private String avatar;
    private String tId;
    private String message;
    private double amount;
    private int status;
    private int claimStatus;
    private String receiveUid;
    private String receiveNick;
    private int num;
    private List<LuckyMoneyInfo> receiveList;

    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        return GSON.fromJson(GSON.toJson(info), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static LuckyMoneyInfo convertMapToObject(Map<String, Object> map) {
        return GSON.fromJson(GSON.toJson(map), LuckyMoneyInfo.class);
    }

    public long getId() {
        return id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public String getMessage() {
        return message;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public int getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(int claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getReceiveNick() {
        return receiveNick;
    }

    public void setReceiveNick(String receiveNick) {
        this.receiveNick = receiveNick;
    }

    public int getNum() {
        return num;
    }

    public List<LuckyMoneyInfo> getReceiveList() {
        return receiveList;
    }
}
