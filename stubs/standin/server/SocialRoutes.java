// Stand-in for the app's API server (not available): following and fans, visitors, families and teams.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The follow graph is CircleRoutes' "follows"; each listed user carries focusStatus as the lists
 * read it: in my following 1 (one way) or 2 (mutual); in my fans 1 (not followed back) or 2; in
 * visitors 0 none, 1 I follow them, 2 mutual, 3 they follow me. Visits are ProfileRoutes' "visits"
 * (type 1 whom uid visited, 2 who visited uid; latest visit per user, newest first).
 * Families are the collection "families" (familyId to the family, with its member uids; a member's
 * profile holds its familyId) and "familyInvites"; an invitation reaches the invitee as an IM system
 * message (custom 23/232) from the account {@link #SYSTEM_ACCOUNT}, answered at family/invite/reply.
 * Teams are the IM stand-in's teams (set up with Cloud.createTeam); my role is 1 in a team I created.
 */
public final class SocialRoutes {
    public static final String SYSTEM_ACCOUNT = "90000000";

    private SocialRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/user/focus/list", req -> {
            state.ticketUid(req);
            long uid = req.lng("uid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (long liked : new TreeSet<>(CircleRoutes.follows(state, uid))) {
                list.add(withStatus(state, liked, follows(state, liked, uid) ? 2 : 1));
            }
            return page(list, req.num("pageNum", 1), req.num("pageSize", 20));
        });

        router.get("/user/fans/list", req -> {
            state.ticketUid(req);
            return page(fans(state, req.lng("uid", 0)), req.num("pageNum", 1), req.num("pageSize", 20));
        });

        router.get("/user/fans/search", req -> {
            state.ticketUid(req);
            String key = req.need("searchKey");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject fan : fans(state, req.lng("uid", 0))) {
                if (text(fan, "nick").contains(key) || text(fan, "erbanNo").equals(key)) {
                    found.add(fan);
                }
            }
            return found;
        });

        router.get("/visit/user/list", req -> {
            long uid = state.ticketUid(req);
            boolean mine = req.num("type", 2) == 1;
            Map<Long, Long> latest = new LinkedHashMap<>();
            List<JsonObject> visits = ProfileRoutes.visits(state);
            for (int i = visits.size() - 1; i >= 0; i--) {
                JsonObject v = visits.get(i);
                long other = v.get(mine ? "targetUid" : "uid").getAsLong();
                if (v.get(mine ? "uid" : "targetUid").getAsLong() == uid && other != uid && !latest.containsKey(other)) {
                    latest.put(other, v.get("visitTime").getAsLong());
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Long, Long> e : latest.entrySet()) {
                boolean iFollow = follows(state, uid, e.getKey());
                boolean followsMe = follows(state, e.getKey(), uid);
                JsonObject bean = withStatus(state, e.getKey(), iFollow ? (followsMe ? 2 : 1) : (followsMe ? 3 : 0));
                bean.addProperty("visitedTime", e.getValue());
                list.add(bean);
            }
            return page(list, req.num("page", 1), req.num("pageSize", 20));
        });

        router.get("/family/get", req -> familyInfo(family(state, req.need("familyId"))));

        router.get("/family/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject family : families(state).values()) {
                list.add(familyInfo(family));
            }
            return page(list, req.num("page", 1), req.num("pageSize", 20));
        });

        router.get("/family/member/list", req -> {
            JsonObject family = family(state, req.need("familyId"));
            String key = req.str("searchKey");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : family.getAsJsonArray("members")) {
                JsonObject user = state.user(e.getAsLong());
                if (key == null || text(user, "nick").contains(key) || text(user, "erbanNo").equals(key)) {
                    JsonObject member = new JsonObject();
                    member.add("uid", user.get("uid"));
                    member.add("erbanNo", user.get("erbanNo"));
                    member.addProperty("name", text(user, "nick"));
                    member.addProperty("icon", text(user, "avatar"));
                    member.addProperty("position", e.getAsLong() == family.get("leaderUid").getAsLong() ? 1 : 3);
                    list.add(member);
                }
            }
            return page(list, req.num("page", 1), req.num("pageSize", 20));
        });

        router.post("/family/invite", req -> {
            long uid = state.ticketUid(req);
            JsonObject inviter = state.user(uid);
            JsonObject target = state.user(req.lng("targetUid", 0));
            if (text(inviter, "familyId").isEmpty()) {
                throw new ApiError(1501, "你还没有家族");
            }
            if (!text(target, "familyId").isEmpty()) {
                throw new ApiError(1502, "对方已加入家族");
            }
            JsonObject family = family(state, text(inviter, "familyId"));
            List<JsonObject> invites = state.collection("familyInvites", ArrayList::new);
            JsonObject invite = new JsonObject();
            invite.addProperty("inviteId", invites.size() + 1);
            invite.add("familyId", family.get("familyId"));
            invite.add("targetUid", target.get("uid"));
            invite.addProperty("state", 1);
            invites.add(invite);
            sendInvitation(inviter, target, family, invite.get("inviteId").getAsString());
            return "邀请已发送";
        });

        router.post("/family/invite/reply", req -> {
            long uid = state.ticketUid(req);
            List<JsonObject> invites = state.collection("familyInvites", ArrayList::new);
            int id = req.num("inviteId", 0);
            if (id < 1 || id > invites.size() || invites.get(id - 1).get("targetUid").getAsLong() != uid) {
                throw new ApiError(404, "邀请不存在");
            }
            JsonObject invite = invites.get(id - 1);
            JsonObject family = families(state).get(invite.get("familyId").getAsString());
            JsonObject me = state.user(uid);
            if (invite.get("state").getAsInt() == 1 && (family == null || !text(me, "familyId").isEmpty())) {
                invite.addProperty("state", 4);
            } else if (invite.get("state").getAsInt() == 1) {
                boolean agree = req.num("type", 0) == 1;
                invite.addProperty("state", agree ? 2 : 3);
                if (agree) {
                    join(state, family, uid);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("status", invite.get("state"));
            return answer;
        });

        router.get("/team/list", req -> {
            String uid = String.valueOf(state.ticketUid(req));
            List<JsonObject> list = new ArrayList<>();
            synchronized (Cloud.get()) {
                for (Team team : Cloud.get().teams.values()) {
                    if (team.members.contains(uid)) {
                        list.add(teamInfo(team, uid));
                    }
                }
            }
            return list;
        });

        router.get("/team/get", req -> {
            String uid = String.valueOf(state.ticketUid(req));
            synchronized (Cloud.get()) {
                Team team = Cloud.get().teams.get(req.need("tid"));
                if (team == null || !team.members.contains(uid)) {
                    throw new ApiError(404, "群组不存在");
                }
                return teamInfo(team, uid);
            }
        });
    }

    /** Set-up hook (a family is created on the web): a family led by leaderUid, who is its first member. */
    public static JsonObject createFamily(State state, String familyId, String name, long leaderUid) throws ApiError {
        JsonObject family = new JsonObject();
        family.addProperty("familyId", familyId);
        family.addProperty("familyName", name);
        family.addProperty("familyNotice", "");
        family.addProperty("moneyName", "家族币");
        family.addProperty("leaderUid", leaderUid);
        family.add("members", new JsonArray());
        families(state).put(familyId, family);
        join(state, family, leaderUid);
        return family;
    }

    private static void join(State state, JsonObject family, long uid) throws ApiError {
        family.getAsJsonArray("members").add(uid);
        state.user(uid).add("familyId", family.get("familyId"));
    }

    private static Map<String, JsonObject> families(State state) {
        return state.collection("families", LinkedHashMap::new);
    }

    private static JsonObject family(State state, String familyId) throws ApiError {
        JsonObject family = families(state).get(familyId);
        if (family == null) {
            throw new ApiError(404, "家族不存在");
        }
        return family;
    }

    /** The family as FamilyInfo reads it. */
    private static JsonObject familyInfo(JsonObject family) {
        JsonObject info = family.deepCopy();
        info.addProperty("memberCount", info.remove("members").getAsJsonArray().size());
        return info;
    }

    /** The invitation as a system message asking the invitee to agree or reject. */
    private static void sendInvitation(JsonObject inviter, JsonObject target, JsonObject family, String inviteId) {
        JsonObject layout = new JsonObject();
        layout.add("title", component("家族邀请", "#FF333333", 15));
        layout.add("time", component(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "#FF999999", 12));
        JsonArray contents = new JsonArray();
        contents.add(component(text(inviter, "nick") + "邀请你加入家族「" + text(family, "familyName") + "」", "#FF333333", 14));
        layout.add("contents", contents);
        JsonObject data = new JsonObject();
        data.addProperty("layout", layout.toString());
        data.addProperty("state", 1);
        data.addProperty("url", "family/invite/reply");
        JsonObject params = new JsonObject();
        params.addProperty("inviteId", inviteId);
        data.add("params", params);
        JsonObject body = new JsonObject();
        body.addProperty("first", 23);
        body.addProperty("second", 232);
        body.add("data", data);
        String json = body.toString();
        MsgAttachment attachment = send -> json;
        String to = target.get("uid").getAsString();
        Cloud.get().actAs(SYSTEM_ACCOUNT, () -> Cloud.get().send(MessageBuilder.createCustomMessage(to, SessionTypeEnum.P2P, attachment)));
    }

    private static JsonObject component(String content, String color, int size) {
        JsonObject c = new JsonObject();
        c.addProperty("content", content);
        c.addProperty("fontColor", color);
        c.addProperty("fontSize", size);
        return c;
    }

    private static JsonObject teamInfo(Team team, String uid) {
        JsonObject info = new JsonObject();
        info.addProperty("tid", team.getId());
        info.addProperty("name", team.getName());
        info.addProperty("memberCount", team.getMemberCount());
        info.addProperty("role", uid.equals(team.getCreator()) ? 1 : 3);
        return info;
    }

    private static boolean follows(State state, long uid, long other) {
        return CircleRoutes.follows(state, uid).contains(other);
    }

    /** Who follows uid, by uid; focusStatus 2 when uid follows them back. */
    private static List<JsonObject> fans(State state, long uid) throws ApiError {
        Set<Long> fans = new TreeSet<>();
        for (long other : state.users.keySet()) {
            if (follows(state, other, uid)) {
                fans.add(other);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (long fan : fans) {
            list.add(withStatus(state, fan, follows(state, uid, fan) ? 2 : 1));
        }
        return list;
    }

    private static JsonObject withStatus(State state, long uid, int focusStatus) throws ApiError {
        JsonObject user = state.user(uid).deepCopy();
        user.addProperty("focusStatus", focusStatus);
        return user;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
