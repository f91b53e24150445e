// Stand-in for the NIM IM SDK (not served in a usable version): one chat room in the in-process cloud.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Members (online or not), the queue (key to value, in insertion order; the app keeps its mic seats there,
 * keyed by seat position) and the history of the room. Every change is announced to the members online
 * as a notification message; only the signed-in account can be told, and only if it is in the room.
 * Methods run under the Cloud's lock.
 */
public final class Room {
    public final String id;
    public String name;
    public String creator;
    public boolean valid = true;
    public final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
    /** Transient queue keys and the account that put them; they go when that account leaves. */
    public final Map<String, String> holders = new HashMap<>();
    public final List<ChatRoomMessage> history = new ArrayList<>();

    Room(String id) {
        this.id = id;
    }

    public ChatRoomMember online(String acc) {
        ChatRoomMember m = acc == null ? null : members.get(acc);
        return m != null && m.isOnline() ? m : null;
    }

    public ChatRoomInfo info() {
        int n = 0;
        for (ChatRoomMember m : members.values()) if (m.isOnline()) n++;
        return new ChatRoomInfo(id, name, creator, n, valid);
    }

    public static boolean fixed(ChatRoomMember m) {
        return m.getMemberType() != MemberType.GUEST && m.getMemberType() != MemberType.UNKNOWN;
    }

    public ChatRoomMember member(String acc) {
        ChatRoomMember m = members.get(acc);
        if (m == null) {
            m = new ChatRoomMember();
            m.setRoomId(id);
            m.setAccount(acc);
            m.setNick(Cloud.get().nameOf(acc));
            m.setMemberType(acc.equals(creator) ? MemberType.CREATOR : MemberType.GUEST);
            members.put(acc, m);
        }
        return m;
    }

    public Call<EnterChatRoomResultData> enter(String acc, EnterChatRoomData data) {
        if (!valid) return Call.fail(13002);
        ChatRoomMember m = member(acc);
        if (m.isInBlackList()) return Call.fail(13003);
        Cloud c = Cloud.get();
        m.setOnline(true);
        m.setEnterTime(c.now());
        if (data.getNick() != null) m.setNick(data.getNick());
        if (data.getAvatar() != null) m.setAvatar(data.getAvatar());
        else if (c.user(acc) != null) m.setAvatar(c.user(acc).getAvatar());
        m.setExtension(data.getExtension());
        if (acc.equals(c.account)) c.notify("room.status", new ChatRoomStatusChangeData(id, StatusCode.LOGINED));
        notice(acc, NotificationType.ChatRoomMemberIn, acc, data.getNotifyExtension());
        return Call.ok(new EnterChatRoomResultData(id, info(), m.copy()));
    }

    /** Test hook: the room is closed; everyone in it is put out (CHAT_ROOM_INVALID) and nobody can enter. */
    public void close() {
        synchronized (Cloud.get()) {
            deliver(message(creator, new ChatRoomNotificationAttachment(NotificationType.ChatRoomClose, creator, null,
                    Collections.<String>emptyList(), Collections.<String>emptyList(), null)));
            for (ChatRoomMember m : new ArrayList<>(members.values())) {
                leave(m.getAccount(), ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID, null);
            }
            valid = false;
        }
    }

    /** acc goes offline (kicked if reason is given); the transient queue keys it held are cleared. */
    public void leave(String acc, ChatRoomKickOutEvent.ChatRoomKickOutReason reason, Map<String, Object> ext) {
        ChatRoomMember m = online(acc);
        if (m == null) return;
        m.setOnline(false);
        Map<String, String> cleared = new LinkedHashMap<>();
        for (Iterator<Map.Entry<String, String>> it = holders.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(acc)) {
                cleared.put(e.getKey(), queue.remove(e.getKey()));
                it.remove();
            }
        }
        if (!cleared.isEmpty()) {
            queueNotice(new ChatRoomQueueChangeAttachment(NotificationType.ChatRoomQueueBatchChange, acc,
                    ChatRoomQueueChangeType.PARTCLEAR, null, null, cleared));
        }
        boolean kicked = reason != null && reason != ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID;
        notice(acc, kicked ? NotificationType.ChatRoomMemberKicked : NotificationType.ChatRoomMemberExit, acc, ext);
        if (!fixed(m) && !m.isInBlackList() && m.tempMuteUntil <= System.currentTimeMillis()) members.remove(acc);
        Cloud c = Cloud.get();
        if (reason != null && acc.equals(c.account)) c.notify("room.kick", new ChatRoomKickOutEvent(id, reason, ext));
    }

    /** Tells the members online (the signed-in account, if it is one) of what operator did to target. */
    public void notice(String operator, NotificationType type, String target, Map<String, Object> ext) {
        ChatRoomMember t = members.get(target);
        ChatRoomMember o = members.get(operator);
        deliver(message(operator, new ChatRoomNotificationAttachment(type, operator, o == null ? operator : o.getNick(),
                Collections.singletonList(target), Collections.singletonList(t == null ? target : t.getNick()), ext)));
    }

    public void queueNotice(ChatRoomQueueChangeAttachment a) {
        deliver(message(a.getOperator(), a));
    }

    private ChatRoomMessage message(String from, ChatRoomNotificationAttachment a) {
        ChatRoomMessage msg = new ChatRoomMessage(id, MsgTypeEnum.notification);
        msg.fromAccount = from;
        msg.time = Cloud.get().now();
        msg.status = MsgStatusEnum.success;
        msg.attachment = a;
        ChatRoomMember m = members.get(from);
        if (m != null) msg.extension = new ChatRoomMessageExtension(m.getNick(), m.getAvatar(), m.getExtension());
        return msg;
    }

    /** Hands a message to the signed-in account if it is in the room (own messages only when they are notifications). */
    public void deliver(ChatRoomMessage msg) {
        Cloud c = Cloud.get();
        if (online(c.account) == null) return;
        if (msg.msgType != MsgTypeEnum.notification && c.account.equals(msg.fromAccount)) return;
        c.notify("room.msg", new ArrayList<>(Collections.singletonList(viewed(msg))));
    }

    /** The message as the signed-in account sees it. */
    public ChatRoomMessage viewed(ChatRoomMessage msg) {
        if (msg.msgType == MsgTypeEnum.notification) return msg;
        ChatRoomMessage c = (ChatRoomMessage) msg.copy(Cloud.get().parser);
        c.direct = msg.fromAccount.equals(Cloud.get().account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        return c;
    }
}
