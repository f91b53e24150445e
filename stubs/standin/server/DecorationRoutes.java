// Stand-in for the app's API server (not available): the decoration shop: cars, headwear, room backgrounds and nameplates, paid with the wallet's gold.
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
 * The seed's "cars", "headwears" and "backgrounds" are the shop (an item with "enable": false is off
 * the shelf). What a user holds is kept per uid and kind as {expire, comeFrom, used}: buying or
 * being given an item adds its days (renewing at renewPrice while it is still valid), the buyer pays
 * from the wallet (2103 when the gold isn't enough). The worn headwear and the car in use are also
 * put on the user's profile (userHeadwear, carport), as is the worn nameplate (userNamePlate).
 * Nameplates are only handed out (the seed's "userNameplates"); the user writes their words once.
 */
public final class DecorationRoutes {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A kind of decoration and the fields its bean reads. */
    private static final class Kind {
        final String path;
        final String seed;
        final String idField;
        final String idParam;
        final int validStatus;
        final String daysLeftField;
        final String usedField;
        final String profileField;
        final String noun;

        Kind(String path, String seed, String idField, String idParam, int validStatus, String daysLeftField,
             String usedField, String profileField, String noun) {
            this.path = path;
            this.seed = seed;
            this.idField = idField;
            this.idParam = idParam;
            this.validStatus = validStatus;
            this.daysLeftField = daysLeftField;
            this.usedField = usedField;
            this.profileField = profileField;
            this.noun = noun;
        }
    }

    /** Car status: 3 valid, 2 expired, 1 off the shelf; headwear and background: 1 valid, 2 expired. */
    private static final Kind CAR = new Kind("car", "cars", "carId", "carId", 3, "remainingDay", "using", "carport", "座驾");
    private static final Kind HEADWEAR = new Kind("headwear", "headwears", "headwearId", "headwearId", 1, "expireDays",
            "used", "userHeadwear", "头饰");
    private static final Kind BACKGROUND = new Kind("background", "backgrounds", "id", "bgId", 1, "expireDays", "used",
            null, "背景");

    private DecorationRoutes() {
    }

    public static void register(Router router, State state) {
        for (Kind kind : new Kind[]{CAR, HEADWEAR, BACKGROUND}) {
            router.get(kind.path + "/shop/list", req -> {
                long uid = req.lng("uid", 0);
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : state.seedArray(kind.seed)) {
                    if (onShelf(e.getAsJsonObject())) {
                        items.add(item(state, kind, uid, e.getAsJsonObject()));
                    }
                }
                return page(req, items);
            });
            router.get(kind.path + "/user/list", req -> page(req, held(state, kind, req.lng("uid", 0), false)));
            router.post(kind.path + "/buy", req -> {
                long uid = state.ticketUid(req);
                grant(state, kind, uid, uid, req.lng(kind.idParam, 0));
                return null;
            });
            router.post(kind.path + "/give", req -> {
                grant(state, kind, state.ticketUid(req), req.lng("targetUid", 0), req.lng(kind.idParam, 0));
                return null;
            });
        }
        router.post("/headwear/use", req -> {
            use(state, HEADWEAR, state.ticketUid(req), req.lng("headwearId", 0), true);
            return null;
        });
        router.get("/background/room/list", req -> held(state, BACKGROUND, req.lng("roomUid", 0), true));
        router.post("/background/room/use", req -> {
            state.ticketUid(req);
            use(state, BACKGROUND, req.lng("roomUid", 0), req.lng("bgId", 0), true);
            roomBackground(state, req.lng("roomUid", 0), catalogue(state, BACKGROUND, req.lng("bgId", 0)));
            return null;
        });
        router.post("/background/room/cancel", req -> {
            state.ticketUid(req);
            use(state, BACKGROUND, req.lng("roomUid", 0), req.lng("bgId", 0), false);
            roomBackground(state, req.lng("roomUid", 0), null);
            return null;
        });

        router.post("/namePlate/user/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject plate : plates(state, state.ticketUid(req))) {
                list.add(plateInfo(state, plate));
            }
            return page(req, list);
        });
        router.post("/namePlate/use", req -> {
            long uid = state.ticketUid(req);
            long id = req.lng("namePlateId", 0);
            JsonObject plate = plate(state, uid, "userNameplateId", id);
            if (plate == null) {
                plate = plate(state, uid, "nameplateId", id);
            }
            if (plate == null) {
                throw new ApiError(404, "铭牌不存在");
            }
            if (plate.get("expire").getAsLong() <= System.currentTimeMillis()) {
                throw new ApiError(400, "铭牌已过期");
            }
            for (JsonObject p : plates(state, uid)) {
                p.addProperty("used", p == plate);
            }
            JsonObject onProfile = new JsonObject();
            onProfile.addProperty("pic", kindOfPlate(state, plate).get("pic").getAsString());
            state.user(uid).add("userNamePlate", onProfile);
            return null;
        });
        router.post("/namePlate/user/update", req -> {
            long uid = state.ticketUid(req);
            JsonObject plate = plate(state, uid, "userNameplateId", req.lng("userNameplateId", 0));
            String text = req.need("textDesc").trim();
            if (plate == null) {
                throw new ApiError(404, "铭牌不存在");
            }
            if (!plate.get("textDesc").getAsString().isEmpty()) {
                throw new ApiError(400, "铭牌已制作，不可更改");
            }
            if (text.isEmpty() || text.length() > 4) {
                throw new ApiError(400, "铭牌字样为1-4个字");
            }
            plate.addProperty("textDesc", text);
            return null;
        });
    }

    private static boolean onShelf(JsonObject item) {
        return !item.has("enable") || item.get("enable").getAsBoolean();
    }

    private static List<JsonObject> page(Req req, List<JsonObject> all) throws ApiError {
        int pageSize = Math.max(1, req.num("pageSize", all.size() + 1));
        int from = Math.max(0, req.num("page", 1) - 1) * pageSize;
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()));
    }

    private static JsonObject catalogue(State state, Kind kind, long id) throws ApiError {
        for (JsonElement e : state.seedArray(kind.seed)) {
            if (e.getAsJsonObject().get(kind.idField).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "没有这个" + kind.noun);
    }

    /** What uid holds of kind: item id to {expire, comeFrom, used}, in the order it came. */
    private static Map<Long, JsonObject> holdings(State state, Kind kind, long uid) {
        Map<String, Map<Long, JsonObject>> all = state.collection("decorations", HashMap::new);
        return all.computeIfAbsent(uid + ":" + kind.path, k -> new LinkedHashMap<>());
    }

    private static boolean valid(JsonObject held) {
        return held != null && held.get("expire").getAsLong() > System.currentTimeMillis();
    }

    private static int daysLeft(JsonObject held) {
        long left = held == null ? 0 : held.get("expire").getAsLong() - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    /** A shop item as the app's bean reads it, marked with what uid holds of it. */
    private static JsonObject item(State state, Kind kind, long uid, JsonObject item) {
        JsonObject held = holdings(state, kind, uid).get(item.get(kind.idField).getAsLong());
        JsonObject out = item.deepCopy();
        int status = valid(held) ? kind.validStatus : kind == CAR && !onShelf(item) ? 1 : held != null ? 2 : 0;
        out.addProperty("status", status);
        out.addProperty(kind.daysLeftField, daysLeft(held));
        out.addProperty(kind.usedField, held != null && held.get("used").getAsBoolean());
        out.addProperty("comeFrom", held == null ? 0 : held.get("comeFrom").getAsInt());
        if (kind == BACKGROUND) {
            out.addProperty("enable", valid(held) ? 1 : 0);
        }
        return out;
    }

    private static List<JsonObject> held(State state, Kind kind, long uid, boolean validOnly) throws ApiError {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> e : holdings(state, kind, uid).entrySet()) {
            if (!validOnly || valid(e.getValue())) {
                list.add(item(state, kind, uid, catalogue(state, kind, e.getKey())));
            }
        }
        return list;
    }

    /**
     * payer buys item id for owner (himself, or a friend as a gift): price, or renewPrice for his own
     * still-valid item; the item's days are added to what is left. A first car is put in use.
     */
    private static void grant(State state, Kind kind, long payer, long owner, long id) throws ApiError {
        JsonObject item = catalogue(state, kind, id);
        if (!onShelf(item)) {
            throw new ApiError(6202, "该" + kind.noun + "已下架，无法购买");
        }
        state.user(owner);
        Map<Long, JsonObject> holdings = holdings(state, kind, owner);
        JsonObject held = holdings.get(id);
        boolean renew = payer == owner && valid(held);
        long cost = item.get(renew ? "renewPrice" : "price").getAsLong();
        JsonObject wallet = WalletRoutes.wallet(state, payer);
        double gold = wallet.get("goldNum").getAsDouble();
        if (gold < cost) {
            throw new ApiError(2103, "余额不足");
        }
        wallet.addProperty("goldNum", gold - cost);
        if (held == null) {
            held = new JsonObject();
            held.addProperty("expire", 0L);
            held.addProperty("used", false);
            holdings.put(id, held);
        }
        long from = valid(held) ? held.get("expire").getAsLong() : System.currentTimeMillis();
        held.addProperty("expire", from + item.get("days").getAsLong() * DAY);
        held.addProperty("comeFrom", payer == owner ? 0 : 1);
        boolean inUse = false;
        for (JsonObject h : holdings.values()) {
            inUse |= h.get("used").getAsBoolean();
        }
        if (kind == CAR && !inUse) {
            use(state, kind, owner, id, true);
        }
    }

    /** Puts uid's item id in use (or out of use), on his profile too. */
    private static void use(State state, Kind kind, long uid, long id, boolean on) throws ApiError {
        JsonObject held = holdings(state, kind, uid).get(id);
        if (held == null) {
            throw new ApiError(404, "你还没有这个" + kind.noun);
        }
        if (on && !valid(held)) {
            throw new ApiError(400, "该" + kind.noun + "已过期");
        }
        for (JsonObject h : holdings(state, kind, uid).values()) {
            h.addProperty("used", on && h == held);
        }
        if (kind.profileField != null) {
            state.user(uid).add(kind.profileField, item(state, kind, uid, catalogue(state, kind, id)));
        }
    }

    /** Puts the background (null: none) on the room and tells the room's chat room. */
    private static void roomBackground(State state, long roomUid, JsonObject background) {
        JsonObject room = RoomRoutes.rooms(state).get(roomUid);
        if (room != null) {
            room.add("background", background);
            RoomAdminRoutes.roomChanged(room);
        }
    }

    /** uid's nameplates, those the seed's "userNameplates" gives him made on first use. */
    private static List<JsonObject> plates(State state, long uid) {
        Map<Long, List<JsonObject>> all = state.collection("nameplates", HashMap::new);
        return all.computeIfAbsent(uid, u -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject given = state.seed.getAsJsonObject("userNameplates");
            JsonArray ids = given != null && given.has(String.valueOf(u)) ? given.getAsJsonArray(String.valueOf(u)) : new JsonArray();
            long[] next = state.collection("nameplateSeq", () -> new long[]{1});
            for (JsonElement id : ids) {
                JsonObject plate = new JsonObject();
                plate.addProperty("userNameplateId", next[0]++);
                plate.addProperty("nameplateId", id.getAsLong());
                plate.addProperty("textDesc", "");
                plate.addProperty("expire", System.currentTimeMillis()
                        + kindOfPlate(state, plate).get("days").getAsLong() * DAY);
                plate.addProperty("used", false);
                list.add(plate);
            }
            return list;
        });
    }

    private static JsonObject plate(State state, long uid, String field, long id) {
        for (JsonObject plate : plates(state, uid)) {
            if (plate.get(field).getAsLong() == id) {
                return plate;
            }
        }
        return null;
    }

    private static JsonObject kindOfPlate(State state, JsonObject plate) {
        for (JsonElement e : state.seedArray("nameplates")) {
            if (e.getAsJsonObject().get("nameplateId").getAsLong() == plate.get("nameplateId").getAsLong()) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no nameplate " + plate.get("nameplateId"));
    }

    /** A held nameplate as the app's MyPlateInfo reads it. */
    private static JsonObject plateInfo(State state, JsonObject plate) {
        JsonObject kind = kindOfPlate(state, plate);
        JsonObject out = new JsonObject();
        out.add("nameplateId", plate.get("nameplateId"));
        out.add("userNameplateId", plate.get("userNameplateId"));
        out.add("namePlateName", kind.get("namePlateName"));
        out.add("pic", kind.get("pic"));
        out.add("textDesc", plate.get("textDesc"));
        out.addProperty("status", valid(plate) ? 1 : 2);
        out.addProperty("expireDays", daysLeft(plate));
        out.add("used", plate.get("used"));
        return out;
    }
}
