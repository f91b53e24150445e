/*
 * Describes one gift-sending record: when it was made, who sent and who received the gift, which
 * gift it was, how many were sent and the total gold. The nested GiftBean holds the gift's
 * catalogue details: price, order, status, images, effect and notice flags, tag texts and
 * currency. Both classes only store values, and both implement Serializable, so a record
 * serializes together with its gift and users only if UserInfo can be serialized too.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;

public class GiftRecordInfo implements Serializable {

    /**
     * createTime is a raw long, and this class fixes no unit or format for it.
     */
    private long createTime;
    /**
     * Sender and receiver are held as full UserInfo objects, not as ids.
     */
    private UserInfo sendUser;
    private UserInfo receUser;
    private GiftBean gift;
    private int giftNum;
    /**
     * totalGoldNum is set on its own, and nothing here derives it from giftNum and the gift's
     * goldPrice. For example, 3 gifts at 100 gold each need 300 set explicitly.
     */
    private int totalGoldNum;

    public UserInfo getSendUser() {
        return sendUser;
    }

    public void setSendUser(UserInfo sendUser) {
        this.sendUser = sendUser;
    }

    public UserInfo getReceUser() {
        return receUser;
    }

    public void setReceUser(UserInfo receUser) {
        this.receUser = receUser;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getTotalGoldNum() {
        return totalGoldNum;
    }

    public void setTotalGoldNum(int totalGoldNum) {
        this.totalGoldNum = totalGoldNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Catalogue data for the gift in this record, filled field by field through setters with no
     * checks between fields.
     */
    public static class GiftBean implements Serializable {
        private int giftId;
        private String giftName;
        private int goldPrice;
        /**
         * seqNo is only stored; any ordering by it is done by callers.
         */
        private int seqNo;
        private int giftType;
        private int giftStatus;
        private String picUrl;
        /**
         * hasVggPic and vggUrl are independent fields, so vggUrl may be set or null whatever the
         * flag says.
         */
        private boolean hasVggPic;
        private String vggUrl;
        private boolean isLatest;
        private boolean isTimeLimit;
        private boolean hasEffect;
        private boolean isWholeServer;
        /**
         * notifyStaySecond is an int number of seconds and defaults to 0 when never set.
         */
        private int notifyStaySecond;
        private boolean isSkipRoom;
        private boolean isSendMsg;
        private String tagUrl;
        private String tagDesc;
        private String tagSkipUrl;
        private String tagSecondDesc;
        /**
         * currency is a plain int code, and no constants for it are defined here.
         */
        private int currency;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGoldPrice() {
            return goldPrice;
        }

        public void setGoldPrice(int goldPrice) {
            this.goldPrice = goldPrice;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public int getGiftStatus() {
            return giftStatus;
        }

        public void setGiftStatus(int giftStatus) {
            this.giftStatus = giftStatus;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public boolean isHasVggPic() {
            return hasVggPic;
        }

        public void setHasVggPic(boolean hasVggPic) {
            this.hasVggPic = hasVggPic;
        }

        public String getVggUrl() {
            return vggUrl;
        }

        public void setVggUrl(String vggUrl) {
            this.vggUrl = vggUrl;
        }

        /**
         * The getter repeats the field's own is prefix, as do isIsTimeLimit, isIsWholeServer,
         * isIsSkipRoom and isIsSendMsg. Renaming any of them changes the property name that
         * bean-style introspection derives from the getter.
         */
        public boolean isIsLatest() {
            return isLatest;
        }

        public void setIsLatest(boolean isLatest) {
            this.isLatest = isLatest;
        }

        public boolean isIsTimeLimit() {
            return isTimeLimit;
        }

        public void setIsTimeLimit(boolean isTimeLimit) {
            this.isTimeLimit = isTimeLimit;
        }

        public boolean isHasEffect() {
            return hasEffect;
        }

        public void setHasEffect(boolean hasEffect) {
            this.hasEffect = hasEffect;
        }

        public boolean isIsWholeServer() {
            return isWholeServer;
        }

        public void setIsWholeServer(boolean isWholeServer) {
            this.isWholeServer = isWholeServer;
        }

        public int getNotifyStaySecond() {
            return notifyStaySecond;
        }

        public void setNotifyStaySecond(int notifyStaySecond) {
            this.notifyStaySecond = notifyStaySecond;
        }

        public boolean isIsSkipRoom() {
            return isSkipRoom;
        }

        public void setIsSkipRoom(boolean isSkipRoom) {
            this.isSkipRoom = isSkipRoom;
        }

        public boolean isIsSendMsg() {
            return isSendMsg;
        }

        public void setIsSendMsg(boolean isSendMsg) {
            this.isSendMsg = isSendMsg;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public String getTagSkipUrl() {
            return tagSkipUrl;
        }

        public void setTagSkipUrl(String tagSkipUrl) {
            this.tagSkipUrl = tagSkipUrl;
        }

        public String getTagSecondDesc() {
            return tagSecondDesc;
        }

        public void setTagSecondDesc(String tagSecondDesc) {
            this.tagSecondDesc = tagSecondDesc;
        }

        public int getCurrency() {
            return currency;
        }

        public void setCurrency(int currency) {
            this.currency = currency;
        }
    }

}
