package com.dratavan.xchat_android_core.utils.net;

/** The user has to log in (again): no stored account, or the token or IM login is refused. */
public class NeedLoginExeption extends Exception {
    public NeedLoginExeption(String message) {
        super(message);
    }
}
