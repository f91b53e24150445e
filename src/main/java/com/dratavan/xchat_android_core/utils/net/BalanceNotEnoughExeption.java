package com.dratavan.xchat_android_core.utils.net;

/** The wallet holds too little for what was asked (the server's code 2103). */
public class BalanceNotEnoughExeption extends Exception {
    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
