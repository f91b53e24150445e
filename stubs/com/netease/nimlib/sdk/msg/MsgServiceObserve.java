// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    /** Messages that reach the signed-in account. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        Cloud.get().observe("msg", observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        Cloud.get().observe("recent", observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        Cloud.get().observe("recentDeleted", observer, register);
    }

    /** The signed-in account's own messages once sent. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        Cloud.get().observe("msgStatus", observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        Cloud.get().observe("broadcast", observer, register);
    }
}
