// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.Call;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** P2P and team messages of the signed-in account, kept in the shared Cloud. */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    private final Cloud cloud = Cloud.get();

    /** Custom attachments reach their receivers as toJson(false) parsed back by this parser. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        cloud.parser = parser;
    }

    /** Fails with 1000 when no account is signed in. */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        return cloud.send(msg);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        cloud.saveLocal(msg, notify);
        return Call.ok(null);
    }

    public void updateIMMessage(IMMessage msg) {
        cloud.update(msg);
    }

    public void updateIMMessageStatus(IMMessage msg) {
        cloud.update(msg);
    }

    /** Messages received from the chatting account (or from all) are not counted unread. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        cloud.chattingWith(account);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        synchronized (cloud) {
            for (IMMessage m : cloud.box(cloud.account)) if (uuids.contains(m.uuid)) list.add(m);
        }
        return list;
    }

    /** Up to limit messages of anchor's session older (or newer) than anchor, in time order if asc. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> list = new ArrayList<>();
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        synchronized (cloud) {
            for (IMMessage m : cloud.box(cloud.account)) {
                if (m.sessionId.equals(anchor.sessionId) && m.sessionType == anchor.sessionType
                        && (old ? m.time < anchor.time : m.time > anchor.time)) list.add(m);
            }
        }
        if (list.size() > limit) list = old ? list.subList(list.size() - limit, list.size()) : list.subList(0, limit);
        list = new ArrayList<>(list);
        if (!asc) Collections.reverse(list);
        return Call.ok(list);
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return cloud.recents();
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return Call.ok(cloud.recents());
    }

    /** Hides the conversation until a newer message comes. */
    public void deleteRecentContact(RecentContact recent) {
        cloud.hide(recent.getContactId(), recent.getSessionType());
        cloud.notify("recentDeleted", recent);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        cloud.clearUnread(account, sessionType);
    }

    public void clearAllUnreadCount() {
        cloud.clearUnread(null, null);
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (RecentContact rc : cloud.recents()) n += rc.getUnreadCount();
        return n;
    }
}
