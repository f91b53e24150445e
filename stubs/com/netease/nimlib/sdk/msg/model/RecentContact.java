// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/** One conversation of the signed-in account: its last message and unread count, computed from the stored messages. */
public class RecentContact implements Serializable {
    private final IMMessage last;
    private final int unreadCount;
    private long tag;
    private Map<String, Object> extension;

    /**
     * Unlike the NIM SDK, where RecentContact is an interface the SDK implements, this is a class
     * built from the last stored message and an unread count fixed when it is made.
     */
    public RecentContact(IMMessage last, int unreadCount) {
        this.last = last;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return last.sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return last.sessionType;
    }

    public String getFromAccount() {
        return last.fromAccount;
    }

    public String getFromNick() {
        return last.fromNick;
    }

    public String getRecentMessageId() {
        return last.uuid;
    }

    public MsgTypeEnum getMsgType() {
        return last.msgType;
    }

    public MsgStatusEnum getMsgStatus() {
        return last.status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getContent() {
        return last.content;
    }

    public long getTime() {
        return last.time;
    }

    public MsgAttachment getAttachment() {
        return last.attachment;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
