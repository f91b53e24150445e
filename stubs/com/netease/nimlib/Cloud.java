// Stand-in for the NIM IM SDK (not served in a usable version): the in-process "cloud" that every service shares, no network.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The server side of the stand-in: accounts, users, teams, every account's messages, chat rooms.
 * One account is signed in at a time (the "viewer": its observers are told what reaches it).
 * Tests make another account act with {@link #actAs}, e.g. send a P2P message or enter a room:
 * what it sends reaches the signed-in account exactly as a message from another device would.
 * All state is guarded by this object's lock.
 */
public final class Cloud {
    private static final Cloud INSTANCE = new Cloud();

    public static Cloud get() {
        return INSTANCE;
    }

    /** The signed-in account, or null. */
    public volatile String account;
    public volatile StatusCode status = StatusCode.UNLOGIN;
    public int kickedClientType;
    public MsgAttachmentParser parser;
    String chatting;
    private String acting;
    /** Tokens to check at login (account to token); an account without one logs in with any token. */
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, NimUserInfo> users = new HashMap<>();
    /** The app server's users as accounts (account to user, or null), set by the server; kept across reset. */
    public volatile Function<String, NimUserInfo> directory;
    /** Accounts signed in on other devices. */
    private final Set<String> elsewhere = new HashSet<>();
    /** Each account's P2P and team messages, oldest first. */
    public final Map<String, List<IMMessage>> boxes = new HashMap<>();
    final Map<String, Long> hidden = new HashMap<>();
    public final Map<String, Team> teams = new HashMap<>();
    public final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, List<SystemMessage>> sysBox = new HashMap<>();
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();
    private long clock;

    /** Forgets all data and signs out; the app's observers and attachment parser stay registered. */
    public synchronized void reset() {
        account = null;
        acting = null;
        chatting = null;
        status = StatusCode.UNLOGIN;
        kickedClientType = 0;
        tokens.clear();
        users.clear();
        elsewhere.clear();
        boxes.clear();
        hidden.clear();
        teams.clear();
        rooms.clear();
        sysBox.clear();
    }

    /** Runs r with acc as the acting account (sender, room member) while the signed-in account stays the viewer. */
    public synchronized void actAs(String acc, Runnable r) {
        String old = acting;
        acting = acc;
        try {
            r.run();
        } finally {
            acting = old;
        }
    }

    public synchronized String me() {
        return acting != null ? acting : account;
    }

    public synchronized long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public synchronized void observe(String event, Observer<?> observer, boolean register) {
        List<Observer<?>> list = observers.get(event);
        if (list == null) observers.put(event, list = new ArrayList<>());
        list.remove(observer);
        if (register) list.add(observer);
    }

    /** Tells the observers of event on the main looper, after the callbacks of the call that caused it. */
    @SuppressWarnings("unchecked")
    public void notify(final String event, final Object value) {
        post(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        List<Observer<?>> list;
                        synchronized (Cloud.this) {
                            list = observers.containsKey(event) ? new ArrayList<>(observers.get(event)) : Collections.<Observer<?>>emptyList();
                        }
                        for (Observer<?> o : list) ((Observer<Object>) o).onEvent(value);
                    }
                });
            }
        });
    }

    // ---- accounts and users

    public synchronized Call<LoginInfo> login(LoginInfo info) {
        String acc = info == null ? null : info.getAccount();
        String token = tokens.get(acc);
        if (acc == null || acc.isEmpty() || (token != null && !token.equals(info.getToken()))) {
            return Call.fail(302);
        }
        if (account != null && !account.equals(acc)) logout();
        account = acc;
        status = StatusCode.LOGINED;
        if (!users.containsKey(acc)) users.put(acc, new NimUserInfo(acc, acc, null));
        notify("status", StatusCode.LOGINED);
        return Call.ok(info);
    }

    /** Signs out; the account leaves the chat rooms it is in. Observers are not told (as in the SDK). */
    public synchronized void logout() {
        if (account == null) return;
        for (Room room : new ArrayList<>(rooms.values())) {
            if (room.online(account) != null) room.leave(account, null, null);
        }
        account = null;
        chatting = null;
        status = StatusCode.UNLOGIN;
    }

    /** Test hook: the signed-in account is kicked (KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN...) from clientType. */
    public synchronized void kickOut(StatusCode code, int clientType) {
        if (account == null) return;
        kickedClientType = clientType;
        notify("status", code);
        logout();
        status = code;
    }

    public synchronized void putUser(String acc, String name, String avatar) {
        users.put(acc, new NimUserInfo(acc, name, avatar));
    }

    /** The account's user as the server holds it, else as put here or made at login; null for an unknown account. */
    public synchronized NimUserInfo user(String acc) {
        Function<String, NimUserInfo> d = directory;
        NimUserInfo u = d == null ? null : d.apply(acc);
        return u != null ? u : users.get(acc);
    }

    /** Set-up hook: acc is signed in on another device. */
    public synchronized void signInElsewhere(String acc) {
        elsewhere.add(acc);
    }

    /** Whether acc is signed in, here or on another device. */
    public synchronized boolean online(String acc) {
        return acc.equals(account) || elsewhere.contains(acc);
    }

    public synchronized String nameOf(String acc) {
        NimUserInfo u = user(acc);
        return u == null || u.getName() == null ? acc : u.getName();
    }

    // ---- teams, rooms, broadcasts, system messages (set-up hooks)

    public synchronized Team createTeam(String tid, String name, String creator, String... members) {
        Team team = new Team(tid, name, creator);
        team.members.add(creator);
        team.members.addAll(Arrays.asList(members));
        teams.put(tid, team);
        return team;
    }

    public synchronized Room room(String roomId, boolean create) {
        Room room = rooms.get(roomId);
        if (room == null && create) rooms.put(roomId, room = new Room(roomId));
        return room;
    }

    /** Set-up hook: a room whose creator enters as CREATOR. */
    public synchronized Room createRoom(String roomId, String creator, String name) {
        Room room = room(roomId, true);
        room.creator = creator;
        room.name = name;
        return room;
    }

    /** Server-wide broadcast, told to the signed-in account's broadcast observers. */
    public synchronized void broadcast(String fromAccount, String content) {
        if (account != null) notify("broadcast", new BroadcastMessage(now(), fromAccount, now(), content));
    }

    public synchronized SystemMessage addSystemMessage(String to, String from, String content) {
        SystemMessage m = new SystemMessage(now(), from, to, content, now());
        systemMessages(to).add(m);
        if (to.equals(account)) {
            int unread = 0;
            for (SystemMessage s : systemMessages(to)) if (s.unread) unread++;
            notify("sys", m);
            notify("sysUnread", unread);
        }
        return m;
    }

    public synchronized List<SystemMessage> systemMessages(String acc) {
        List<SystemMessage> list = sysBox.get(acc);
        if (list == null) sysBox.put(acc, list = new ArrayList<>());
        return list;
    }

    // ---- P2P and team messages

    public synchronized List<IMMessage> box(String acc) {
        List<IMMessage> list = boxes.get(acc);
        if (list == null) boxes.put(acc, list = new ArrayList<>());
        return list;
    }

    public synchronized void chattingWith(String acc) {
        chatting = acc;
    }

    private void store(String acc, IMMessage m) {
        List<IMMessage> list = box(acc);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(m.uuid)) {
                list.remove(i);
                break;
            }
        }
        list.add(m);
    }

    /** Stores msg for the acting account and delivers a copy (custom attachment re-parsed) to the other side. */
    public synchronized Call<Void> send(IMMessage msg) {
        String me = me();
        if (me == null) return Call.fail(1000);
        msg.fromAccount = me;
        msg.fromNick = nameOf(me);
        msg.time = now();
        msg.status = MsgStatusEnum.success;
        msg.direct = MsgDirectionEnum.Out;
        store(me, msg);
        List<String> to = new ArrayList<>();
        if (msg.sessionType == SessionTypeEnum.Team) {
            Team team = teams.get(msg.sessionId);
            if (team != null) to.addAll(team.members);
        } else {
            to.add(msg.sessionId);
        }
        to.remove(me);
        for (String r : to) {
            IMMessage c = msg.copy(parser);
            c.direct = MsgDirectionEnum.In;
            if (msg.sessionType == SessionTypeEnum.P2P) c.sessionId = me;
            boolean seen = r.equals(account) && ("all".equals(chatting) || c.sessionId.equals(chatting));
            c.unread = !seen && (msg.config == null || msg.config.enableUnreadCount);
            store(r, c);
            if (r.equals(account)) {
                notify("msg", new ArrayList<>(Collections.singletonList(c)));
                notifyRecent(c);
            }
        }
        if (me.equals(account)) {
            notify("msgStatus", msg);
            notifyRecent(msg);
        }
        return Call.ok(null);
    }

    /** Keeps msg for the signed-in account only (no delivery). */
    public synchronized void saveLocal(IMMessage msg, boolean notify) {
        if (msg.fromAccount == null) msg.fromAccount = account;
        msg.status = MsgStatusEnum.success;
        store(account, msg);
        if (notify) {
            notify("msg", new ArrayList<>(Collections.singletonList(msg)));
            notifyRecent(msg);
        }
    }

    public synchronized void update(IMMessage msg) {
        List<IMMessage> list = box(account);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(msg.uuid)) list.set(i, msg);
        }
    }

    private void notifyRecent(IMMessage m) {
        for (RecentContact rc : recents()) {
            if (rc.getContactId().equals(m.sessionId) && rc.getSessionType() == m.sessionType) {
                notify("recent", new ArrayList<>(Collections.singletonList(rc)));
            }
        }
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    /** The signed-in account's conversations, latest first, with unread counts from the stored messages. */
    public synchronized List<RecentContact> recents() {
        Map<String, IMMessage> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (IMMessage m : box(account)) {
            String k = key(m.sessionId, m.sessionType);
            last.put(k, m);
            unread.put(k, (unread.containsKey(k) ? unread.get(k) : 0) + (m.unread ? 1 : 0));
        }
        List<RecentContact> list = new ArrayList<>();
        for (Map.Entry<String, IMMessage> e : last.entrySet()) {
            Long hiddenAt = hidden.get(account + "/" + e.getKey());
            if (hiddenAt == null || e.getValue().time > hiddenAt) list.add(new RecentContact(e.getValue(), unread.get(e.getKey())));
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public synchronized void hide(String id, SessionTypeEnum type) {
        hidden.put(account + "/" + key(id, type), now());
    }

    /** Marks read what is unread in one session (id null: in all sessions) and tells the recent-contact observers. */
    public synchronized void clearUnread(String id, SessionTypeEnum type) {
        boolean changed = false;
        for (IMMessage m : box(account)) {
            if (m.unread && (id == null || (m.sessionId.equals(id) && m.sessionType == type))) {
                m.unread = false;
                m.status = MsgStatusEnum.read;
                changed = true;
            }
        }
        if (!changed) return;
        List<RecentContact> list = new ArrayList<>();
        for (RecentContact rc : recents()) {
            if (id == null || (rc.getContactId().equals(id) && rc.getSessionType() == type)) list.add(rc);
        }
        notify("recent", list);
    }
}
