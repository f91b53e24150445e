/*
 * Gson-mapped detail of one red packet: the packet itself under key "redPacket" and its claim
 * records under "recordList". Both nested types are inner classes with getters only, so values
 * come only from deserialization.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RedPacketDetail implements Serializable {

    @SerializedName("redPacket")
    private RedPacket redPacket;
    /**
     * The JSON key recordList maps to the field recordItemList; the field can be renamed while the
     * annotation stays, but changing the key string breaks parsing.
     */
    @SerializedName("recordList")
    private List<RedPacketRecordItem> recordItemList;

    public RedPacket getRedPacket() {
        return redPacket;
    }

    public List<RedPacketRecordItem> getRecordItemList() {
        return recordItemList;
    }

    /**
     * amount and count are totals while receiveAmount and receiveCount are what has been claimed
     * so far, so a packet with amount 100 and receiveAmount 60 has 40 still unclaimed.
     */
    public class RedPacket implements Serializable {
        @SerializedName("id")
        String id;                      // 红包id
        @SerializedName("amount")
        long amount;                    // 总金额
        @SerializedName("count")
        long count;                     // 总个数
        @SerializedName("text")
        String text;                    // 红包文字
        @SerializedName("sender")
        long sender;                    // 发送者uid
        @SerializedName("roomUid")
        String roomUid;                 // 房间id
        @SerializedName("type")
        int type;                       // 红包类型
        @SerializedName("receiveAmount")
        long receiveAmount;             // 已领取的金额
        @SerializedName("receiveCount")
        long receiveCount;              //已领取的个数
        /**
         * Codes 1 to 4 match the RedPacketStatus constants NORMAL, GRABBED, EMPTY and OVERDUE.
         */
        @SerializedName("status")
        int status;                      // 有效 1 ；已领光 2；无效 3 过期4
        @SerializedName("createTime")
        String createTime;
        @SerializedName("updateTime")
        String updateTime;

        public String getId() {
            return id;
        }

        public long getAmount() {
            return amount;
        }

        public long getCount() {
            return count;
        }

        public String getText() {
            return text;
        }

        public long getSender() {
            return sender;
        }

        public String getRoomuid() {
            return roomUid;
        }

        public int getType() {
            return type;
        }

        public long getReceiveAmount() {
            return receiveAmount;
        }

        public long getReceiveCount() {
            return receiveCount;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * One claim record; redPacketId and uid are parsed but have no getters, so readers get the
     * claimer through receiver and the amount and time through the getters below.
     */
    public class RedPacketRecordItem implements Serializable {
        @SerializedName("redPacketId")
        String redPacketId;                 //红包ID
        @SerializedName("receiveAmount")
        long receiveAmount;                 //领取的金额
        @SerializedName("createTime")
        String createTime;
        @SerializedName("uid")
        long uid;                            //领取红包用户ID
        /**
         * The claimer's user info, parsed from the nested receiver object.
         */
        @SerializedName("receiver")
        UserInfo receiver;

        public long getReceiveAmount() {
            return receiveAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public UserInfo getReceiver() {
            return receiver;
        }
    }

}
