// Stand-in for the app's API server (not available): room settings, detail page, rankings, visitors and home pushes.
package standin.server;

import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a room's owner and managers set beside {@link RoomRoutes}' room/update, and what the room
 * detail and ranking pages read. A changed room is told to its chat room as 20/201 with the room
 * as the app's RoomInfo reads it ({@link #roomChanged}). Visits (collection "roomVisits") are
 * recorded when a user enters a room; the rankings are summed from "roomGifts" ({roomUid, uid: the
 * giver, targetUid, amount, time}) and "roomPkWins" ({roomUid, uid}).
 */
public final class RoomAdminRoutes {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private RoomAdminRoutes() {
    }

    public static void register(Router router, State state) {
        router.post("/room/tag/all", req -> state.seedArray("roomTags"));

        router.get("/room/detail", req -> detail(state, room(state, req.lng("roomUid", 0)), req.lng("uid", 0)));

        router.get("/room/rankV2/list", req -> {
            JsonObject room = room(state, req.lng("roomUid", 0));
            return rankings(state, room.get("uid").getAsLong(), req.num("type", 0), req.lng("uid", 0));
        });

        router.get("/visit/room/list", req -> {
            long roomUid = room(state, req.lng("roomUid", 0)).get("uid").getAsLong();
            List<JsonObject> visits = new ArrayList<>();
            for (JsonObject visit : visits(state)) {
                if (visit.get("roomUid").getAsLong() == roomUid) {
                    visits.add(0, visit);
                }
            }
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = (Math.max(1, req.num("page", 1)) - 1) * pageSize;
            List<JsonObject> page = new ArrayList<>();
            for (int i = from; i < Math.min(from + pageSize, visits.size()); i++) {
                JsonObject entry = user(state, visits.get(i).get("uid").getAsLong());
                entry.add("visitedTime", visits.get(i).get("time"));
                page.add(entry);
            }
            return page;
        });

        router.post("/room/personal/push", req -> {
            JsonObject room = room(state, req.lng("roomUid", 0));
            if (!text(room, "roomPwd").isEmpty()) {
                throw new ApiError(403, "锁房无法发布至首页");
            }
            JsonObject push = new JsonObject();
            push.add("roomUid", room.get("uid"));
            push.addProperty("text", req.need("text"));
            push.addProperty("time", System.currentTimeMillis());
            state.<List<JsonObject>>collection("homePushes", ArrayList::new).add(push);
            return "";
        });

        router.post("/room/dating/robot", req -> {
            state.ticketUid(req);
            JsonObject room = room(state, req.lng("roomUid", 0));
            room.addProperty("hasWelcomeRobot", req.num("flag", 0) == 1 ? 1 : 0);
            room.addProperty("welcomeRobotName", req.need("welcomeRobotName"));
            room.addProperty("welcomeContent", req.need("welcomeContent"));
            roomChanged(room);
            return "";
        });

        // flag 1 closes the notices of server-wide red packets in the room, 0 opens them.
        router.post("/room/isClose/redPacketNotice", req -> {
            state.ticketUid(req);
            JsonObject room = room(state, req.lng("roomUid", 0));
            room.addProperty("isCloseServerRedPacketNotice", req.num("flag", 0) == 1);
            roomChanged(room);
            return "";
        });
    }

    /** Records that uid entered the room of roomUid (RoomRoutes calls it); the owner is no visitor. */
    static void visited(State state, long uid, long roomUid) {
        if (uid == roomUid) {
            return;
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("uid", uid);
        visit.addProperty("roomUid", roomUid);
        visit.addProperty("time", System.currentTimeMillis());
        List<JsonObject> visits = visits(state);
        visits.removeIf(v -> v.get("uid").getAsLong() == uid && v.get("roomUid").getAsLong() == roomUid);
        visits.add(visit);
    }

    /** Whether a sent roomPwd is the DES + Base64 of "" (the app's way of taking the password off). */
    static boolean noPassword(String roomPwd) {
        try {
            return roomPwd != null && CryptoHelper.decrypt(roomPwd).isEmpty();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Tells the room's chat room (if it is open) the room as it is now: 20/201, from the server. */
    static void roomChanged(JsonObject room) {
        RoomRoutes.tell(Cloud.get().room(room.get("roomId").getAsString(), false), "0", 20, 201, room);
    }

    private static List<JsonObject> visits(State state) {
        return state.collection("roomVisits", ArrayList::new);
    }

    private static JsonObject room(State state, long roomUid) throws ApiError {
        JsonObject room = RoomRoutes.rooms(state).get(roomUid);
        if (room == null) {
            throw new ApiError(404, "房间不存在");
        }
        return room;
    }

    /** The room with its consortium (richGroup's users), gift wall, followers and turnover. */
    private static JsonObject detail(State state, JsonObject room, long viewer) throws ApiError {
        JsonObject detail = room.deepCopy();
        long roomUid = room.get("uid").getAsLong();
        JsonArray rich = new JsonArray();
        for (String uid : text(room, "richGroup").split(",")) {
            if (!uid.trim().isEmpty() && state.users.containsKey(Long.parseLong(uid.trim()))) {
                rich.add(user(state, Long.parseLong(uid.trim())));
            }
        }
        detail.add("richDetails", rich);
        JsonArray walls = new JsonArray();
        int giftCount = 0;
        Map<Long, JsonArray> giftWalls = state.collection("giftWalls", LinkedHashMap::new);
        for (JsonElement e : giftWalls.getOrDefault(roomUid, new JsonArray())) {
            JsonObject gift = e.getAsJsonObject().deepCopy();
            gift.add("isLightUp", gift.remove("lightUp"));
            giftCount += gift.get("reciveCount").getAsInt();
            walls.add(gift);
        }
        detail.add("giftWalls", walls);
        detail.addProperty("giftCount", giftCount);
        long turnover = 0;
        for (JsonObject gift : roomGifts(state)) {
            if (gift.get("roomUid").getAsLong() == roomUid) {
                turnover += gift.get("amount").getAsLong();
            }
        }
        detail.addProperty("totalHistoryRoomSerial", turnover);
        Map<Long, Set<Long>> favourites = state.collection("favouriteRooms", LinkedHashMap::new);
        int followers = 0;
        for (Set<Long> rooms : favourites.values()) {
            followers += rooms.contains(roomUid) ? 1 : 0;
        }
        detail.addProperty("favoriteCount", followers);
        detail.addProperty("isFavorite", favourites.containsKey(viewer) && favourites.get(viewer).contains(roomUid));
        return detail;
    }

    /**
     * type 0: who received the most this week (charm), 1: who gave the most in all (wealth),
     * 2: who won the most PKs; with the viewer's own entry, its ranking "" when not on the list.
     */
    private static JsonObject rankings(State state, long roomUid, int type, long viewer) throws ApiError {
        Map<Long, Long> amounts = new LinkedHashMap<>();
        if (type == 2) {
            for (JsonObject win : state.<List<JsonObject>>collection("roomPkWins", ArrayList::new)) {
                if (win.get("roomUid").getAsLong() == roomUid) {
                    amounts.merge(win.get("uid").getAsLong(), 1L, Long::sum);
                }
            }
        } else {
            long weekAgo = System.currentTimeMillis() - WEEK;
            for (JsonObject gift : roomGifts(state)) {
                boolean recent = !gift.has("time") || gift.get("time").getAsLong() >= weekAgo;
                if (gift.get("roomUid").getAsLong() == roomUid && (type == 1 || recent)) {
                    amounts.merge(gift.get(type == 0 ? "targetUid" : "uid").getAsLong(), gift.get("amount").getAsLong(), Long::sum);
                }
            }
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(amounts.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        JsonObject me = state.users.containsKey(viewer) ? user(state, viewer) : new JsonObject();
        me.addProperty("amount", 0);
        me.addProperty("ranking", "");
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject entry = user(state, sorted.get(i).getKey());
            entry.addProperty("amount", sorted.get(i).getValue());
            list.add(entry);
            if (sorted.get(i).getKey() == viewer) {
                me.addProperty("amount", sorted.get(i).getValue());
                me.addProperty("ranking", String.valueOf(i + 1));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("me", me);
        answer.add("rankings", list);
        return answer;
    }

    private static List<JsonObject> roomGifts(State state) {
        return state.collection("roomGifts", ArrayList::new);
    }

    /** The fields of a user that the app's lists show. */
    private static JsonObject user(State state, long uid) throws ApiError {
        JsonObject user = state.user(uid);
        JsonObject entry = new JsonObject();
        for (String field : new String[]{"uid", "erbanNo", "nick", "avatar", "gender", "userLevelVo"}) {
            if (user.has(field)) {
                entry.add(field, user.get(field));
            }
        }
        return entry;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
