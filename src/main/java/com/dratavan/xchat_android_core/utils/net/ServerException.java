/*
 * Carries a server error message together with its numeric code. The code stays 0 when the
 * one-argument constructor is used.
 */
package com.dratavan.xchat_android_core.utils.net;

/**
 * <p> 服务端返回异常 </p>
 *
 */
public class ServerException extends Exception {
    public static final int NEED_CERTIFIED = 10108;
    public static final int NEED_CHARGE = 2103;

    public int code;

    public ServerException(String msg) {
        super(msg);
    }
    public ServerException(String msg,int code) {
        super(msg);
        this.code = code;
    }
}
