// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.Call;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Chat rooms of the shared Cloud, acted on by the signed-in account (or Cloud.actAs's). A room is made at its
 * first enter. Failures: 1000 not signed in, 404 no such room/member/key, 13002 not in the room or room closed,
 * 13003 blacklisted.
 */
public class ChatRoomService {
    private final Cloud cloud = Cloud.get();

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    /**
     * retryCount is ignored in this stub and the entry is tried once, whereas the NIM SDK uses it
     * to retry entering after a failure.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        synchronized (cloud) {
            String me = cloud.me();
            if (me == null) return Call.fail(1000);
            return cloud.room(data.getRoomId(), true).enter(me, data);
        }
    }

    public void exitChatRoom(String roomId) {
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            if (room != null) room.leave(cloud.me(), null, null);
        }
    }

    /** Stored in the history and delivered to the other members online; the sender is not told again. */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        // resend is ignored in this stub, so a resent message is handled like a first send, while
        // the NIM SDK uses the flag to resend a message that failed.
        synchronized (cloud) {
            String me = cloud.me();
            Room room = cloud.room(msg.sessionId, false);
            ChatRoomMember m = room == null ? null : room.online(me);
            if (m == null) return Call.fail(13002);
            if (m.isMuted() || m.tempMuteUntil > System.currentTimeMillis()) return Call.fail(13004);
            msg.fromAccount = me;
            msg.fromNick = m.getNick();
            msg.time = cloud.now();
            msg.status = MsgStatusEnum.success;
            if (msg.extension == null) msg.extension = new ChatRoomMessageExtension(m.getNick(), m.getAvatar(), m.getExtension());
            room.history.add(msg);
            room.deliver(msg);
            return Call.ok(null);
        }
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            return room == null ? Call.<ChatRoomInfo>fail(404) : Call.ok(room.info());
        }
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = new ArrayList<>();
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            if (room == null) return Call.fail(404);
            for (ChatRoomMember m : room.members.values()) {
                boolean ok = type == MemberQueryType.GUEST
                        ? !Room.fixed(m) && m.isOnline() && (time <= 0 || m.getEnterTime() < time)
                        : Room.fixed(m) && (type == MemberQueryType.NORMAL || m.isOnline());
                if (ok) list.add(m.copy());
            }
        }
        if (type == MemberQueryType.GUEST) {
            Collections.sort(list, new Comparator<ChatRoomMember>() {
                @Override
                public int compare(ChatRoomMember a, ChatRoomMember b) {
                    return Long.compare(b.getEnterTime(), a.getEnterTime());
                }
            });
        }
        return Call.ok(new ArrayList<>(list.subList(0, Math.min(limit, list.size()))));
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> list = new ArrayList<>();
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            if (room == null) return Call.fail(404);
            for (String a : accounts) {
                ChatRoomMember m = room.members.get(a);
                if (m != null) list.add(m.copy());
            }
        }
        return Call.ok(list);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        // No rights of the caller are checked here, so anyone can add or remove managers; the NIM
        // server lets only the room creator do this.
        synchronized (cloud) {
            Room room = cloud.room(option.getRoomId(), false);
            if (room == null) return Call.fail(404);
            ChatRoomMember m = room.member(option.getAccount());
            m.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
            room.notice(cloud.me(), isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove,
                    m.getAccount(), option.getNotifyExtension());
            return Call.ok(m.copy());
        }
    }

    /** A member added to the blacklist is kicked out (BE_BLACKLISTED) and can't enter again until removed. */
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        // The caller's role is not checked here, unlike the NIM server, which lets only the
        // creator and managers change the blacklist.
        synchronized (cloud) {
            Room room = cloud.room(option.getRoomId(), false);
            if (room == null) return Call.fail(404);
            ChatRoomMember m = room.member(option.getAccount());
            m.setInBlackList(isAdd);
            m.setMemberType(isAdd ? MemberType.LIMITED : MemberType.GUEST);
            room.notice(cloud.me(), isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove,
                    m.getAccount(), option.getNotifyExtension());
            if (isAdd) room.leave(m.getAccount(), ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED, option.getNotifyExtension());
            if (!isAdd && !m.isOnline()) room.members.remove(m.getAccount());
            return Call.ok(m.copy());
        }
    }

    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        // Any caller may kick here, including one not in the room; the NIM server refuses unless
        // the caller is the creator or a manager.
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            if (room == null || room.online(account) == null) return Call.fail(404);
            room.leave(account, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, notifyExtension);
            return Call.ok(null);
        }
    }

    // ---- the queue (mic seats)

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        List<Entry<String, String>> list = new ArrayList<>();
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            if (room == null) return Call.fail(404);
            for (Map.Entry<String, String> e : room.queue.entrySet()) list.add(new Entry<>(e.getKey(), e.getValue()));
        }
        return Call.ok(list);
    }

    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, false);
    }

    /** Adds or replaces key (a new key goes last); a transient key goes when the member who put it leaves. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        synchronized (cloud) {
            String me = cloud.me();
            Room room = cloud.room(roomId, false);
            if (room == null || room.online(me) == null) return Call.fail(13002);
            room.queue.put(key, value);
            if (isTransient) room.holders.put(key, me);
            else room.holders.remove(key);
            room.queueNotice(new ChatRoomQueueChangeAttachment(NotificationType.ChatRoomQueueChange, me,
                    ChatRoomQueueChangeType.OFFER, key, value, null));
            return Call.ok(null);
        }
    }

    /** Takes key out of the queue (the first key if key is empty). */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        synchronized (cloud) {
            String me = cloud.me();
            Room room = cloud.room(roomId, false);
            if (room == null || room.online(me) == null) return Call.fail(13002);
            if ((key == null || key.isEmpty()) && !room.queue.isEmpty()) key = room.queue.keySet().iterator().next();
            if (key == null || !room.queue.containsKey(key)) return Call.fail(404);
            String value = room.queue.remove(key);
            room.holders.remove(key);
            room.queueNotice(new ChatRoomQueueChangeAttachment(NotificationType.ChatRoomQueueChange, me,
                    ChatRoomQueueChangeType.POLL, key, value, null));
            return Call.ok(new Entry<>(key, value));
        }
    }

    public InvocationFuture<Void> dropQueue(String roomId) {
        synchronized (cloud) {
            String me = cloud.me();
            Room room = cloud.room(roomId, false);
            if (room == null || room.online(me) == null) return Call.fail(13002);
            room.queue.clear();
            room.holders.clear();
            room.queueNotice(new ChatRoomQueueChangeAttachment(NotificationType.ChatRoomQueueChange, me,
                    ChatRoomQueueChangeType.DROP, null, null, null));
            return Call.ok(null);
        }
    }

    // ---- history

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return pullMessageHistoryExType(roomId, startTime, limit, QueryDirectionEnum.QUERY_OLD, null);
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit,
                                                                       QueryDirectionEnum direction) {
        return pullMessageHistoryExType(roomId, startTime, limit, direction, null);
    }

    /** QUERY_OLD: sent before startTime, latest first; QUERY_NEW: after it, earliest first. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                           QueryDirectionEnum direction, MsgTypeEnum[] types) {
        List<ChatRoomMessage> list = new ArrayList<>();
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        synchronized (cloud) {
            Room room = cloud.room(roomId, false);
            if (room == null) return Call.fail(404);
            for (ChatRoomMessage m : room.history) {
                if ((old ? m.time < startTime : m.time > startTime)
                        && (types == null || Arrays.asList(types).contains(m.msgType))) list.add(room.viewed(m));
            }
        }
        if (old) Collections.reverse(list);
        return Call.ok(new ArrayList<>(list.subList(0, Math.min(limit, list.size()))));
    }
}
