// Stand-in for the app's API server (not available): homepage extras — gift walls, medals, labels, photos, visits, following.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gift walls are read from the "giftWalls" collection (uid to a JsonArray of GiftWallInfo) that the
 * gift area fills. Medals come from the seed's "userMedals"; the label catalogue from "labels"
 * (groups with their labelType, 1 hobbies, 2 personality). A user's chosen labels, photos
 * (privatePhoto) and follow counts are kept on the profile itself. Visits go to the "visits"
 * collection (a list of {uid, targetUid, visitTime}); the follow graph is CircleRoutes' "follows".
 */
public final class ProfileRoutes {

    private ProfileRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/giftwall/get", req -> {
            List<JsonElement> gifts = new ArrayList<>();
            giftWall(state, req.lng("uid", 0)).forEach(gifts::add);
            // orderType 1: most received first; otherwise in the order they were first received.
            if (req.num("orderType", 0) == 1) {
                gifts.sort((a, b) -> count(b) - count(a));
            }
            JsonArray list = new JsonArray();
            gifts.forEach(list::add);
            return list;
        });

        router.get("/giftwall/user/list", req -> {
            JsonArray gifts = giftWall(state, state.user(req.lng("uid", 0)).get("uid").getAsLong());
            int received = 0;
            for (JsonElement gift : gifts) {
                received += count(gift);
            }
            JsonObject info = new JsonObject();
            info.addProperty("giftKind", String.valueOf(gifts.size()));
            info.addProperty("giftNum", String.valueOf(received));
            info.add("itemVos", gifts);
            return info;
        });

        router.get("/user/medal/query", req -> {
            state.ticketUid(req);
            return medals(state, state.user(req.lng("targetUid", 0)).get("uid").getAsLong());
        });

        router.post("/user/label/list", req -> {
            JsonObject user = state.user(state.ticketUid(req));
            int type = req.num("labelType", 1);
            JsonObject info = new JsonObject();
            info.add("userLabels", labelGroups(state, type));
            info.addProperty("hobbyLabelIds", ids(user, "hobbyLabelIds"));
            info.addProperty("personLabelIds", ids(user, "personLabelIds"));
            return info;
        });

        router.post("/user/label/save", req -> {
            JsonObject user = state.user(state.ticketUid(req));
            int type = req.num("labelType", 1);
            Map<String, String> names = new HashMap<>();
            for (JsonElement group : labelGroups(state, type)) {
                for (JsonElement label : group.getAsJsonObject().getAsJsonArray("chlidUserLabelVo")) {
                    names.put(label.getAsJsonObject().get("id").getAsString(), label.getAsJsonObject().get("name").getAsString());
                }
            }
            String labelIds = req.str("labelIds") == null ? "" : req.str("labelIds").trim();
            JsonArray chosen = new JsonArray();
            for (String id : labelIds.isEmpty() ? new String[0] : labelIds.split(",")) {
                if (!names.containsKey(id.trim())) {
                    throw new ApiError(400, "标签不存在");
                }
                JsonObject label = new JsonObject();
                label.addProperty("name", names.get(id.trim()));
                chosen.add(label);
            }
            user.addProperty(type == 1 ? "hobbyLabelIds" : "personLabelIds", labelIds);
            user.add(type == 1 ? "hobbyLabelList" : "personLabelList", chosen);
            return "保存成功";
        });

        router.post("/photo/v2/upload", req -> {
            JsonObject user = state.user(state.ticketUid(req));
            JsonArray photos = photos(user);
            long pid = 1;
            for (JsonElement photo : photos) {
                pid = Math.max(pid, photo.getAsJsonObject().get("pid").getAsLong() + 1);
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("pid", pid);
            photo.addProperty("photoUrl", req.need("photoStr"));
            photos.add(photo);
            return "上传成功";
        });

        router.post("/photo/delPhoto", req -> {
            JsonArray photos = photos(state.user(state.ticketUid(req)));
            long pid = req.lng("pid", 0);
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).getAsJsonObject().get("pid").getAsLong() == pid) {
                    photos.remove(i);
                    return "删除成功";
                }
            }
            throw new ApiError(404, "照片不存在");
        });

        router.post("/visit/user/doVisit", req -> {
            JsonObject visit = new JsonObject();
            visit.addProperty("uid", state.user(req.lng("uid", 0)).get("uid").getAsLong());
            visit.addProperty("targetUid", state.user(req.lng("targetUid", 0)).get("uid").getAsLong());
            visit.addProperty("visitTime", System.currentTimeMillis());
            visits(state).add(visit);
            return null;
        });

        router.get("/user/focus/isLike", req -> {
            state.ticketUid(req);
            return CircleRoutes.follows(state, req.lng("uid", 0)).contains(req.lng("likedUid", 0));
        });

        router.post("/user/focus/add", req -> follow(state, req, true));
        router.post("/user/focus/remove", req -> follow(state, req, false));
    }

    /** The user's medals and how many of them are lit, as UserDetailMedalVo. */
    static JsonObject medals(State state, long uid) {
        JsonArray list = new JsonArray();
        int lit = 0;
        for (JsonElement e : state.seedArray("userMedals")) {
            if (e.getAsJsonObject().get("uid").getAsLong() == uid) {
                list.add(e);
                lit += e.getAsJsonObject().get("isLightUp").getAsBoolean() ? 1 : 0;
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("medalCount", lit);
        vo.add("userMedalVos", list);
        return vo;
    }

    /** The visits recorded, oldest first. */
    static List<JsonObject> visits(State state) {
        return state.collection("visits", ArrayList::new);
    }

    private static String follow(State state, Req req, boolean add) throws ApiError {
        long uid = state.ticketUid(req);
        JsonObject liked = state.user(req.lng("likedUid", 0));
        long likedUid = liked.get("uid").getAsLong();
        if (likedUid == uid) {
            throw new ApiError(400, "不能关注自己");
        }
        Set<Long> follows = CircleRoutes.follows(state, uid);
        if (add ? follows.add(likedUid) : follows.remove(likedUid)) {
            bump(state.user(uid), "followNum", add ? 1 : -1);
            bump(liked, "fansNum", add ? 1 : -1);
        }
        return add ? "关注成功" : "取消关注成功";
    }

    private static void bump(JsonObject user, String field, int by) {
        user.addProperty(field, Math.max(0, (user.has(field) ? user.get(field).getAsLong() : 0) + by));
    }

    private static JsonArray giftWall(State state, long uid) {
        Map<Long, JsonArray> walls = state.collection("giftWalls", HashMap::new);
        return walls.containsKey(uid) ? walls.get(uid) : new JsonArray();
    }

    private static int count(JsonElement gift) {
        return gift.getAsJsonObject().get("reciveCount").getAsInt();
    }

    private static JsonArray labelGroups(State state, int type) {
        JsonArray groups = new JsonArray();
        for (JsonElement group : state.seedArray("labels")) {
            if (group.getAsJsonObject().get("labelType").getAsInt() == type) {
                groups.add(group);
            }
        }
        return groups;
    }

    private static String ids(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsString() : "";
    }

    private static JsonArray photos(JsonObject user) {
        if (!user.has("privatePhoto") || !user.get("privatePhoto").isJsonArray()) {
            user.add("privatePhoto", new JsonArray());
        }
        return user.getAsJsonArray("privatePhoto");
    }
}
