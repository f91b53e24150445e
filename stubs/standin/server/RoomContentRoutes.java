// Stand-in for the app's API server (not available): the true-love list of a user on a mic.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mic user's true-love list: who gave that user the most in a room, from the room gifts recorded
 * in the "roomGifts" collection ({roomUid, uid: the giver, targetUid, amount}).
 */
public final class RoomContentRoutes {
    private RoomContentRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/room/rankV2/true_love", req -> {
            long roomUid = req.lng("roomUid", 0);
            long micUid = req.lng("micUid", 0);
            Map<Long, Long> amounts = new LinkedHashMap<>();
            for (JsonObject gift : state.<List<JsonObject>>collection("roomGifts", ArrayList::new)) {
                if (gift.get("roomUid").getAsLong() == roomUid && gift.get("targetUid").getAsLong() == micUid) {
                    amounts.merge(gift.get("uid").getAsLong(), gift.get("amount").getAsLong(), Long::sum);
                }
            }
            List<Map.Entry<Long, Long>> sorted = new ArrayList<>(amounts.entrySet());
            sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = (Math.max(1, req.num("page", 1)) - 1) * pageSize;
            List<JsonObject> rankings = new ArrayList<>();
            for (int i = from; i < Math.min(from + pageSize, sorted.size()); i++) {
                JsonObject user = state.user(sorted.get(i).getKey());
                JsonObject entry = new JsonObject();
                for (String field : new String[]{"uid", "erbanNo", "nick", "avatar", "gender"}) {
                    JsonElement value = user.get(field);
                    if (value != null) {
                        entry.add(field, value);
                    }
                }
                entry.addProperty("amount", sorted.get(i).getValue());
                rankings.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("rankings", Router.GSON.toJsonTree(rankings));
            return answer;
        });
    }
}
