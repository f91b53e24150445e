// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** System messages of the signed-in account (made by Cloud.addSystemMessage), latest first. */
public class SystemMessageService {
    private final Cloud cloud = Cloud.get();

    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        synchronized (cloud) {
            List<SystemMessage> list = new ArrayList<>(cloud.systemMessages(cloud.account));
            Collections.reverse(list);
            return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
        }
    }

    public int querySystemMessageUnreadCountBlock() {
        synchronized (cloud) {
            int n = 0;
            for (SystemMessage m : cloud.systemMessages(cloud.account)) if (m.unread) n++;
            return n;
        }
    }

    public void resetSystemMessageUnreadCount() {
        synchronized (cloud) {
            for (SystemMessage m : cloud.systemMessages(cloud.account)) m.unread = false;
        }
        cloud.notify("sysUnread", 0);
    }
}
