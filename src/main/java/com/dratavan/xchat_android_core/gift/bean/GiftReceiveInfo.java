/*
 * Holds one received-gift record: sender and recipient ids, names and avatars, the gift and its
 * count, coin total, gift values and key or lottery data. Lombok @Data generates the accessors
 * except getTargetUid, which is hand-written so that the first entry of targetUids wins over the
 * single targetUid field. toString calls that getter, so the same rule applies to the printed
 * targetUid.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <p>  接收到礼物
 */
@Data
public class GiftReceiveInfo implements Serializable {

    protected long uid;
    protected long targetUid;
    protected int giftId;
    //送了几个
    protected int giftNum;
    protected String targetNick;
    protected String targetAvatar;
    protected String nick;
    protected String avatar;
    //同时送几次
    protected int personCount;
    protected GiftInfo gift;
    //总的秀豆数目
    protected int totalCoin;
    protected List<IndexGiftValue> giftValueVos;
    protected long currentTime;
    protected String sendGiftName;
    protected String sendGiftVggUrl;
    protected int keyNum;//<钥匙数>,
    protected String lotteryTypeName;

    protected List<Long> targetUids;

    /** 优先取 targetUids 的第一个，取不到时用 targetUid */
    public long getTargetUid() {
        // Any exception falls back to targetUid: a null or empty list, or a null first element
        // that fails unboxing. For example, targetUids [7, 9] gives 7, and a null list gives
        // targetUid.
        try {
            return targetUids.get(0);
        } catch (Exception e) {
            return targetUid;
        }
    }

    @Override
    public String toString() {
        return "GiftReceiveInfo(uid=" + this.getUid() + ", targetUid=" + this.getTargetUid() + ", giftId=" + this.getGiftId() + ", giftNum=" + this.getGiftNum() + ", targetNick=" + this.getTargetNick() + ", targetAvatar=" + this.getTargetAvatar() + ", nick=" + this.getNick() + ", avatar=" + this.getAvatar() + ", personCount=" + this.getPersonCount() + ", gift=" + this.getGift() + ", totalCoin=" + this.getTotalCoin() + ", giftValueVos=" + this.getGiftValueVos() + ", currentTime=" + this.getCurrentTime() + ", sendGiftName=" + this.getSendGiftName() + ", sendGiftVggUrl=" + this.getSendGiftVggUrl() + ", keyNum=" + this.getKeyNum() + ", lotteryTypeName=" + this.getLotteryTypeName() + ", targetUids=" + this.getTargetUids() + ")";
    }
}
