// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        Cloud.get().observe("sys", observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        Cloud.get().observe("sysUnread", observer, register);
    }
}
