// Stand-in for the app's API server (not available): the gift catalogue, backpacks, sending gifts, gift walls and the rooms' mic gift values.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue is the seed's "gifts" (GiftInfo; currency "5" is paid in red diamonds, else in
 * gold), the magics the seed's "magics". A user's backpack (giftId to count) starts from the seed's
 * "backpacks". A gift sent takes its price times count times receivers from the sender's wallet
 * ({@link WalletRoutes#wallet}), or the count from the backpack, and goes on each receiver's gift
 * wall ("giftWalls", read by /user/detail). Code 2103: the balance is too low; 8000: no such gift.
 * A room whose gift values are open ("showGiftValue") adds each room gift's value to its receivers;
 * the values (uid to value, and the mic position) are kept per room in "giftValues".
 */
public final class GiftRoutes {

    private GiftRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/gift/list", req -> {
            JsonObject list = new JsonObject();
            list.add("gift", state.seedArray("gifts"));
            return list;
        });
        router.get("/magic/list", req -> state.seedArray("magics"));

        router.get("/backpack/listUserBackpackV2", req -> {
            long uid = req.lng("uid", 0);
            JsonArray vos = new JsonArray();
            long allGoldPrice = 0;
            for (Map.Entry<Integer, Integer> item : backpack(state, uid).entrySet()) {
                JsonObject gift = gift(state, item.getKey()).deepCopy();
                gift.addProperty("count", item.getValue());
                allGoldPrice += (long) gift.get("goldPrice").getAsInt() * item.getValue();
                vos.add(gift);
            }
            JsonObject info = new JsonObject();
            info.addProperty("allGoldPrice", allGoldPrice);
            info.add("userBackpackVos", vos);
            return info;
        });

        router.post("/gift/send", req -> {
            long uid = state.ticketUid(req);
            JsonObject gift = gift(state, req.num("giftId", 0));
            int giftNum = Math.max(1, req.num("giftNum", 1));
            List<Long> targets = new ArrayList<>();
            for (String target : req.need("targetUids").split(",")) {
                targets.add(Long.parseLong(target.trim()));
            }
            for (long target : targets) {
                state.user(target);
                if (target == uid) {
                    throw new ApiError(400, "不能送给自己");
                }
            }
            pay(state, uid, gift, giftNum * targets.size(), req.num("giftSource", 1) == 2);
            long roomUid = req.num("sendType", 0) == 3 ? req.lng("roomUid", 0) : 0;
            JsonArray answer = new JsonArray();
            for (long target : targets) {
                answer.add(receive(state, uid, target, gift, giftNum, roomUid));
            }
            if (targets.size() > 1) {
                answer.get(0).getAsJsonObject().add("targetUids", Router.GSON.toJsonTree(targets));
            }
            return answer;
        });

        router.post("/gift/sendBackpackAllIn", req -> {
            long uid = state.ticketUid(req);
            long target = req.lng("targetUid", 0);
            JsonObject targetUser = state.user(target);
            Map<Integer, Integer> backpack = backpack(state, uid);
            if (backpack.isEmpty()) {
                throw new ApiError(2104, "背包里没有礼物");
            }
            long roomUid = req.lng("roomUid", 0);
            JsonArray gifts = new JsonArray();
            for (Map.Entry<Integer, Integer> item : new ArrayList<>(backpack.entrySet())) {
                JsonObject gift = gift(state, item.getKey());
                pay(state, uid, gift, item.getValue(), true);
                receive(state, uid, target, gift, item.getValue(), roomUid);
                JsonObject sent = gift.deepCopy();
                sent.addProperty("giftNum", item.getValue());
                gifts.add(sent);
            }
            JsonObject sender = state.user(uid);
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.add("nick", sender.get("nick"));
            info.add("avatar", sender.get("avatar"));
            info.addProperty("targetUid", target);
            info.add("targetNick", targetUser.get("nick"));
            info.add("targetAvatar", targetUser.get("avatar"));
            info.add("giftInfoVos", gifts);
            JsonObject values = roomValues(state, roomUid);
            info.add("currentTime", values.get("currentTime"));
            info.add("giftValueVos", values.get("giftValueVos"));
            return info;
        });

        router.post("/moments/send/gift", req -> {
            long uid = state.ticketUid(req);
            String momentId = req.need("momentId");
            JsonObject moment = null;
            for (JsonObject m : CircleRoutes.moments(state)) {
                if (m.get("id").getAsString().equals(momentId)) {
                    moment = m;
                }
            }
            if (moment == null) {
                throw new ApiError(404, "动态不存在");
            }
            long target = req.lng("targetUid", 0);
            state.user(target);
            JsonObject gift = gift(state, req.num("giftId", 0));
            int giftNum = Math.max(1, req.num("giftNum", 1));
            pay(state, uid, gift, giftNum, req.num("giftSource", 1) == 2);
            if (!"5".equals(currency(gift))) {
                moment.addProperty("giftVal", moment.get("giftVal").getAsLong() + (long) price(gift) * giftNum);
            }
            return receive(state, uid, target, gift, giftNum, 0);
        });

        router.post("/room/gift/value/open", req -> openGiftValue(state, req, true));
        router.post("/room/gift/value/close", req -> openGiftValue(state, req, false));
        router.get("/room/gift/value/get", req -> roomValues(state, room(state, req).get("uid").getAsLong()));
        router.post("/room/gift/value/up/mic", req -> {
            Map<Long, long[]> values = values(state, room(state, req).get("uid").getAsLong());
            long[] value = values.computeIfAbsent(req.lng("micUid", 0), u -> new long[]{0, 0});
            value[1] = req.num("position", 0);
            return null;
        });
        router.post("/room/gift/value/down/mic", req -> {
            values(state, room(state, req).get("uid").getAsLong()).remove(req.lng("micUid", 0));
            return null;
        });
        router.delete("/room/gift/value/clean", req -> {
            long roomUid = room(state, req).get("uid").getAsLong();
            long[] value = values(state, roomUid).get(req.lng("micUid", 0));
            if (value != null) {
                value[0] = 0;
            }
            touch(state, roomUid);
            return roomValues(state, roomUid);
        });
        router.post("/room/gift/value/jump/mic", req -> {
            long[] value = values(state, room(state, req).get("uid").getAsLong()).get(req.lng("micUid", 0));
            if (value != null) {
                value[1] = req.num("newPosition", 0);
            }
            return null;
        });
    }

    /** The catalogue's gift; an unknown one is out of date (8000). */
    private static JsonObject gift(State state, int giftId) throws ApiError {
        for (JsonElement e : state.seedArray("gifts")) {
            if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(8000, "该礼物已过期");
    }

    private static int price(JsonObject gift) {
        return gift.get("goldPrice").getAsInt();
    }

    private static String currency(JsonObject gift) {
        return gift.has("currency") ? gift.get("currency").getAsString() : "";
    }

    /** The uid's backpack (giftId to count), made from the seed on first use. */
    static Map<Integer, Integer> backpack(State state, long uid) {
        Map<Long, Map<Integer, Integer>> backpacks = state.collection("backpacks", HashMap::new);
        return backpacks.computeIfAbsent(uid, u -> {
            Map<Integer, Integer> items = new LinkedHashMap<>();
            JsonObject seed = state.seed.has("backpacks") ? state.seed.getAsJsonObject("backpacks") : new JsonObject();
            if (seed.has(String.valueOf(uid))) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(String.valueOf(uid)).entrySet()) {
                    items.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
                }
            }
            return items;
        });
    }

    /** Takes count gifts from the backpack, or their price from the wallet (gold, or red diamonds for currency "5"). */
    private static void pay(State state, long uid, JsonObject gift, int count, boolean fromBackpack) throws ApiError {
        if (fromBackpack) {
            Map<Integer, Integer> backpack = backpack(state, uid);
            int giftId = gift.get("giftId").getAsInt();
            int held = backpack.getOrDefault(giftId, 0);
            if (held < count) {
                throw new ApiError(2104, "礼物数量不足");
            }
            if (held == count) {
                backpack.remove(giftId);
            } else {
                backpack.put(giftId, held - count);
            }
            return;
        }
        JsonObject wallet = WalletRoutes.wallet(state, uid);
        String field = "5".equals(currency(gift)) ? "redDiamond" : "goldNum";
        double cost = (double) price(gift) * count;
        if (wallet.get(field).getAsDouble() < cost) {
            throw new ApiError(2103, "余额不足");
        }
        wallet.addProperty(field, wallet.get(field).getAsDouble() - cost);
        if ("goldNum".equals(field)) {
            WalletRoutes.addBill(state, uid, 1, 4, WalletRoutes.bill("送出" + gift.get("giftName").getAsString(), -cost, 0));
        }
    }

    /** Puts the gift on target's wall, adds its value in the room (roomUid 0: none), and answers the GiftReceiveInfo. */
    private static JsonObject receive(State state, long uid, long target, JsonObject gift, int giftNum, long roomUid) throws ApiError {
        int giftId = gift.get("giftId").getAsInt();
        Map<Long, JsonArray> walls = state.collection("giftWalls", HashMap::new);
        JsonArray wall = walls.computeIfAbsent(target, t -> new JsonArray());
        JsonObject entry = null;
        for (JsonElement e : wall) {
            if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                entry = e.getAsJsonObject();
            }
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("giftId", giftId);
            entry.add("giftName", gift.get("giftName"));
            entry.add("picUrl", gift.get("giftUrl"));
            entry.addProperty("reciveCount", 0);
            entry.addProperty("lightUp", true);
            wall.add(entry);
        }
        entry.addProperty("reciveCount", entry.get("reciveCount").getAsInt() + giftNum);

        JsonObject room = roomUid == 0 ? null : RoomRoutes.rooms(state).get(roomUid);
        if (room != null && room.has("showGiftValue") && room.get("showGiftValue").getAsBoolean()) {
            Map<Long, long[]> values = values(state, roomUid);
            values.computeIfAbsent(target, t -> new long[]{0, 0})[0] += (long) price(gift) * giftNum;
            touch(state, roomUid);
        }
        if (room != null) {
            JsonObject record = new JsonObject();
            record.addProperty("roomUid", roomUid);
            record.addProperty("uid", uid);
            record.addProperty("targetUid", target);
            record.addProperty("amount", (long) price(gift) * giftNum);
            record.addProperty("time", System.currentTimeMillis());
            state.<List<JsonObject>>collection("roomGifts", ArrayList::new).add(record);
        }

        JsonObject sender = state.user(uid);
        JsonObject receiver = state.user(target);
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.add("nick", sender.get("nick"));
        info.add("avatar", sender.get("avatar"));
        info.addProperty("targetUid", target);
        info.add("targetNick", receiver.get("nick"));
        info.add("targetAvatar", receiver.get("avatar"));
        info.addProperty("giftId", giftId);
        info.addProperty("giftNum", giftNum);
        info.add("gift", gift);
        info.addProperty("totalCoin", price(gift) * giftNum);
        JsonObject values = roomValues(state, roomUid);
        info.add("currentTime", values.get("currentTime"));
        info.add("giftValueVos", values.get("giftValueVos"));
        return info;
    }

    private static JsonObject room(State state, Req req) throws ApiError {
        JsonObject room = RoomRoutes.rooms(state).get(req.lng("roomUid", 0));
        if (room == null) {
            throw new ApiError(404, "房间不存在");
        }
        return room;
    }

    /** Opening or closing starts the room's values from 0 (who sits where stays known); the room is told. */
    private static Object openGiftValue(State state, Req req, boolean open) throws ApiError {
        JsonObject room = room(state, req);
        room.addProperty("showGiftValue", open);
        for (long[] value : values(state, room.get("uid").getAsLong()).values()) {
            value[0] = 0;
        }
        touch(state, room.get("uid").getAsLong());
        RoomAdminRoutes.roomChanged(room);
        return null;
    }

    /** A room's values: uid to {value, mic position}. */
    private static Map<Long, long[]> values(State state, long roomUid) {
        Map<Long, Map<Long, long[]>> rooms = state.collection("giftValues", HashMap::new);
        return rooms.computeIfAbsent(roomUid, r -> new LinkedHashMap<>());
    }

    /** Marks a change of the room's values: a newer currentTime than any before. */
    private static void touch(State state, long roomUid) {
        Map<Long, Long> times = state.collection("giftValueTimes", HashMap::new);
        times.put(roomUid, Math.max(System.currentTimeMillis(), times.getOrDefault(roomUid, 0L) + 1));
    }

    /** The room's values as RoomGiftValue: currentTime and giftValueVos. */
    private static JsonObject roomValues(State state, long roomUid) {
        JsonArray vos = new JsonArray();
        for (Map.Entry<Long, long[]> e : values(state, roomUid).entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("uid", e.getKey());
            vo.addProperty("giftValue", e.getValue()[0]);
            vo.addProperty("position", e.getValue()[1]);
            vos.add(vo);
        }
        Map<Long, Long> times = state.collection("giftValueTimes", HashMap::new);
        JsonObject value = new JsonObject();
        value.addProperty("currentTime", times.getOrDefault(roomUid, 0L));
        value.add("giftValueVos", vos);
        return value;
    }
}
