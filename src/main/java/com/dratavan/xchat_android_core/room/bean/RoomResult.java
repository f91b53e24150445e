/*
 * A ServiceResult of RoomInfo whose two error getters both return the server message.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * The server's answer carrying one room.
 */
public class RoomResult extends ServiceResult<RoomInfo> {

    public String getError() {
        return getMessage();
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
