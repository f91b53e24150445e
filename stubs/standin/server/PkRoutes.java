// Stand-in for the app's API server (not available): PK between the mic users of a room, scored from the gifts they receive.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A room (by roomUid) has at most one PK, kept as the app's RoomPkInfo reads it. Each uid of
 * "teams" (comma-joined) is a team of one, its teamId the uid. A team's score is the gold value
 * of the gifts that came onto its member's gift wall ({@link GiftRoutes}) since the PK began;
 * red-diamond gifts (currency "5") count nothing, as in the app. At its end time the PK is
 * finished: the highest score wins (a tie at the top: no winner, ""), and the room's chat room is
 * told with 51/511. Closing a running PK drops it and tells the room with 51/513. The room's
 * roomPKStatus is 12 while a PK runs, 13 once it ended.
 */
public final class PkRoutes {
    private static final int PKING = 12;
    private static final int END = 13;

    private PkRoutes() {
    }

    /** A PK and each member's gift value when it began. */
    private static final class Pk {
        final JsonObject info;
        final Map<Long, Long> base = new LinkedHashMap<>();

        Pk(JsonObject info) {
            this.info = info;
        }

        boolean running() {
            return info.get("pkStatus").getAsInt() == PKING;
        }
    }

    public static void register(Router router, State state) {
        router.post("/room/pk/begin", req -> begin(state, req));
        router.get("/room/pk/getRuning", req -> {
            state.ticketUid(req);
            Pk pk = pks(state).get(req.lng("roomUid", 0));
            if (pk == null) {
                throw new ApiError(404, "当前没有PK");
            }
            finishIfDue(state, pk);
            return view(state, pk);
        });
        router.post("/room/pk/close", req -> {
            state.ticketUid(req);
            long roomUid = req.lng("roomUid", 0);
            Pk pk = pks(state).get(roomUid);
            if (pk != null) {
                finishIfDue(state, pk);
            }
            if (pk == null || !pk.running()) {
                throw new ApiError(404, "当前没有进行中的PK");
            }
            pks(state).remove(roomUid);
            RoomRoutes.rooms(state).get(roomUid).addProperty("roomPKStatus", 0);
            JsonObject info = view(state, pk);
            info.addProperty("pkStatus", END);
            RoomRoutes.tellRoom(roomUid, 51, 513, info);
            return "";
        });
    }

    private static Map<Long, Pk> pks(State state) {
        return state.collection("pks", HashMap::new);
    }

    private static Object begin(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        long roomUid = req.lng("roomUid", 0);
        JsonObject room = RoomRoutes.rooms(state).get(roomUid);
        if (room == null) {
            throw new ApiError(404, "房间不存在");
        }
        Pk old = pks(state).get(roomUid);
        if (old != null) {
            finishIfDue(state, old);
            if (old.running()) {
                throw new ApiError(1500, "正在pk中");
            }
        }
        String pkId = roomUid + "-" + Cloud.get().now();
        int pkType = req.num("pkType", 0);
        long duration = req.lng("duration", 0);
        long now = System.currentTimeMillis();
        JsonObject info = new JsonObject();
        info.addProperty("pkId", pkId);
        info.addProperty("pkType", pkType);
        info.addProperty("operUid", String.valueOf(uid));
        info.addProperty("pkTopic", req.str("pkTopic"));
        info.addProperty("duration", duration);
        info.addProperty("beginTime", now);
        info.addProperty("endTime", now + duration);
        info.addProperty("pkStatus", PKING);
        info.addProperty("winner", "");
        info.addProperty("roomUid", String.valueOf(roomUid));
        JsonArray teams = new JsonArray();
        Pk pk = new Pk(info);
        for (String member : req.need("teams").split(",")) {
            if (member.trim().isEmpty()) {
                continue;
            }
            long memberUid;
            try {
                memberUid = Long.parseLong(member.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误 teams");
            }
            JsonObject user = state.user(memberUid);
            if (pk.base.containsKey(memberUid)) {
                continue;
            }
            pk.base.put(memberUid, giftValue(state, memberUid));
            JsonObject simple = new JsonObject();
            simple.addProperty("uid", memberUid);
            simple.add("nick", user.get("nick"));
            simple.add("avatar", user.get("avatar"));
            JsonArray members = new JsonArray();
            members.add(simple);
            JsonObject team = new JsonObject();
            team.addProperty("teamId", String.valueOf(memberUid));
            team.addProperty("pkId", pkId);
            team.addProperty("pkType", pkType);
            team.addProperty("score", 0);
            team.addProperty("operUid", String.valueOf(uid));
            team.add("teamMembers", members);
            teams.add(team);
        }
        if (teams.size() < 2) {
            throw new ApiError(400, "必须两人以上才能开始pk");
        }
        info.add("pkTeams", teams);
        pks(state).put(roomUid, pk);
        room.addProperty("roomPKStatus", PKING);
        Timer timer = state.collection("pkTimer", () -> new Timer("pk-end", true));
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ApiServer.state() != state) {
                    return;
                }
                synchronized (state) {
                    if (pks(state).get(roomUid) == pk) {
                        finishIfDue(state, pk);
                    }
                }
            }
        }, Math.max(0, duration));
        return view(state, pk);
    }

    /** The PK as the app reads it: a running one with its scores so far and the time left. */
    private static JsonObject view(State state, Pk pk) {
        JsonObject info = pk.info.deepCopy();
        if (pk.running()) {
            for (JsonElement e : info.getAsJsonArray("pkTeams")) {
                JsonObject team = e.getAsJsonObject();
                long uid = team.get("teamId").getAsLong();
                team.addProperty("score", giftValue(state, uid) - pk.base.get(uid));
            }
            info.addProperty("pkRemainTime", Math.max(0, info.get("endTime").getAsLong() - System.currentTimeMillis()));
        }
        return info;
    }

    /** Ends a running PK whose time is up: final scores, the winner, and the room told (51/511). */
    private static void finishIfDue(State state, Pk pk) {
        if (!pk.running() || System.currentTimeMillis() < pk.info.get("endTime").getAsLong()) {
            return;
        }
        JsonObject done = view(state, pk);
        String winner = "";
        long best = -1;
        for (JsonElement e : done.getAsJsonArray("pkTeams")) {
            long score = e.getAsJsonObject().get("score").getAsLong();
            if (score > best) {
                best = score;
                winner = e.getAsJsonObject().get("teamId").getAsString();
            } else if (score == best) {
                winner = "";
            }
        }
        done.addProperty("winner", winner);
        done.addProperty("pkStatus", END);
        done.addProperty("pkRemainTime", 0);
        for (Map.Entry<String, JsonElement> field : done.entrySet()) {
            pk.info.add(field.getKey(), field.getValue());
        }
        long roomUid = done.get("roomUid").getAsLong();
        RoomRoutes.rooms(state).get(roomUid).addProperty("roomPKStatus", END);
        if (!winner.isEmpty()) {
            JsonObject win = new JsonObject();
            win.addProperty("roomUid", roomUid);
            win.addProperty("uid", Long.parseLong(winner));
            state.<List<JsonObject>>collection("roomPkWins", ArrayList::new).add(win);
        }
        RoomRoutes.tellRoom(roomUid, 51, 511, done);
    }

    /** The gold value of the gifts on the uid's gift wall (red-diamond gifts left out). */
    private static long giftValue(State state, long uid) {
        Map<Long, JsonArray> walls = state.collection("giftWalls", HashMap::new);
        long value = 0;
        for (JsonElement e : walls.getOrDefault(uid, new JsonArray())) {
            int giftId = e.getAsJsonObject().get("giftId").getAsInt();
            for (JsonElement g : state.seedArray("gifts")) {
                JsonObject gift = g.getAsJsonObject();
                if (gift.get("giftId").getAsInt() == giftId && !(gift.has("currency") && "5".equals(gift.get("currency").getAsString()))) {
                    value += gift.get("goldPrice").getAsLong() * e.getAsJsonObject().get("reciveCount").getAsLong();
                }
            }
        }
        return value;
    }
}
