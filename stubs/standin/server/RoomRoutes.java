// Stand-in for the app's API server (not available): voice rooms, who is in them, favourites and mic seat states.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user has at most one room, known by the owner's uid (the app's "roomUid"); its chat room has its
 * own id (roomId). Rooms are kept as the app's RoomInfo reads them, the seed's "rooms" first.
 * The server also keeps who is in which room, each user's favourite rooms and the state of each
 * room's ten mic seats (positions -1 to 8; seat 8 is the VIP seat of a blind-date room, type 4).
 * A room handed out for entering gets its chat room on the IM stand-in, with the owner as creator.
 * Opening a room that is still open is refused with 1500 (the app closes it and opens it again).
 */
public final class RoomRoutes {
    private static final String[] UPDATE_TEXT = {"title", "roomDesc", "introduction", "roomPwd", "roomTag", "avatar", "backPic", "richGroup"};
    private static final String[] UPDATE_INT = {"tagId", "audioQuality"};

    private RoomRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/room/get", req -> enterable(state, rooms(state).get(req.lng("roomUid", 0))));
        router.post("/room/open", req -> open(state, req));
        router.post("/room/update", req -> update(state, req, false));
        router.post("/room/updateByAdmin", req -> update(state, req, true));
        router.post("/room/close", req -> {
            room(state, state.ticketUid(req)).addProperty("valid", false);
            return "";
        });
        router.post("/room/passwd/check", req -> {
            JsonObject room = room(state, req.lng("roomUid", 0));
            String pwd = room.has("roomPwd") ? room.get("roomPwd").getAsString() : "";
            if (!pwd.isEmpty() && !pwd.equals(req.str("roomPwd"))) {
                throw new ApiError(403, "房间密码错误");
            }
            return "";
        });
        router.post("/room/setCloseScreen", req -> {
            state.ticketUid(req);
            JsonObject room = roomById(state, req.lng("roomId", 0));
            room.addProperty("isCloseScreen", Boolean.parseBoolean(req.need("isCloseScreen")));
            return withOnline(state, room);
        });
        router.post("/room/leave/mode/open", req -> leaveMode(state, req, true));
        router.post("/room/leave/mode/close", req -> leaveMode(state, req, false));

        router.post("/userroom/in", req -> {
            long uid = state.ticketUid(req);
            long roomUid = req.lng("roomUid", 0);
            enter(state, uid, room(state, roomUid));
            JsonObject in = new JsonObject();
            in.addProperty("favor", favourites(state, uid).contains(roomUid));
            in.add("redPacketList", RedPacketRoutes.roomPackets(state, roomUid, uid));
            in.add("miniRank", new JsonArray());
            return in;
        });
        router.post("/userroom/inV2", req -> {
            long uid = state.ticketUid(req);
            JsonObject room = room(state, req.lng("roomUid", 0));
            enter(state, uid, room);
            return enterable(state, room);
        });
        router.post("/userroom/out", req -> leave(state, req));
        router.post("/userroom/outV2", req -> leave(state, req));
        router.get("/userroom/get", req -> {
            Long roomUid = presence(state).get(req.lng("uid", 0));
            return roomUid == null ? null : withOnline(state, rooms(state).get(roomUid));
        });

        router.get("/search/room", req -> {
            String key = req.need("key");
            JsonArray owners = new JsonArray();
            for (JsonObject room : rooms(state).values()) {
                JsonObject owner = state.users.get(room.get("uid").getAsLong());
                if (owner != null && (text(room, "title").contains(key) || text(owner, "nick").contains(key)
                        || text(owner, "erbanNo").equals(key))) {
                    owners.add(owner);
                }
            }
            return page(owners, req);
        });
        // The card of targetUid as uid sees it: focusStatus 1 when uid follows the target.
        router.get("/room/user/get", req -> {
            JsonObject user = state.user(req.lng("targetUid", req.lng("uid", 0))).deepCopy();
            user.addProperty("focusStatus", CircleRoutes.follows(state, req.lng("uid", 0)).contains(user.get("uid").getAsLong()) ? 1 : 0);
            return user;
        });

        router.post("/user/favorite/room/add", req -> {
            long roomUid = room(state, req.lng("roomUid", 0)).get("uid").getAsLong();
            favourites(state, state.ticketUid(req)).add(roomUid);
            return "";
        });
        router.post("/user/favorite/room/remove", req -> {
            favourites(state, state.ticketUid(req)).remove(req.lng("roomUid", 0));
            return "";
        });
        router.get("/user/favorite/room/list", req -> {
            JsonArray list = new JsonArray();
            for (long roomUid : favourites(state, state.ticketUid(req))) {
                JsonObject room = withOnline(state, rooms(state).get(roomUid));
                JsonObject item = new JsonObject();
                for (String field : new String[]{"uid", "roomId", "erbanNo", "title", "avatar", "nick", "onlineNum", "valid"}) {
                    item.add(field, room.get(field));
                }
                list.add(item);
            }
            return page(list, req);
        });

        router.get("/room/mic/list", req -> new ArrayList<>(seats(state, req.lng("roomUid", 0)).values()));
        router.post("/room/mic/lockpos", req -> seatState(state, req, "micLock"));
        router.post("/room/mic/lockmic", req -> seatState(state, req, "micMute"));
        router.post("/room/mic/countdown/start", req -> {
            state.ticketUid(req);
            JsonObject seat = seat(state, req);
            seat.addProperty("uid", req.lng("uid", 0));
            seat.addProperty("expiredTime", System.currentTimeMillis() + 1000L * req.num("seconds", 0));
            return "";
        });
        router.post("/room/mic/countdown/stop", req -> {
            state.ticketUid(req);
            seat(state, req).addProperty("expiredTime", 0);
            return "";
        });
    }

    /** Owner uid to room, the seed's rooms first. */
    static Map<Long, JsonObject> rooms(State state) {
        return state.collection("rooms", () -> {
            Map<Long, JsonObject> rooms = new LinkedHashMap<>();
            for (JsonElement e : state.seedArray("rooms")) {
                JsonObject room = e.getAsJsonObject().deepCopy();
                rooms.put(room.get("uid").getAsLong(), room);
            }
            return rooms;
        });
    }

    /**
     * A custom message (first/second with data, as the app's attachment parser reads it) from account
     * from to chatRoom, kept in its history; nothing when chatRoom is null or the app has no parser yet.
     */
    static void tell(Room chatRoom, String from, int first, int second, JsonElement data) {
        Cloud cloud = Cloud.get();
        synchronized (cloud) {
            if (chatRoom == null || cloud.parser == null) {
                return;
            }
            JsonObject attach = new JsonObject();
            attach.addProperty("first", first);
            attach.addProperty("second", second);
            attach.add("data", data);
            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoom.id, cloud.parser.parse(attach.toString()));
            msg.fromAccount = from;
            msg.time = cloud.now();
            msg.status = MsgStatusEnum.success;
            chatRoom.history.add(msg);
            chatRoom.deliver(msg);
        }
    }

    /** tell() from the server ("0") to the chat room of the room whose owner is roomUid, when that room is open. */
    static void tellRoom(long roomUid, int first, int second, JsonElement data) {
        Cloud cloud = Cloud.get();
        synchronized (cloud) {
            Room room = null;
            for (Room r : cloud.rooms.values()) {
                if (r.valid && String.valueOf(roomUid).equals(r.creator)) {
                    room = r;
                }
            }
            tell(room, "0", first, second, data);
        }
    }

    private static JsonObject room(State state, long roomUid) throws ApiError {
        JsonObject room = rooms(state).get(roomUid);
        if (room == null) {
            throw new ApiError(404, "房间不存在");
        }
        return room;
    }

    private static JsonObject roomById(State state, long roomId) throws ApiError {
        for (JsonObject room : rooms(state).values()) {
            if (room.get("roomId").getAsLong() == roomId) {
                return room;
            }
        }
        throw new ApiError(404, "房间不存在");
    }

    /** uid to the owner uid of the room the user is in. */
    private static Map<Long, Long> presence(State state) {
        return state.collection("roomPresence", HashMap::new);
    }

    private static Set<Long> favourites(State state, long uid) {
        Map<Long, Set<Long>> favourites = state.collection("favouriteRooms", HashMap::new);
        return favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static JsonObject withOnline(State state, JsonObject room) {
        if (room == null) {
            return null;
        }
        int online = 0;
        for (Long roomUid : presence(state).values()) {
            if (roomUid == room.get("uid").getAsLong()) {
                online++;
            }
        }
        room.addProperty("onlineNum", online);
        return room;
    }

    /** The room as the app enters it: its chat room made (once) with the owner as creator. */
    private static JsonObject enterable(State state, JsonObject room) {
        if (room != null && room.get("valid").getAsBoolean()) {
            String roomId = room.get("roomId").getAsString();
            Cloud cloud = Cloud.get();
            if (cloud.room(roomId, false) == null) {
                cloud.createRoom(roomId, room.get("uid").getAsString(), text(room, "title"));
            }
        }
        return withOnline(state, room);
    }

    private static void enter(State state, long uid, JsonObject room) throws ApiError {
        if (!room.get("valid").getAsBoolean()) {
            throw new ApiError(404, "房间已关闭");
        }
        presence(state).put(uid, room.get("uid").getAsLong());
        RoomAdminRoutes.visited(state, uid, room.get("uid").getAsLong());
    }

    private static Object leave(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        presence(state).remove(uid);
        return "";
    }

    private static Object open(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        if (uid != req.lng("uid", uid)) {
            throw new ApiError(403, "只能开自己的房间");
        }
        JsonObject owner = state.user(uid);
        JsonObject room = rooms(state).get(uid);
        if (room != null && room.get("valid").getAsBoolean()) {
            throw new ApiError(1500, "你的房间还开着");
        }
        if (room == null) {
            room = new JsonObject();
            room.addProperty("uid", uid);
            room.addProperty("roomId", nextRoomId(state));
            room.addProperty("erbanNo", owner.get("erbanNo").getAsLong());
            room.addProperty("audioQuality", 1);
            room.addProperty("hasAnimationEffect", true);
            room.addProperty("isCloseScreen", false);
            room.addProperty("leaveMode", false);
            rooms(state).put(uid, room);
        }
        room.addProperty("nick", text(owner, "nick"));
        room.addProperty("avatar", text(owner, "avatar"));
        room.addProperty("gender", owner.has("gender") ? owner.get("gender").getAsInt() : 0);
        room.addProperty("type", req.num("type", 3));
        room.addProperty("title", req.str("title") != null ? req.str("title") : text(owner, "nick") + "的房间");
        room.addProperty("roomPwd", req.str("roomPwd") != null ? req.str("roomPwd") : "");
        room.addProperty("roomDesc", text(req, "roomDesc"));
        room.addProperty("backPic", text(req, "backPic"));
        room.addProperty("valid", true);
        return enterable(state, room);
    }

    private static long nextRoomId(State state) {
        long max = 20000;
        for (JsonObject room : rooms(state).values()) {
            max = Math.max(max, room.get("roomId").getAsLong());
        }
        return max + 1;
    }

    /** The owner changes their own room; a manager (byAdmin) the room of roomUid. */
    private static Object update(State state, Req req, boolean byAdmin) throws ApiError {
        long operator = req.str("ticket") != null ? state.ticketUid(req) : req.lng("uid", 0);
        JsonObject room = room(state, byAdmin || req.str("roomUid") != null ? req.lng("roomUid", 0) : operator);
        if (!byAdmin && room.get("uid").getAsLong() != operator) {
            throw new ApiError(403, "只有房主可以修改房间");
        }
        for (String field : UPDATE_TEXT) {
            if (req.params.containsKey(field)) {
                room.addProperty(field, req.params.get(field));
            }
        }
        for (String field : UPDATE_INT) {
            if (req.str(field) != null) {
                room.addProperty(field, req.num(field, 0));
            }
        }
        if (req.str("hasAnimationEffect") != null) {
            room.addProperty("hasAnimationEffect", Boolean.parseBoolean(req.str("hasAnimationEffect")));
        }
        if (req.str("roomRedPacketClose") != null) {
            room.addProperty("roomRedPacketClose", req.num("roomRedPacketClose", 0) == 1);
        }
        // The DES + Base64 of "" (the app's way of taking the password off) leaves the room open.
        if (RoomAdminRoutes.noPassword(req.str("roomPwd"))) {
            room.addProperty("roomPwd", "");
        }
        RoomAdminRoutes.roomChanged(withOnline(state, room));
        return room;
    }

    private static Object leaveMode(State state, Req req, boolean on) throws ApiError {
        JsonObject room = room(state, req.lng("roomUid", 0));
        room.addProperty("leaveMode", on);
        RoomAdminRoutes.roomChanged(room);
        return "";
    }

    /** Position to seat state of the room of roomUid. */
    private static Map<Integer, JsonObject> seats(State state, long roomUid) throws ApiError {
        JsonObject room = room(state, roomUid);
        Map<Long, Map<Integer, JsonObject>> all = state.collection("micSeats", HashMap::new);
        Map<Integer, JsonObject> seats = all.get(roomUid);
        if (seats == null) {
            seats = new LinkedHashMap<>();
            for (int position = -1; position <= 8; position++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("position", position);
                seat.addProperty("micLock", false);
                seat.addProperty("micMute", false);
                seat.addProperty("vip", position == 8 && room.get("type").getAsInt() == 4);
                seats.put(position, seat);
            }
            all.put(roomUid, seats);
        }
        return seats;
    }

    private static JsonObject seat(State state, Req req) throws ApiError {
        JsonObject seat = seats(state, req.lng("roomUid", 0)).get(req.num("position", Integer.MIN_VALUE));
        if (seat == null) {
            throw new ApiError(400, "没有这个麦位");
        }
        return seat;
    }

    private static Object seatState(State state, Req req, String field) throws ApiError {
        state.ticketUid(req);
        JsonObject seat = seat(state, req);
        seat.addProperty(field, req.num("state", 0) == 1);
        return seat;
    }

    private static List<JsonElement> page(JsonArray all, Req req) throws ApiError {
        int pageSize = Math.max(1, req.num("pageSize", 20));
        int from = (Math.max(1, req.num("pageNum", 1)) - 1) * pageSize;
        List<JsonElement> list = new ArrayList<>();
        for (int i = from; i < Math.min(from + pageSize, all.size()); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String text(Req req, String field) {
        return req.str(field) != null ? req.str(field) : "";
    }
}
