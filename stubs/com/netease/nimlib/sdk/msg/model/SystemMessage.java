// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Keeps no type, status or attachment, all of which the NIM SDK's SystemMessage carries; read
 * state is a public field here.
 */
public class SystemMessage implements Serializable {
    private final long messageId;
    private final String fromAccount;
    private final String targetId;
    private final String content;
    private final long time;
    public boolean unread = true;

    public SystemMessage(long messageId, String fromAccount, String targetId, String content, long time) {
        this.messageId = messageId;
        this.fromAccount = fromAccount;
        this.targetId = targetId;
        this.content = content;
        this.time = time;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }
}
