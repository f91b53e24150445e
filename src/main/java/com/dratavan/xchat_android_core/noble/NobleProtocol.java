package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.bean.BaseProtocol;

import java.io.Serializable;

import lombok.Data;

/**
 * A noble notice (first 14) handed to the bus when it arrives.
 */
public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    @Data
    public static class DataBean implements Serializable {
        private int type;
        private long uid;
        private String nick;
        private String avatar;
        private NobleInfo nobleInfo;
    }
}
