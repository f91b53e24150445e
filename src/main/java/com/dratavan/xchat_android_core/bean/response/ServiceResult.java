package com.dratavan.xchat_android_core.bean.response;

import lombok.Data;

/**
 * The envelope of every API answer: code (200 = success), message, data, and the server time.
 */
@Data
public class ServiceResult<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private T data;
    private long timestamp;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /** The message to show for a failure. */
    public String getErrorMessage() {
        return message;
    }
}
