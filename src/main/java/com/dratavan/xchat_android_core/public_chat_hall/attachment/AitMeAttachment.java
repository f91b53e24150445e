/*
 * Keeps the uid, nick, avatar and text of a 28/284 attachment in one AitMeInfo, read from and
 * written to JSON as a whole.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import lombok.Data;

/**
 * The notice a user gets when someone mentions them in the public hall (28/284).
 */
public class AitMeAttachment extends CustomAttachment {
    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        super(28, 284);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Null data still yields an empty AitMeInfo, so getAitMeInfo() is non-null once parsed.
        aitMeInfo = data == null ? new AitMeInfo() : data.toJavaObject(AitMeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSONObject.toJSON(aitMeInfo);
    }

    @Data
    public static class AitMeInfo {
        private long uid;
        private String nick;
        private String avatar;
        private String content;
    }
}
