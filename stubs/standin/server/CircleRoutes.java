// Stand-in for the app's API server (not available): moments, their comments and likes, topics, and the like / comment records.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Moments are kept as the app's MeCircleBean reads them, with the author's uid and the likers beside;
 * the author's profile (with isLike, whether the viewer follows the author, and online, whether the
 * author is signed in to IM), the viewer's own like and the comment count are filled in when a moment
 * is answered. Privacy: 3 everybody, 2 the author's followers, 1 friends (who follow each other), 0 the
 * author alone. A moment whose text holds one of the seed's "circleBannedWords" is rejected (legality 0,
 * with the reason); others pass (2). The follow graph is the collection "follows" (uid to the set of uids
 * it follows), seeded from "follows".
 */
public final class CircleRoutes {
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    private static final long DAY = 24 * 3600 * 1000L;

    private CircleRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/moments/list", req -> {
            long viewer = state.ticketUid(req);
            int type = req.num("tagType", 2);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : moments(state)) {
                if (inList(state, m, viewer, type, req)) {
                    list.add(m);
                }
            }
            list.sort(order(type));
            if (type == 1) {
                readFollow(state).put(viewer, System.currentTimeMillis());
            }
            return page(state, list, viewer, req.num("pageNum", 1), req.num("pageSize", 20));
        });

        router.get("/moments/list/id", req -> {
            long viewer = state.ticketUid(req);
            JsonObject m = visibleMoment(state, req.need("id"), viewer);
            m.addProperty("visits", m.get("visits").getAsLong() + 1);
            return view(state, m, viewer);
        });

        router.post("/moments/publish", req -> publish(state, req));

        router.post("/moments/crazy/thumbsup", req -> {
            long uid = state.ticketUid(req);
            JsonObject m = visibleMoment(state, req.need("parent"), uid);
            long count = like(m, uid);
            if (uid != author(m)) {
                likeRecord(state, author(m), 1, m, m.get("id").getAsString(), uid);
            }
            return String.valueOf(count);
        });

        router.post("/moments/del", req -> {
            JsonObject m = moment(state, req.need("id"));
            long uid = req.lng("uid", 0);
            if (author(m) != uid) {
                throw new ApiError(403, "只能删除自己的动态");
            }
            moments(state).remove(m);
            return "删除成功";
        });

        router.post("/moments/privacy", req -> {
            long uid = state.ticketUid(req);
            JsonObject m = moment(state, req.need("id"));
            if (author(m) != uid) {
                throw new ApiError(403, "只能修改自己的动态");
            }
            m.addProperty("privacy", privacy(req.num("privacy", -1)));
            return "修改成功";
        });

        router.get("/moments/comment/count", req -> {
            state.ticketUid(req);
            return String.valueOf(commentsOf(state, moment(state, req.need("id")).get("id").getAsString()).size());
        });

        router.get("/moments/myMoments", req -> {
            long viewer = state.ticketUid(req);
            JsonObject mine = momentSummary(state, req.lng("targetUid", viewer), viewer);
            mine.addProperty("momentsCount", mine.get("momentsCount").getAsString());
            return mine;
        });

        router.get("/moments/order/tags", req -> state.seedArray("circleOrderTags"));

        router.get("/comment/list", req -> {
            long viewer = state.ticketUid(req);
            String id = req.need("id");
            List<JsonObject> list = new ArrayList<>();
            if (req.num("isRoot", 1) == 1) {
                visibleMoment(state, id, viewer);
                for (JsonObject c : comments(state)) {
                    if (id.equals(c.get("momentId").getAsString()) && !c.has("rootId")) {
                        list.add(c);
                    }
                }
            } else {
                list.addAll(replies(state, id));
            }
            int field = req.num("sortType", 2);
            int direction = req.num("sort", 1);
            Comparator<JsonObject> by = field == 1
                    ? Comparator.comparingLong(c -> c.get("thumbsup").getAsLong())
                    : Comparator.comparingLong(c -> c.get("createAt").getAsLong());
            list.sort(direction == -1 ? by : by.reversed());
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = Math.max(0, req.num("pageNum", 1) - 1) * pageSize;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
                out.add(commentView(state, list.get(i), viewer, req.num("isRoot", 1) == 1));
            }
            return out;
        });

        router.post("/moments/comment", req -> comment(state, req));

        router.post("/comment/crazy/thumbsup", req -> {
            long uid = state.ticketUid(req);
            JsonObject c = find(comments(state), req.need("parent"), "该评论已删除");
            long count = like(c, uid);
            if (uid != author(c)) {
                JsonObject m = moment(state, c.get("momentId").getAsString());
                likeRecord(state, author(c), 2, m, c.get("id").getAsString(), uid);
            }
            return String.valueOf(count);
        });

        router.get("/momentRec/getRecord", req -> {
            long uid = state.ticketUid(req);
            int type = req.num("type", 0);
            unread(state, uid)[type == 0 ? 0 : 1] = 0;
            List<JsonObject> list = records(state, uid, type);
            int pageSize = Math.max(1, req.num("pageSize", 15));
            int from = Math.max(0, req.num("page", 1) - 1) * pageSize;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
                out.add(recordView(state, list.get(i)));
            }
            return out;
        });

        router.get("/momentRec/counter", req -> {
            long uid = state.ticketUid(req);
            int[] unread = unread(state, uid);
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.addProperty("thumbsCount", unread[0]);
            info.addProperty("commentATCount", unread[1]);
            // True while the followed users have moments not read yet: the moments tab then shows its red dot.
            info.addProperty("isReadFollow", newFollowMoments(state, uid));
            return info;
        });

        router.get("/topic/search", req -> {
            state.ticketUid(req);
            String keyword = req.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject topic : topics(state)) {
                if (keyword == null || topic.get("text").getAsString().contains(keyword)) {
                    found.add(topic);
                }
            }
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = Math.max(0, req.num("pageNum", 1) - 1) * pageSize;
            return new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(found.size(), from + pageSize)));
        });

        router.get("/topic/hot", req -> {
            state.ticketUid(req);
            List<JsonObject> topics = topics(state);
            return new ArrayList<>(topics.subList(0, Math.min(10, topics.size())));
        });

        router.get("/topic/rank", req -> {
            state.ticketUid(req);
            JsonArray fresh = new JsonArray();
            JsonArray ranked = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject topic : topics(state)) {
                if (now - topic.get("since").getAsLong() < DAY) {
                    topic.addProperty("rankNo", 0);
                    fresh.add(topic);
                } else {
                    topic.addProperty("rankNo", ranked.size() + 1);
                    ranked.add(topic);
                }
            }
            JsonObject rank = new JsonObject();
            rank.add("newRank", fresh);
            rank.add("noRank", ranked);
            return rank;
        });

        router.get("/works/list", req -> {
            long viewer = state.ticketUid(req);
            long target = req.lng("targetUid", viewer);
            boolean liked = req.num("liked", 0) == 1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : works(state)) {
                JsonObject work = e.getAsJsonObject();
                if (liked ? workLikes(state, target).contains(work.get("id").getAsString())
                        : work.get("uid").getAsLong() == target && work.get("status").getAsInt() != 5) {
                    list.add(work);
                }
            }
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = Math.max(0, req.num("pageNum", 1) - 1) * pageSize;
            return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + pageSize)));
        });

        router.post("/works/like", req -> {
            long uid = state.ticketUid(req);
            String workId = req.need("workId");
            Set<String> likes = workLikes(state, uid);
            for (JsonElement e : works(state)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(workId)) {
                    return likes.remove(workId) ? "已取消点赞" : likes.add(workId) ? "点赞成功" : "";
                }
            }
            throw new ApiError(404, "该作品不存在");
        });
    }

    // ---------------------------------------------------------------- moments

    /** Newest first. */
    static List<JsonObject> moments(State state) {
        return state.collection("moments", () -> {
            List<JsonObject> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            int n = 0;
            for (JsonElement e : state.seedArray("moments")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                long created = now - m.remove("ageMinutes").getAsLong() * 60000L;
                m.addProperty("id", "m" + (++n));
                m.addProperty("createAt", created);
                if (m.has("orderMinutes")) {
                    m.addProperty("orderEndTime", created + m.remove("orderMinutes").getAsLong() * 60000L);
                }
                fill(m);
                list.add(m);
            }
            list.sort((a, b) -> Long.compare(b.get("createAt").getAsLong(), a.get("createAt").getAsLong()));
            state.collection("momentSeq", () -> new long[]{list.size()});
            return list;
        });
    }

    private static void fill(JsonObject m) {
        String[] zero = {"visits", "thumbsup", "giftVal", "orderEndTime", "status"};
        for (String f : zero) {
            if (!m.has(f)) {
                m.addProperty(f, 0);
            }
        }
        if (!m.has("privacy")) {
            m.addProperty("privacy", 3);
        }
        if (!m.has("legality")) {
            m.addProperty("legality", 2);
        }
        if (!m.has("attachmentsUrl")) {
            m.add("attachmentsUrl", new JsonArray());
        }
        if (!m.has("likers")) {
            m.add("likers", new JsonObject());
        }
    }

    private static String publish(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        List<JsonObject> all = moments(state);
        String text = req.str("text");
        String attachments = req.str("attachments");
        String video = req.str("video");
        if (text == null && attachments == null && video == null) {
            throw new ApiError(400, "发布内容不能为空");
        }
        if (text != null && text.length() > 200) {
            throw new ApiError(400, "内容不能超过200字");
        }
        JsonObject m;
        String id = req.str("id");
        if (id != null) {
            m = moment(state, id);
            if (author(m) != uid) {
                throw new ApiError(403, "只能编辑自己的动态");
            }
        } else {
            m = new JsonObject();
            long[] seq = state.collection("momentSeq", () -> new long[]{0});
            m.addProperty("id", "m" + (++seq[0]));
            m.addProperty("uid", uid);
            m.addProperty("createAt", System.currentTimeMillis());
            fill(m);
            all.add(0, m);
        }
        m.addProperty("text", text == null ? "" : text);
        JsonArray urls = new JsonArray();
        if (attachments != null) {
            for (String url : attachments.split(",")) {
                urls.add(url);
            }
        }
        m.add("attachmentsUrl", urls);
        m.addProperty("video", video == null ? "" : video);
        m.addProperty("videoCover", req.str("videoCover") == null ? "" : req.str("videoCover"));
        m.addProperty("privacy", privacy(req.num("privacy", 3)));
        String orderTag = req.str("orderTag");
        if (orderTag != null) {
            int minutes = req.num("orderMinutes", 0);
            if (minutes <= 0) {
                throw new ApiError(400, "请选择有效时长");
            }
            m.addProperty("orderTag", orderTag);
            m.addProperty("receOrder", req.str("receOrder"));
            m.addProperty("orderEndTime", System.currentTimeMillis() + minutes * 60000L);
        } else {
            m.remove("orderTag");
            m.remove("receOrder");
            m.addProperty("orderEndTime", 0);
        }
        String banned = bannedWord(state, text);
        m.addProperty("legality", banned == null ? 2 : 0);
        if (banned == null) {
            m.remove("legalityResult");
        } else {
            m.addProperty("legalityResult", "内容包含违规词“" + banned + "”，审核未通过");
        }
        return m.get("id").getAsString();
    }

    private static String bannedWord(State state, String text) {
        if (text != null) {
            for (JsonElement word : state.seedArray("circleBannedWords")) {
                if (text.contains(word.getAsString())) {
                    return word.getAsString();
                }
            }
        }
        return null;
    }

    private static int privacy(int privacy) throws ApiError {
        if (privacy < 0 || privacy > 3) {
            throw new ApiError(400, "参数错误 privacy");
        }
        return privacy;
    }

    /** The moments of target that viewer may see: momentsCount, and momentUrls (the first picture of up to four). */
    static JsonObject momentSummary(State state, long target, long viewer) {
        JsonArray urls = new JsonArray();
        int count = 0;
        for (JsonObject m : moments(state)) {
            if (author(m) == target && canSee(state, m, viewer)) {
                count++;
                String pic = firstPic(m);
                if (pic != null && urls.size() < 4) {
                    urls.add(pic);
                }
            }
        }
        JsonObject summary = new JsonObject();
        summary.add("momentUrls", urls);
        summary.addProperty("momentsCount", count);
        return summary;
    }

    static JsonObject moment(State state, String id) throws ApiError {
        return find(moments(state), id, "该动态已删除");
    }

    private static JsonObject find(List<JsonObject> list, String id, String missing) throws ApiError {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        throw new ApiError(404, missing);
    }

    private static JsonObject visibleMoment(State state, String id, long viewer) throws ApiError {
        JsonObject m = moment(state, id);
        if (!canSee(state, m, viewer)) {
            throw new ApiError(403, "你没有权限查看该动态");
        }
        return m;
    }

    private static long author(JsonObject o) {
        return o.get("uid").getAsLong();
    }

    static boolean canSee(State state, JsonObject m, long viewer) {
        long author = author(m);
        if (author == viewer) {
            return true;
        }
        if (m.get("legality").getAsInt() != 2) {
            return false;
        }
        switch (m.get("privacy").getAsInt()) {
            case 3:
                return true;
            case 2:
                return follows(state, viewer).contains(author);
            case 1:
                return follows(state, viewer).contains(author) && follows(state, author).contains(viewer);
            default:
                return false;
        }
    }

    private static boolean inList(State state, JsonObject m, long viewer, int type, Req req) throws ApiError {
        long author = author(m);
        if (type == 5) {
            return author == req.lng("targetUid", viewer) && author == viewer;
        }
        if (!canSee(state, m, viewer) || m.get("legality").getAsInt() != 2) {
            return false;
        }
        switch (type) {
            case 1:
                return follows(state, viewer).contains(author);
            case 6:
                return author == req.lng("targetUid", 0);
            case 7:
                return m.get("orderEndTime").getAsLong() > 0;
            case 11:
            case 12:
                String topic = req.str("topicText");
                return topic != null && m.get("text").getAsString().contains("#" + topic + "#");
            default:
                return true;
        }
    }

    private static Comparator<JsonObject> order(int type) {
        Comparator<JsonObject> newest = (a, b) -> Long.compare(b.get("createAt").getAsLong(), a.get("createAt").getAsLong());
        Comparator<JsonObject> likes = (a, b) -> Long.compare(b.get("thumbsup").getAsLong(), a.get("thumbsup").getAsLong());
        switch (type) {
            case 2:
                return ((Comparator<JsonObject>) (a, b) -> Long.compare(b.get("thumbsup").getAsLong() + b.get("visits").getAsLong(),
                        a.get("thumbsup").getAsLong() + a.get("visits").getAsLong())).thenComparing(newest);
            case 3:
            case 12:
                return likes.thenComparing(newest);
            case 7:
                long now = System.currentTimeMillis();
                return ((Comparator<JsonObject>) (a, b) -> Boolean.compare(b.get("orderEndTime").getAsLong() > now,
                        a.get("orderEndTime").getAsLong() > now)).thenComparing(newest);
            default:
                return newest;
        }
    }

    private static JsonArray page(State state, List<JsonObject> list, long viewer, int pageNum, int pageSize) throws ApiError {
        pageSize = Math.max(1, pageSize);
        int from = Math.max(0, pageNum - 1) * pageSize;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
            out.add(view(state, list.get(i), viewer));
        }
        return out;
    }

    /** The moment as the viewer gets it. */
    private static JsonObject view(State state, JsonObject m, long viewer) throws ApiError {
        JsonObject v = m.deepCopy();
        v.remove("likers");
        JsonObject me = state.user(author(m)).deepCopy();
        me.addProperty("isLike", follows(state, viewer).contains(author(m)) ? 1 : 0);
        me.addProperty("online", Cloud.get().online(String.valueOf(author(m))) ? 1 : 0);
        v.add("me", me);
        v.addProperty("isThumbsup", m.getAsJsonObject("likers").has(String.valueOf(viewer)) ? 1 : 0);
        v.addProperty("commentCount", commentsOf(state, m.get("id").getAsString()).size());
        return v;
    }

    private static String firstPic(JsonObject m) {
        JsonArray urls = m.getAsJsonArray("attachmentsUrl");
        if (urls.size() > 0) {
            return urls.get(0).getAsString();
        }
        String cover = m.has("videoCover") ? m.get("videoCover").getAsString() : "";
        return cover.isEmpty() ? null : cover;
    }

    /** One more like by uid (a user may like many times); answers the new count. */
    private static long like(JsonObject o, long uid) {
        JsonObject likers = o.getAsJsonObject("likers");
        String key = String.valueOf(uid);
        likers.addProperty(key, likers.has(key) ? likers.get(key).getAsLong() + 1 : 1);
        long count = o.get("thumbsup").getAsLong() + 1;
        o.addProperty("thumbsup", count);
        return count;
    }

    // ---------------------------------------------------------------- follows

    static Set<Long> follows(State state, long uid) {
        Map<Long, Set<Long>> all = state.collection("follows", () -> {
            Map<Long, Set<Long>> map = new HashMap<>();
            for (JsonElement e : state.seedArray("follows")) {
                JsonArray pair = e.getAsJsonArray();
                map.computeIfAbsent(pair.get(0).getAsLong(), k -> new HashSet<>()).add(pair.get(1).getAsLong());
            }
            return map;
        });
        return all.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private static Map<Long, Long> readFollow(State state) {
        return state.collection("momentFollowRead", HashMap::new);
    }

    /** Whether someone uid follows has published since uid last opened the followed moments. */
    private static boolean newFollowMoments(State state, long uid) {
        Long read = readFollow(state).get(uid);
        for (JsonObject m : moments(state)) {
            if (follows(state, uid).contains(author(m)) && canSee(state, m, uid)
                    && (read == null || m.get("createAt").getAsLong() > read)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- comments

    private static List<JsonObject> comments(State state) {
        return state.collection("momentComments", ArrayList::new);
    }

    private static List<JsonObject> commentsOf(State state, String momentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments(state)) {
            if (momentId.equals(c.get("momentId").getAsString())) {
                list.add(c);
            }
        }
        return list;
    }

    /** The replies under a comment, oldest first. */
    private static List<JsonObject> replies(State state, String rootId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments(state)) {
            if (c.has("rootId") && rootId.equals(c.get("rootId").getAsString())) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * A comment on a moment (id = belongTo = the moment) or a reply under a comment (id = that comment);
     * a reply with isRoot 0 answers one of the replies, whose author is targetUid. atUsers are the uids
     * mentioned. Answers the nick of the one answered ("" for a comment on the moment).
     */
    private static String comment(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        String text = req.str("text");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(400, "评论内容不能为空");
        }
        String id = req.need("id");
        String momentId = req.str("belongTo") == null ? id : req.str("belongTo");
        JsonObject m = visibleMoment(state, momentId, uid);
        JsonObject c = new JsonObject();
        long[] seq = state.collection("commentSeq", () -> new long[]{0});
        c.addProperty("id", "c" + (++seq[0]));
        c.addProperty("momentId", momentId);
        c.addProperty("uid", uid);
        c.addProperty("text", text);
        c.addProperty("createAt", System.currentTimeMillis());
        c.addProperty("thumbsup", 0);
        c.add("likers", new JsonObject());
        long answered = author(m);
        String answeredNick = "";
        if (!id.equals(momentId)) {
            JsonObject root = find(comments(state), id, "该评论已删除");
            c.addProperty("rootId", id);
            answered = author(root);
            long target = req.lng("targetUid", 0);
            if (req.num("isRoot", 0) == 0 && target != 0) {
                c.addProperty("targetUid", target);
                answered = target;
            }
            answeredNick = nick(state, answered);
        }
        comments(state).add(c);
        Set<Long> told = new HashSet<>();
        told.add(uid);
        if (told.add(author(m))) {
            commentRecord(state, author(m), m, c, text);
        }
        if (told.add(answered)) {
            commentRecord(state, answered, m, c, text);
        }
        String atUsers = req.str("atUsers");
        if (atUsers != null) {
            for (String at : atUsers.split(",")) {
                try {
                    long atUid = Long.parseLong(at.trim());
                    if (state.users.containsKey(atUid) && told.add(atUid)) {
                        commentRecord(state, atUid, m, c, "@了你：" + text);
                    }
                } catch (NumberFormatException ignored) {
                    // Not a uid: nobody to tell.
                }
            }
        }
        return answeredNick;
    }

    private static String nick(State state, long uid) {
        JsonObject user = state.users.get(uid);
        return user == null || !user.has("nick") ? "" : user.get("nick").getAsString();
    }

    private static JsonObject commentView(State state, JsonObject c, long viewer, boolean withReplies) throws ApiError {
        JsonObject v = c.deepCopy();
        v.remove("likers");
        v.add("me", state.user(author(c)));
        v.addProperty("isThumbsup", c.getAsJsonObject("likers").has(String.valueOf(viewer)) ? 1 : 0);
        if (c.has("targetUid")) {
            v.add("target", state.user(c.get("targetUid").getAsLong()));
        }
        if (withReplies) {
            List<JsonObject> replies = replies(state, c.get("id").getAsString());
            JsonArray first = new JsonArray();
            for (int i = 0; i < Math.min(3, replies.size()); i++) {
                first.add(commentView(state, replies.get(i), viewer, false));
            }
            v.add("childrenVo", first);
            v.addProperty("childrenCount", replies.size());
            v.addProperty("childLoadMore", replies.size() > first.size() ? 1 : 0);
        }
        return v;
    }

    // ---------------------------------------------------------------- records

    /** uid to [unread likes, unread comments and mentions]. */
    private static int[] unread(State state, long uid) {
        Map<Long, int[]> all = state.collection("momentUnread", HashMap::new);
        return all.computeIfAbsent(uid, k -> new int[2]);
    }

    /** The records of uid of one kind (0 likes, 1 comments and mentions), newest first. */
    private static List<JsonObject> records(State state, long uid, int kind) {
        Map<Long, List<JsonObject>> all = state.collection("momentRecords", HashMap::new);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : all.computeIfAbsent(uid, k -> new ArrayList<>())) {
            if (r.get("kind").getAsInt() == kind) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return list;
    }

    /** The likes of one moment (type 1) or comment (2) of owner are one record, with every liker. */
    private static void likeRecord(State state, long owner, int type, JsonObject m, String likedId, long liker) {
        JsonObject record = null;
        for (JsonObject r : records(state, owner, 0)) {
            if (r.get("likedId").getAsString().equals(likedId)) {
                record = r;
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("kind", 0);
            record.addProperty("type", type);
            record.addProperty("likedId", likedId);
            record.addProperty("momentId", m.get("id").getAsString());
            record.add("likers", new JsonArray());
            state.<Map<Long, List<JsonObject>>>collection("momentRecords", HashMap::new).get(owner).add(record);
        }
        JsonArray likers = record.getAsJsonArray("likers");
        likers.remove(new com.google.gson.JsonPrimitive(liker));
        likers.add(liker);
        record.addProperty("createTime", System.currentTimeMillis());
        record.addProperty("content", likers.size() + "人" + (type == 1 ? "赞了你的动态" : "赞了你的评论"));
        record.add("snapshot", m.deepCopy());
        unread(state, owner)[0]++;
    }

    private static void commentRecord(State state, long owner, JsonObject m, JsonObject c, String content) {
        if (!state.users.containsKey(owner)) {
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("kind", 1);
        record.addProperty("type", 2);
        record.addProperty("momentId", m.get("id").getAsString());
        record.addProperty("commentId", c.get("id").getAsString());
        record.addProperty("sender", author(c));
        record.addProperty("content", content);
        record.addProperty("createTime", c.get("createAt").getAsLong());
        record.add("snapshot", m.deepCopy());
        state.<Map<Long, List<JsonObject>>>collection("momentRecords", HashMap::new)
                .computeIfAbsent(owner, k -> new ArrayList<>()).add(record);
        unread(state, owner)[1]++;
    }

    /** A record as RecordBean reads it; status 2 once its moment is deleted, 1 once its comment is. */
    private static JsonObject recordView(State state, JsonObject r) throws ApiError {
        JsonObject v = new JsonObject();
        v.add("type", r.get("type"));
        v.add("content", r.get("content"));
        v.add("createTime", r.get("createTime"));
        JsonObject m = null;
        for (JsonObject candidate : moments(state)) {
            if (candidate.get("id").getAsString().equals(r.get("momentId").getAsString())) {
                m = candidate;
            }
        }
        int status = m == null ? 2 : 0;
        if (m != null && r.has("commentId")) {
            boolean present = false;
            for (JsonObject c : comments(state)) {
                present |= c.get("id").getAsString().equals(r.get("commentId").getAsString());
            }
            status = present ? 0 : 1;
        }
        v.addProperty("status", status);
        JsonObject moment = (m == null ? r.getAsJsonObject("snapshot") : m).deepCopy();
        moment.remove("likers");
        v.add("momentEntity", moment);
        if (r.has("likers")) {
            JsonArray users = new JsonArray();
            JsonArray likers = r.getAsJsonArray("likers");
            for (int i = likers.size() - 1; i >= 0; i--) {
                users.add(sendUser(state, likers.get(i).getAsLong()));
            }
            v.add("thumbsUsers", users);
            v.add("sendUser", users.get(0));
        } else {
            v.add("sendUser", sendUser(state, r.get("sender").getAsLong()));
        }
        return v;
    }

    private static JsonObject sendUser(State state, long uid) throws ApiError {
        JsonObject user = state.user(uid);
        JsonObject send = new JsonObject();
        send.addProperty("uid", uid);
        send.add("nick", user.get("nick"));
        send.add("avatar", user.get("avatar"));
        return send;
    }

    // ---------------------------------------------------------------- topics

    /**
     * The topics of the seed and of the moments anybody can see, the most used first; each with a few of its
     * moments that have a picture.
     */
    private static List<JsonObject> topics(State state) {
        Map<String, JsonObject> topics = new LinkedHashMap<>();
        Map<String, Integer> uses = new HashMap<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : state.seedArray("circleTopics")) {
            topic(topics, e.getAsString(), now - 7 * DAY);
        }
        List<JsonObject> oldestFirst = new ArrayList<>(moments(state));
        oldestFirst.sort(Comparator.comparingLong(m -> m.get("createAt").getAsLong()));
        for (JsonObject m : oldestFirst) {
            if (m.get("legality").getAsInt() != 2 || m.get("privacy").getAsInt() != 3) {
                continue;
            }
            Matcher matcher = TOPIC.matcher(m.get("text").getAsString());
            while (matcher.find()) {
                JsonObject topic = topic(topics, matcher.group(), m.get("createAt").getAsLong());
                uses.merge(matcher.group(), 1, Integer::sum);
                String pic = firstPic(m);
                JsonArray shown = topic.getAsJsonArray("moments");
                if (pic != null && shown.size() < 4) {
                    JsonObject item = new JsonObject();
                    item.add("id", m.get("id"));
                    item.addProperty("firstPic", pic);
                    shown.add(item);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(topics.values());
        list.sort((a, b) -> uses.getOrDefault(b.get("text").getAsString(), 0) - uses.getOrDefault(a.get("text").getAsString(), 0));
        return list;
    }

    private static JsonObject topic(Map<String, JsonObject> topics, String text, long since) {
        return topics.computeIfAbsent(text, t -> {
            JsonObject topic = new JsonObject();
            topic.addProperty("text", t);
            topic.addProperty("since", since);
            topic.add("moments", new JsonArray());
            return topic;
        });
    }

    // ---------------------------------------------------------------- voice works

    private static JsonArray works(State state) {
        return state.seedArray("works");
    }

    private static Set<String> workLikes(State state, long uid) {
        Map<Long, Set<String>> all = state.collection("workLikes", HashMap::new);
        return all.computeIfAbsent(uid, k -> new HashSet<>());
    }
}
