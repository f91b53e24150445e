// Stand-in for the app's API server (not available): sign-up extras (random nick, recommended users, promoted room),
// binding a phone, deleting the account, and the one-key login's number query (a sign-in service: it never answers a number).
package standin.server;

import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A share (invite) code is the inviter's erbanNo; it leads a new user to the inviter's room when
 * that room is open. The follow graph is CircleRoutes' "follows".
 */
public final class LoginRoutes {
    private static final String[] NICK_HEADS = {"快乐的", "安静的", "爱唱歌的", "会发光的", "慢吞吞的", "不睡觉的"};
    private static final String[] NICK_MALE = {"少年", "大叔", "骑士", "船长", "老虎"};
    private static final String[] NICK_FEMALE = {"少女", "小兔", "公主", "奶糖", "猫咪"};
    private static final int RECOMMEND_SIZE = 9;
    private static final Random RANDOM = new Random();

    private LoginRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/user/get/random/nick", req -> {
            String[] tails = req.num("gender", 1) == 2 ? NICK_FEMALE : NICK_MALE;
            JsonObject nick = new JsonObject();
            nick.addProperty("randomNick", NICK_HEADS[RANDOM.nextInt(NICK_HEADS.length)]
                    + tails[RANDOM.nextInt(tails.length)]);
            return nick;
        });

        // Users with a profile whom the user doesn't follow yet, with the room each one is in.
        router.get("/home/recom/user/list", req -> {
            long uid = ownUid(state, req);
            Set<Long> follows = CircleRoutes.follows(state, uid);
            Map<Long, Long> presence = state.collection("roomPresence", HashMap::new);
            JsonArray list = new JsonArray();
            for (JsonObject user : state.users.values()) {
                long id = user.get("uid").getAsLong();
                if (id == uid || follows.contains(id) || !user.has("nick") || list.size() == RECOMMEND_SIZE) {
                    continue;
                }
                JsonObject item = user.deepCopy();
                item.addProperty("isLike", 0);
                JsonObject room = presence.containsKey(id) ? RoomRoutes.rooms(state).get(presence.get(id)) : null;
                if (room != null) {
                    JsonObject inRoom = new JsonObject();
                    inRoom.add("uid", room.get("uid"));
                    inRoom.add("roomId", room.get("roomId"));
                    inRoom.add("title", room.get("title"));
                    inRoom.addProperty("isPermitRoom", room.has("isPermitRoom") ? room.get("isPermitRoom").getAsInt() : 0);
                    item.add("userInRoom", inRoom);
                }
                list.add(item);
            }
            return list;
        });

        router.post("/user/focus/batchAdd", req -> {
            long uid = ownUid(state, req);
            Set<Long> follows = CircleRoutes.follows(state, uid);
            for (String target : req.need("targetUids").split(",")) {
                long id = Long.parseLong(target.trim());
                if (id != uid && state.users.containsKey(id) && follows.add(id)) {
                    count(state.user(uid), "followNum");
                    count(state.user(id), "fansNum");
                }
            }
            return null;
        });

        router.get("/guild/promote/skip", req -> {
            JsonObject jump = new JsonObject();
            jump.addProperty("uid", 0);
            String shareCode = req.str("shareCode");
            for (JsonObject user : state.users.values()) {
                if (shareCode != null && user.has("erbanNo") && shareCode.equals(user.get("erbanNo").getAsString())) {
                    JsonObject room = RoomRoutes.rooms(state).get(user.get("uid").getAsLong());
                    if (room != null && room.get("valid").getAsBoolean()) {
                        jump.add("uid", room.get("uid"));
                    }
                }
            }
            return jump;
        });

        // params: the DES + Base64 JSON of {phone}; sign: APIEncryptUtil's sign of the same map.
        router.post("/withDraw/phoneCode", req -> {
            Map<String, String> params;
            try {
                params = Router.GSON.fromJson(CryptoHelper.decrypt(req.need("params")),
                        new TypeToken<Map<String, String>>() { }.getType());
                if (!APIEncryptUtil.paramsToSign(params).equals(req.need("sign"))) {
                    throw new ApiError(400, "签名错误");
                }
            } catch (ApiError e) {
                throw e;
            } catch (Exception e) {
                throw new ApiError(400, "参数错误");
            }
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiError(400, "请输入正确的手机号");
            }
            if (state.uidByPhone(phone) != null) {
                throw new ApiError(400, "该手机号已被绑定");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            state.smsCodes.put(phone, code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return null;
        });

        // The code went to the bound phone; the account, its password and its tokens are gone.
        router.post("/user/cancel", req -> {
            long uid = ownUid(state, req);
            JsonObject user = state.user(uid);
            if (!user.has("phone")) {
                throw new ApiError(400, "请先绑定手机号");
            }
            AuthRoutes.checkCode(state, user.get("phone").getAsString(), req.need("code"));
            state.users.remove(uid);
            state.passwords.remove(uid);
            state.imTokens.remove(uid);
            for (Iterator<Long> it = state.accessTokens.values().iterator(); it.hasNext(); ) {
                if (it.next() == uid) {
                    it.remove();
                }
            }
            for (Iterator<Long> it = state.tickets.values().iterator(); it.hasNext(); ) {
                if (it.next() == uid) {
                    it.remove();
                }
            }
            return null;
        });

        // The carrier's number behind a one-key login token can't be had here.
        router.post("/acc/flash/click/mobile/query", req -> {
            req.need("token");
            throw new ApiError(400, "一键登录失败，请使用其他方式登录");
        });
    }

    private static void count(JsonObject user, String field) {
        user.addProperty(field, (user.has(field) ? user.get(field).getAsLong() : 0) + 1);
    }

    /** The request's uid, which must be the uid of its ticket. */
    private static long ownUid(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        if (req.lng("uid", uid) != uid) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return uid;
    }
}
