// Stand-in for the app's API server (not available): users' profiles, the "me" page and homepages.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Profiles are kept as the app's UserInfo reads them. The gift area fills the collection
 * "giftWalls" (uid to a JsonArray of GiftWallInfo) read here.
 */
public final class UserRoutes {
    private static final String[] PROFILE_FIELDS = {"birth", "nick", "avatar", "signture",
            "userVoice", "voiceDura", "region", "userDesc"};
    private static final String[] MINE_FIELDS = {"uid", "erbanNo", "nick", "avatar", "gender", "followNum",
            "fansNum", "userLevelVo", "userHeadwear", "userNamePlate"};

    private UserRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/user/get", req -> state.user(req.lng("uid", 0)));

        router.get("/user/list", req -> {
            JsonArray list = new JsonArray();
            for (String uid : req.need("uids").split(",")) {
                JsonObject user = state.users.get(Long.parseLong(uid.trim()));
                if (user != null) {
                    list.add(user);
                }
            }
            return list;
        });

        router.post("/user/v2/update", req -> {
            long uid = state.ticketUid(req);
            JsonObject user = state.user(uid);
            for (String field : PROFILE_FIELDS) {
                if (req.str(field) != null) {
                    user.addProperty(field, req.str(field));
                }
            }
            if (req.str("gender") != null) {
                user.addProperty("gender", req.num("gender", 1));
            }
            return user;
        });

        router.get("/user/mine", req -> {
            long uid = state.ticketUid(req);
            JsonObject user = state.user(uid);
            JsonObject page = new JsonObject();
            for (String field : MINE_FIELDS) {
                if (user.has(field)) {
                    page.add(field, user.get(field));
                }
            }
            page.add("momentCount", CircleRoutes.momentSummary(state, uid, uid).get("momentsCount"));
            page.add("userPurse", WalletRoutes.wallet(state, uid));
            page.add("banners", state.seedArray("mineBanners"));
            return page;
        });

        router.get("/user/detail", req -> {
            long viewer = state.ticketUid(req);
            JsonObject user = state.user(req.lng("targetUid", 0));
            Map<Long, JsonArray> giftWalls = state.collection("giftWalls", HashMap::new);
            JsonArray gifts = giftWalls.containsKey(user.get("uid").getAsLong())
                    ? giftWalls.get(user.get("uid").getAsLong()) : new JsonArray();
            int received = 0;
            for (JsonElement gift : gifts) {
                received += gift.getAsJsonObject().get("reciveCount").getAsInt();
            }
            JsonObject giftWall = new JsonObject();
            giftWall.addProperty("giftKind", String.valueOf(gifts.size()));
            giftWall.addProperty("giftNum", String.valueOf(received));
            giftWall.add("itemVos", gifts);
            JsonObject medals = ProfileRoutes.medals(state, user.get("uid").getAsLong());
            JsonObject moments = CircleRoutes.momentSummary(state, user.get("uid").getAsLong(), viewer);
            JsonObject detail = new JsonObject();
            detail.add("userLevelVo", user.get("userLevelVo"));
            detail.add("giftWallVo", giftWall);
            detail.add("userDetailMedalVo", medals);
            detail.add("userDetailMomentVo", moments);
            detail.add("personLabelList", user.has("personLabelList") ? user.get("personLabelList") : new JsonArray());
            detail.add("hobbyLabelList", user.has("hobbyLabelList") ? user.get("hobbyLabelList") : new JsonArray());
            return detail;
        });
    }
}
