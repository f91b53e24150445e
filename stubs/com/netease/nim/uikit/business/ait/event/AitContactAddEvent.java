// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.business.ait.event;

public class AitContactAddEvent {
    private final String account;

    public AitContactAddEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
