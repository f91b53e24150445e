// Stand-in for the app's API server (not available): the box ("打气球"): keys bought with gold, draws from the prize pool, prize records.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Box kinds: 1 gold, 2 diamond (BoxModel). The seed's "box" holds each kind's key price and prize
 * pool (a prize is drawn with the chance of its weight); keys are kept per user and kind, and every
 * prize won is kept in the winner's record. A headline (a gold key purchase with a message) is kept
 * in the "headlines" collection.
 */
public final class BoxRoutes {
    private static final Random RANDOM = new Random();

    private BoxRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/box/configimgurl", req -> {
            JsonObject url = new JsonObject();
            url.addProperty("ruleUrl", req.base + "/box/rule.png");
            return url;
        });
        // The rule picture: a plain placeholder beside this class.
        router.get("/box/rule.png", req -> {
            try (java.io.InputStream in = BoxRoutes.class.getResourceAsStream("box_rule.png")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(in));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        router.get("/box/userkey", req -> keyInfo(state, req.lng("uid", 0), 1));
        router.get("/box/diamond/userkey", req -> keyInfo(state, req.lng("uid", 0), 2));
        router.post("/box/buykey", req -> buyKey(state, req, 1));
        router.post("/box/diamond/buykey", req -> buyKey(state, req, 2));
        router.post("/box/drawV3", req -> draw(state, req, 1));
        router.post("/box/diamond/draw", req -> draw(state, req, 2));
        router.get("/box/prizesV2", req -> kind(state, 1).get("prizes"));
        router.get("/box/diamond/prizes", req -> kind(state, 2).get("prizes"));
        router.get("/box/drawrecord", req -> {
            List<JsonObject> list = new ArrayList<>(records(state, req.lng("uid", 0)));
            if ("worth".equals(req.str("sortType"))) {
                list.sort((a, b) -> Integer.compare(b.get("platformValue").getAsInt(), a.get("platformValue").getAsInt()));
            } else {
                // Newest first.
                java.util.Collections.reverse(list);
            }
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = (Math.max(1, req.num("page", 1)) - 1) * pageSize;
            return list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size()));
        });
    }

    private static JsonObject box(State state) {
        return state.seed.getAsJsonObject("box");
    }

    private static JsonObject kind(State state, int type) {
        return box(state).getAsJsonObject(type == 2 ? "diamond" : "gold");
    }

    /** The uid's wallet, as WalletRoutes keeps it (DecorationRoutes reaches it through here). */
    static JsonObject wallet(State state, long uid) {
        return WalletRoutes.wallet(state, uid);
    }

    private static Map<String, Integer> keys(State state) {
        return state.collection("boxKeys", HashMap::new);
    }

    private static List<JsonObject> records(State state, long uid) {
        Map<Long, List<JsonObject>> all = state.collection("boxRecords", HashMap::new);
        return all.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    private static JsonObject keyInfo(State state, long uid, int type) throws ApiError {
        state.user(uid);
        JsonObject info = new JsonObject();
        info.addProperty("keyPrice", kind(state, type).get("keyPrice").getAsInt());
        info.addProperty("keyNum", keys(state).getOrDefault(uid + ":" + type, 0));
        info.addProperty("goldNum", WalletRoutes.wallet(state, uid).get("goldNum").getAsDouble());
        return info;
    }

    /** Takes keyNum x the key price from the wallet; 2103 when the gold isn't enough. */
    private static JsonObject buyKey(State state, Req req, int type) throws ApiError {
        long uid = state.ticketUid(req);
        int keyNum = req.num("keyNum", 0);
        if (keyNum <= 0) {
            throw new ApiError(400, "购买数量错误");
        }
        long cost = (long) keyNum * kind(state, type).get("keyPrice").getAsInt();
        double gold = WalletRoutes.wallet(state, uid).get("goldNum").getAsDouble();
        if (gold < cost) {
            throw new ApiError(2103, "余额不足");
        }
        WalletRoutes.wallet(state, uid).addProperty("goldNum", gold - cost);
        keys(state).merge(uid + ":" + type, keyNum, Integer::sum);
        String headMsg = req.str("headMsg");
        if (type == 1 && headMsg != null) {
            JsonObject user = state.user(uid);
            JsonObject headline = new JsonObject();
            headline.addProperty("uid", uid);
            headline.add("nick", user.get("nick"));
            headline.add("avatar", user.get("avatar"));
            headline.addProperty("content", headMsg);
            headline.addProperty("keyNum", keyNum);
            headline.addProperty("roomUid", req.lng("roomUid", 0));
            headline.addProperty("createTime", System.currentTimeMillis());
            List<JsonObject> headlines = state.collection("headlines", ArrayList::new);
            headlines.add(headline);
        }
        return keyInfo(state, uid, type);
    }

    /** Spends keyNum keys, one prize each; the same prizes come back as one item with their count. */
    private static JsonObject draw(State state, Req req, int type) throws ApiError {
        long uid = req.lng("uid", 0);
        state.user(uid);
        int keyNum = req.num("keyNum", 0);
        if (keyNum <= 0) {
            throw new ApiError(400, "请输入次数");
        }
        String key = uid + ":" + type;
        int have = keys(state).getOrDefault(key, 0);
        if (have < keyNum) {
            throw new ApiError(400, "魔法棒不够了");
        }
        keys(state).put(key, have - keyNum);
        JsonArray pool = kind(state, type).getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement p : pool) {
            total += p.getAsJsonObject().get("weight").getAsInt();
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Map<String, JsonObject> won = new LinkedHashMap<>();
        for (int i = 0; i < keyNum; i++) {
            int roll = RANDOM.nextInt(total);
            for (JsonElement p : pool) {
                JsonObject prize = p.getAsJsonObject();
                roll -= prize.get("weight").getAsInt();
                if (roll < 0) {
                    JsonObject item = won.get(prize.get("prizeName").getAsString());
                    if (item == null) {
                        item = prize.deepCopy();
                        item.remove("weight");
                        item.addProperty("prizeNum", 0);
                        item.addProperty("createTime", now);
                        won.put(prize.get("prizeName").getAsString(), item);
                    }
                    item.addProperty("prizeNum", item.get("prizeNum").getAsInt() + 1);
                    break;
                }
            }
        }
        List<JsonObject> record = records(state, uid);
        for (JsonObject item : won.values()) {
            record.add(item.deepCopy());
        }
        if (Boolean.parseBoolean(req.str("sendMessage"))) {
            notice(state.user(uid), req.lng("roomUid", 0), won.values());
        }
        JsonObject result = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject item : won.values()) {
            items.add(item);
        }
        result.add("prizeItemList", items);
        result.addProperty("spendGold", (long) keyNum * kind(state, type).get("keyPrice").getAsInt());
        result.addProperty("remainKeyNum", have - keyNum);
        result.addProperty("goldNum", WalletRoutes.wallet(state, uid).get("goldNum").getAsDouble());
        return result;
    }

    /**
     * The win notice (26/261, read as a RoomBoxPrizeAttachment), from the server to the chat room of
     * the room whose owner is roomUid, when that room is open.
     */
    private static void notice(JsonObject user, long roomUid, Iterable<JsonObject> won) {
        JsonArray msgList = new JsonArray();
        for (JsonObject item : won) {
            JsonObject line = new JsonObject();
            line.add("nick", user.get("nick"));
            line.addProperty("prizeName", item.get("prizeName").getAsString() + "x" + item.get("prizeNum").getAsInt());
            line.addProperty("actType", 1);
            msgList.add(line);
        }
        JsonObject level = new JsonObject();
        level.addProperty("roomStaySeconds", 3);
        level.addProperty("homeStaySeconds", 3);
        JsonObject data = new JsonObject();
        data.add("uid", user.get("uid"));
        data.add("msgList", msgList);
        data.add("level", level);
        RoomRoutes.tellRoom(roomUid, 26, 261, data);
    }
}
