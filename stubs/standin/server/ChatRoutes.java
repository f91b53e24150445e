// Stand-in for the app's API server (not available): muting users in a room or the public hall, and the hall's message history.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A room is known by its owner's uid; the public hall's uid and chat room id are the seed's
 * init.publicChatRoomUid/Id. The owner and the chat room's managers may mute a user for a number
 * of seconds with a remark: the mute is stored ("roomMutes": roomUid to target uid to the mute) and
 * the IM stand-in refuses the user's messages in that chat room until it ends or is lifted.
 * The hall's history is read from the IM stand-in's chat room: type 1 lists the messages that
 * mention uid (custom 28/282 whose aitUids hold it), type 2 those uid sent; newest first.
 */
public final class ChatRoutes {
    private ChatRoutes() {
    }

    public static void register(Router router, State state) {
        router.post("/room/mute/add", req -> {
            long roomUid = req.lng("roomUid", 0);
            long target = req.lng("targetUid", 0);
            long seconds = req.lng("duration", 0);
            ChatRoomMember member = checkManager(state, req, roomUid, target);
            if (seconds <= 0) throw new ApiError(1500, "禁言时长不正确");
            JsonObject mute = new JsonObject();
            mute.addProperty("targetUid", target);
            mute.addProperty("uid", req.lng("uid", 0));
            mute.addProperty("until", System.currentTimeMillis() + seconds * 1000);
            mute.addProperty("remark", req.str("remark"));
            mutes(state, roomUid).put(target, mute);
            synchronized (Cloud.get()) {
                member.tempMuteUntil = mute.get("until").getAsLong();
            }
            return true;
        });
        router.post("/room/mute/del", req -> {
            long roomUid = req.lng("roomUid", 0);
            long target = req.lng("targetUid", 0);
            ChatRoomMember member = checkManager(state, req, roomUid, target);
            mutes(state, roomUid).remove(target);
            synchronized (Cloud.get()) {
                member.tempMuteUntil = 0;
            }
            return true;
        });
        router.get("/public/chatroom/getMsg", req -> {
            String uid = req.need("uid");
            int type = req.num("type", 1);
            JsonArray found = new JsonArray();
            synchronized (Cloud.get()) {
                Room hall = Cloud.get().room(init(state, "publicChatRoomId"), false);
                List<ChatRoomMessage> history = hall == null ? new ArrayList<ChatRoomMessage>() : hall.history;
                for (int i = history.size() - 1; i >= 0; i--) {
                    ChatRoomMessage m = history.get(i);
                    JsonObject data = m.msgType == MsgTypeEnum.custom && m.attachment != null
                            ? new JsonParser().parse(m.attachment.toJson(false)).getAsJsonObject() : null;
                    boolean ait = data != null && data.get("second").getAsInt() == 282 && data.has("data");
                    String body = ait ? data.getAsJsonObject("data").get("content").getAsString() : m.content;
                    boolean match = type == 2 ? uid.equals(m.fromAccount) && (ait || m.msgType == MsgTypeEnum.text)
                            : ait && data.getAsJsonObject("data").getAsJsonArray("aitUids").toString().contains("\"" + uid + "\"");
                    if (match) {
                        JsonObject msg = new JsonObject();
                        msg.addProperty("msgidClient", m.uuid);
                        msg.addProperty("msgTimestamp", m.time);
                        msg.addProperty("fromAccount", m.fromAccount);
                        msg.addProperty("fromNick", m.extension != null ? m.extension.getSenderNick() : m.fromNick);
                        msg.addProperty("fromAvatar", m.extension != null ? m.extension.getSenderAvatar() : null);
                        msg.addProperty("body", body);
                        found.add(msg);
                    }
                }
            }
            int pageSize = Math.max(1, req.num("pageSize", 15));
            int from = (Math.max(1, req.num("page", 1)) - 1) * pageSize;
            List<JsonElement> page = new ArrayList<>();
            for (int i = from; i < Math.min(from + pageSize, found.size()); i++) {
                page.add(found.get(i));
            }
            return page;
        });
    }

    private static String init(State state, String field) {
        JsonObject init = state.seed.getAsJsonObject("init");
        return init.has(field) ? init.get(field).getAsString() : "";
    }

    private static Map<Long, JsonObject> mutes(State state, long roomUid) {
        Map<Long, Map<Long, JsonObject>> all = state.collection("roomMutes", HashMap::new);
        Map<Long, JsonObject> mutes = all.get(roomUid);
        if (mutes == null) all.put(roomUid, mutes = new HashMap<>());
        return mutes;
    }

    /** The target's member in the room's chat room, once uid (the operator) is shown to be its owner or a manager. */
    private static ChatRoomMember checkManager(State state, Req req, long roomUid, long target) throws ApiError {
        long uid = req.lng("uid", 0);
        String roomId;
        if (String.valueOf(roomUid).equals(init(state, "publicChatRoomUid"))) {
            roomId = init(state, "publicChatRoomId");
        } else if (RoomRoutes.rooms(state).containsKey(roomUid)) {
            roomId = RoomRoutes.rooms(state).get(roomUid).get("roomId").getAsString();
        } else {
            throw new ApiError(1404, "房间不存在");
        }
        if (target <= 0 || target == uid) throw new ApiError(1500, "不能禁言该用户");
        synchronized (Cloud.get()) {
            Room room = Cloud.get().room(roomId, true);
            ChatRoomMember me = room.members.get(String.valueOf(uid));
            boolean manager = me != null && (me.getMemberType() == MemberType.ADMIN || me.getMemberType() == MemberType.CREATOR);
            if (uid != roomUid && !manager) throw new ApiError(1401, "没有权限");
            return room.member(String.valueOf(target));
        }
    }
}
