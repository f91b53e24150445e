// Stand-in for the app's API server (not available): the home tab's lists (party rooms by tag, hot and recommended rooms, headlines, the square, new users).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Everything here is read from what the other areas store: the rooms, who is in which room and the
 * favourite rooms (RoomRoutes), the follow graph and the moments (CircleRoutes), the bought headlines
 * (BoxRoutes keeps them in "headlines"; an entry without type is a bought headline, type 6), and the
 * users. Only open rooms are listed, fullest first. The tag tabs come from the seed's "homeTags".
 */
public final class HomeRoutes {
    private static final int HEADLINE = 6;

    private HomeRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/room/tag/v2/top", req -> state.seedArray("homeTags"));
        router.get("/home/fun/tag/list", req -> {
            int tagId = req.num("tagId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : openRooms(state)) {
                if (room.has("tagId") && room.get("tagId").getAsInt() == tagId) {
                    list.add(funRoom(state, room, req.lng("uid", 0)));
                }
            }
            return page(list, req.num("pageNum", 1), req.num("pageSize", 20));
        });
        router.get("/home/fun/recommend", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : openRooms(state)) {
                list.add(funRoom(state, room, req.lng("uid", 0)));
            }
            return list;
        });
        router.get("/home/fun/view", req -> funView(state, req.lng("uid", 0)));
        router.get("/headlines/list", req -> headlines(state, req.num("type", HEADLINE)));

        router.get("/home/personal/view", req -> {
            JsonObject view = new JsonObject();
            JsonArray focus = new JsonArray();
            for (long uid : CircleRoutes.follows(state, req.lng("uid", 0))) {
                focus.add(userInRoom(state, uid));
            }
            view.add("focus", focus);
            view.add("banner", state.seedArray("homeBanners"));
            return view;
        });
        router.get("/home/personal/news/list", req -> {
            long viewer = req.lng("uid", 0);
            Set<Long> follows = CircleRoutes.follows(state, viewer);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : CircleRoutes.moments(state)) {
                long author = m.get("uid").getAsLong();
                if (follows.contains(author) && m.get("legality").getAsInt() == 2 && CircleRoutes.canSee(state, m, viewer)) {
                    JsonObject acty = new JsonObject();
                    acty.add("userGeneralVo", userInRoom(state, author));
                    acty.add("text", m.get("text"));
                    acty.add("thumbsup", m.get("thumbsup"));
                    acty.addProperty("isThumbsup", m.getAsJsonObject("likers").has(String.valueOf(viewer)) ? 1 : 0);
                    acty.add("momentId", m.get("id"));
                    list.add(acty);
                }
            }
            return page(list, req.num("pageNum", 1), req.num("pageSize", 20));
        });
        router.get("/home/personal/premade/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : openRooms(state)) {
                if ("开黑".equals(text(room, "roomTag"))) {
                    long owner = room.get("uid").getAsLong();
                    JsonObject item = new JsonObject();
                    item.add("text", room.get("title"));
                    item.addProperty("roomUid", owner);
                    item.add("erbanNo", room.get("erbanNo"));
                    item.add("userGeneralVo", state.user(owner));
                    item.addProperty("onlineNum", online(state, owner));
                    list.add(item);
                }
            }
            return page(list, req.num("pageNum", 1), req.num("pageSize", 20));
        });
        router.get("/user/list/new", req -> {
            long viewer = req.lng("uid", 0);
            int gender = req.num("gender", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject user : state.users.values()) {
                long uid = user.get("uid").getAsLong();
                int userGender = user.has("gender") ? user.get("gender").getAsInt() : 0;
                if (uid != viewer && (gender == 0 || gender == userGender)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", uid);
                    item.addProperty("nick", text(user, "nick"));
                    item.addProperty("avatar", text(user, "avatar"));
                    item.addProperty("gender", userGender);
                    item.addProperty("birth", birth(text(user, "birth")));
                    item.addProperty("active", presence(state).containsKey(uid));
                    list.add(item);
                }
            }
            Collections.reverse(list);
            return page(list, req.num("page", 1), req.num("pageSize", 20));
        });
    }

    /** The hot tab: my first open favourite room (expose), the other open rooms, the headlines, the rankings. */
    private static JsonObject funView(State state, long viewer) throws ApiError {
        JsonObject view = new JsonObject();
        List<JsonObject> open = openRooms(state);
        JsonObject expose = null;
        for (long roomUid : favourites(state, viewer)) {
            for (JsonObject room : open) {
                if (expose == null && room.get("uid").getAsLong() == roomUid) {
                    expose = room;
                }
            }
        }
        JsonArray hot = new JsonArray();
        for (JsonObject room : open) {
            if (room != expose) {
                hot.add(funRoom(state, room, viewer));
            }
        }
        if (expose != null) {
            view.add("expose", funRoom(state, expose, viewer));
        }
        view.add("hot", hot);
        List<JsonObject> headlines = headlines(state, HEADLINE);
        view.add("headlines", Router.GSON.toJsonTree(headlines.subList(0, Math.min(10, headlines.size()))));
        JsonObject rank = new JsonObject();
        rank.add("krypton", topUsers(state, "wealthLevelSeq"));
        rank.add("vigour", topUsers(state, "charmLevelSeq"));
        JsonArray rooms = new JsonArray();
        for (JsonObject room : open.subList(0, Math.min(3, open.size()))) {
            rooms.add(text(room, "avatar"));
        }
        rank.add("room", rooms);
        view.add("rank", rank);
        return view;
    }

    /** The avatars of the three users with the highest level of that kind. */
    private static JsonArray topUsers(State state, String level) {
        List<JsonObject> users = new ArrayList<>(state.users.values());
        users.sort(Comparator.comparingInt((JsonObject u) -> u.has("userLevelVo") && u.getAsJsonObject("userLevelVo").has(level)
                ? u.getAsJsonObject("userLevelVo").get(level).getAsInt() : 0).reversed());
        JsonArray avatars = new JsonArray();
        for (JsonObject user : users.subList(0, Math.min(3, users.size()))) {
            avatars.add(text(user, "avatar"));
        }
        return avatars;
    }

    /** Headlines of that type, newest first. */
    private static List<JsonObject> headlines(State state, int type) {
        List<JsonObject> stored = state.collection("headlines", ArrayList::new);
        List<JsonObject> list = new ArrayList<>();
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject h = stored.get(i);
            int t = h.has("type") ? h.get("type").getAsInt() : HEADLINE;
            if (t == type) {
                JsonObject item = h.deepCopy();
                item.addProperty("type", t);
                list.add(item);
            }
        }
        return list;
    }

    /** Open rooms, the fullest first. */
    private static List<JsonObject> openRooms(State state) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject room : RoomRoutes.rooms(state).values()) {
            if (room.get("valid").getAsBoolean()) {
                open.add(room);
            }
        }
        open.sort(Comparator.comparingInt((JsonObject r) -> online(state, r.get("uid").getAsLong())).reversed());
        return open;
    }

    private static JsonObject funRoom(State state, JsonObject room, long viewer) throws ApiError {
        long owner = room.get("uid").getAsLong();
        JsonObject user = state.user(owner);
        JsonObject info = new JsonObject();
        info.addProperty("uid", owner);
        info.addProperty("title", text(room, "title"));
        info.addProperty("avatar", text(room, "avatar"));
        info.addProperty("roomTag", text(room, "roomTag"));
        info.addProperty("onlineNum", online(state, owner));
        info.addProperty("nick", text(user, "nick"));
        info.addProperty("userAvatar", text(user, "avatar"));
        info.addProperty("attention", favourites(state, viewer).contains(owner));
        return info;
    }

    /** The user's profile with the room they are in (userInRoom), if any. */
    private static JsonObject userInRoom(State state, long uid) throws ApiError {
        JsonObject user = state.user(uid).deepCopy();
        Long roomUid = presence(state).get(uid);
        JsonObject room = roomUid == null ? null : RoomRoutes.rooms(state).get(roomUid);
        if (room != null) {
            JsonObject in = new JsonObject();
            in.addProperty("uid", roomUid);
            in.add("roomId", room.get("roomId"));
            in.addProperty("title", text(room, "title"));
            in.addProperty("isPermitRoom", 0);
            user.add("userInRoom", in);
        }
        return user;
    }

    private static int online(State state, long roomUid) {
        int online = 0;
        for (Long in : presence(state).values()) {
            if (in == roomUid) {
                online++;
            }
        }
        return online;
    }

    private static Map<Long, Long> presence(State state) {
        return state.collection("roomPresence", HashMap::new);
    }

    private static Set<Long> favourites(State state, long uid) {
        Map<Long, Set<Long>> all = state.collection("favouriteRooms", HashMap::new);
        return all.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static long birth(String date) {
        try {
            return date.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(all.size(), (Math.max(1, pageNum) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
