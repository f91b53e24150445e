// Stand-in for the app's API server (not available): the room screen's ads and the blind-date rounds of a room.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Ads of the room screen ("actionDialogs" of the seed, by type). A blind date (in the room of
 * roomUid): guests sign up (flag 1) and the host takes them up (any other flag, or a
 * confirmation); once the host starts the choosing, each one on a mic chooses a lover (or nobody);
 * showing the lovers answers the pairs that chose each other and tells the room (message 45/451);
 * ending clears the round.
 */
public final class RoomSessionRoutes {

    private RoomSessionRoutes() {
    }

    /** A room's round: who signed up, and who chose whom (0: nobody). */
    private static final class Dating {
        final Set<Long> signups = new LinkedHashSet<>();
        final Map<Long, Long> choices = new LinkedHashMap<>();
        boolean choosing;
    }

    public static void register(Router router, State state) {
        router.get("/activity/query", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.seedArray("actionDialogs")) {
                if (e.getAsJsonObject().get("type").getAsInt() == req.num("type", 0)) {
                    list.add(e);
                }
            }
            return list;
        });

        router.post("/room/dating/signup", req -> {
            long uid = state.ticketUid(req);
            Dating dating = dating(state, req);
            if (req.num("flag", 0) == 1) {
                dating.signups.add(uid);
            } else {
                dating.signups.remove(req.lng("targetUid", uid));
            }
            return "";
        });
        router.post("/room/dating/signup/comfirmation", req -> {
            state.ticketUid(req);
            Dating dating = dating(state, req);
            for (String uid : req.need("uids").split(",")) {
                dating.signups.remove(Long.valueOf(uid.trim()));
            }
            return "";
        });
        router.get("/room/dating/signup/set", req -> {
            state.ticketUid(req);
            JsonArray users = new JsonArray();
            for (long uid : dating(state, req).signups) {
                users.add(state.user(uid));
            }
            return users;
        });
        router.post("/room/dating/choose/lover/start", req -> {
            Dating dating = dating(state, req);
            dating.choices.clear();
            dating.choosing = true;
            return "";
        });
        router.post("/room/dating/choose/lover", req -> {
            long uid = state.ticketUid(req);
            Dating dating = dating(state, req);
            if (!dating.choosing) {
                throw new ApiError(400, "主持人还没有开始选择");
            }
            dating.choices.put(uid, req.lng("loverUid", 0));
            return "";
        });
        router.post("/room/dating/show/lover", req -> {
            state.ticketUid(req);
            long roomUid = req.lng("roomUid", 0);
            Dating dating = dating(state, req);
            JsonArray pairs = new JsonArray();
            for (Map.Entry<Long, Long> choice : dating.choices.entrySet()) {
                long uid = choice.getKey();
                long lover = choice.getValue();
                if (uid < lover && Long.valueOf(uid).equals(dating.choices.get(lover))) {
                    pairs.add(pair(state.user(uid), state.user(lover)));
                }
            }
            dating.choosing = false;
            tellRoom(roomUid, pairs);
            return pairs;
        });
        router.post("/room/dating/end", req -> {
            state.ticketUid(req);
            datings(state).remove(req.lng("roomUid", 0));
            return "";
        });
    }

    private static Map<Long, Dating> datings(State state) {
        return state.collection("datings", HashMap::new);
    }

    /** The round of the open room of roomUid. */
    private static Dating dating(State state, Req req) throws ApiError {
        long roomUid = req.lng("roomUid", 0);
        JsonObject room = RoomRoutes.rooms(state).get(roomUid);
        if (room == null || !room.get("valid").getAsBoolean()) {
            throw new ApiError(404, "房间不存在");
        }
        return datings(state).computeIfAbsent(roomUid, k -> new Dating());
    }

    private static JsonObject pair(JsonObject user, JsonObject lover) {
        JsonObject pair = new JsonObject();
        pair.add("uid", user.get("uid"));
        pair.add("nick", user.get("nick"));
        pair.add("avatar", user.get("avatar"));
        pair.add("targetUid", lover.get("uid"));
        pair.add("targetNick", lover.get("nick"));
        pair.add("targetAvatar", lover.get("avatar"));
        return pair;
    }

    /** The lovers (45/451, read as a BlindDateAttachment), from the server to the room's chat room. */
    private static void tellRoom(long roomUid, JsonArray pairs) {
        if (pairs.size() == 0) {
            return;
        }
        JsonObject data = new JsonObject();
        data.add("data", pairs);
        RoomRoutes.tellRoom(roomUid, 45, 451, data);
    }
}
