package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Answer of sending the whole backpack to one user: the gifts sent and both sides.
 */
@Data
public class OneKeyAllSendInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private long currentTime;
    private List<GiftInfo> giftInfoVos;
    private List<IndexGiftValue> giftValueVos;
}
