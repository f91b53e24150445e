// Stand-in for the app's API server (not available): passwords, SMS codes, feedback, teenager mode, real-name tokens, daily check-in and user search.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Passwords are kept as the app sends them (DES + Base64): login passwords in the state's
 * passwords, pay passwords in the "payPasswords" collection (read by the wallet), teenager PINs in
 * "teenagerPins". Feedback goes to "feedback". Check-ins (one a day, seven days a round, rewards
 * from the seed's "checkInConfigs" paid into the wallet) are kept per uid in "checkIns".
 */
public final class SettingsRoutes {
    /** SMS code types (the app's CodeType). */
    private static final int CODE_BIND_PHONE = 4;
    private static final int CODE_RESET_PAY_PSW = 6;
    private static final int CODE_UNBIND_PHONE = 7;
    private static final int CODE_LOG_OUT = 9;

    private static final Random RANDOM = new Random();

    private SettingsRoutes() {
    }

    /** One user's check-ins: the last day claimed, the streak's length then, and today's logins. */
    static final class CheckIn {
        LocalDate last;
        int streak;
        LocalDate countDay;
        int loginCount;
    }

    public static void register(Router router, State state) {
        router.post("/sms/getCode", req -> {
            String phone = req.need("mobile");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(400, "请输入正确的手机号");
            }
            int type = req.num("type", 0);
            Long owner = state.uidByPhone(phone);
            long uid = req.lng("uid", 0);
            if (type == CODE_BIND_PHONE && owner != null && owner != uid) {
                throw new ApiError(400, "该手机号已被绑定");
            }
            if ((type == CODE_RESET_PAY_PSW || type == CODE_UNBIND_PHONE || type == CODE_LOG_OUT)
                    && (owner == null || owner != uid)) {
                throw new ApiError(400, "请使用已绑定的手机号");
            }
            String code = String.format(Locale.US, "%05d", RANDOM.nextInt(100000));
            state.smsCodes.put(phone, code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return null;
        });

        router.post("/user/pwd/modify", req -> {
            long uid = state.ticketUid(req);
            if (!req.need("pwd").equals(state.passwords.get(uid))) {
                throw new ApiError(400, "原密码错误");
            }
            state.passwords.put(uid, req.need("newPwd"));
            return null;
        });

        router.post("/user/pwd/set", req -> {
            long uid = state.ticketUid(req);
            state.passwords.put(uid, req.need("newPwd"));
            state.user(uid).addProperty("isBindPasswd", true);
            return null;
        });

        router.post("/purse/payment/passwd/modify", req -> {
            long uid = state.ticketUid(req);
            Map<Long, String> payPasswords = state.collection("payPasswords", HashMap::new);
            if (!req.need("oldPasswd").equals(payPasswords.get(uid))) {
                throw new ApiError(400, "原支付密码错误");
            }
            payPasswords.put(uid, req.need("newPasswd"));
            return null;
        });

        router.post("/purse/payment/passwd/reset", req -> {
            long uid = state.ticketUid(req);
            Map<Long, String> payPasswords = state.collection("payPasswords", HashMap::new);
            payPasswords.put(uid, req.need("newPasswd"));
            state.user(uid).addProperty("isBindPaymentPwd", true);
            return null;
        });

        router.post("/feedback", req -> {
            long uid = state.ticketUid(req);
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", uid);
            feedback.addProperty("feedbackDesc", req.need("feedbackDesc"));
            feedback.addProperty("contact", req.str("contact"));
            feedback.addProperty("createTime", System.currentTimeMillis());
            List<JsonObject> all = state.collection("feedback", ArrayList::new);
            all.add(feedback);
            return null;
        });

        router.post("/user/adolescent/open", req -> {
            JsonObject user = state.user(state.ticketUid(req));
            if (user.has("securityMode") && user.get("securityMode").getAsInt() == 1) {
                throw new ApiError(400, "青少年模式已开启");
            }
            teenagerPins(state).put(user.get("uid").getAsLong(), req.need("securityPwd"));
            user.addProperty("securityMode", 1);
            return null;
        });

        router.post("/user/adolescent/close", req -> {
            JsonObject user = state.user(state.ticketUid(req));
            long uid = user.get("uid").getAsLong();
            if (!user.has("securityMode") || user.get("securityMode").getAsInt() != 1) {
                throw new ApiError(400, "青少年模式未开启");
            }
            if (!req.need("securityPwd").equals(teenagerPins(state).get(uid))) {
                throw new ApiError(400, "密码错误");
            }
            teenagerPins(state).remove(uid);
            user.addProperty("securityMode", 2);
            return null;
        });

        router.post("/certification/token", req -> {
            JsonObject user = state.user(req.lng("uid", 0));
            String phone = req.need("phone");
            if (!phone.equals(user.has("phone") ? user.get("phone").getAsString() : null)) {
                throw new ApiError(400, "请使用已绑定的手机号");
            }
            req.need("username");
            if (!req.need("identityNumber").matches("\\d{17}[\\dXx]")) {
                throw new ApiError(400, "请输入正确的身份证号");
            }
            if (!req.need("code").equals(state.smsCodes.get(phone))) {
                throw new ApiError(400, "验证码错误");
            }
            state.smsCodes.remove(phone);
            String token = State.token();
            Map<String, Long> tokens = state.collection("certificationTokens", HashMap::new);
            tokens.put(token, user.get("uid").getAsLong());
            JsonObject info = new JsonObject();
            info.addProperty("token", token);
            return info;
        });

        // statusCode 2 is a passed face check; for bussType 2 (a forgotten teenager PIN) it turns teenager mode off.
        router.post("/certification/notify", req -> {
            long uid = state.ticketUid(req);
            Map<String, Long> tokens = state.collection("certificationTokens", HashMap::new);
            Long owner = tokens.get(req.need("token"));
            if (owner == null || owner != uid) {
                throw new ApiError(400, "认证信息无效");
            }
            if (req.num("statusCode", 0) == 2) {
                tokens.remove(req.need("token"));
                JsonObject user = state.user(uid);
                user.addProperty("isCertified", true);
                if ("2".equals(req.str("bussType"))) {
                    teenagerPins(state).remove(uid);
                    user.addProperty("securityMode", 2);
                }
            }
            return null;
        });

        router.post("/checkIn/list", req -> {
            long uid = state.ticketUid(req);
            CheckIn checkIn = checkIn(state, uid);
            LocalDate today = LocalDate.now();
            if (!today.equals(checkIn.countDay)) {
                checkIn.countDay = today;
                checkIn.loginCount = 0;
            }
            checkIn.loginCount++;
            JsonObject info = new JsonObject();
            info.add("checkInConfigs", state.seedArray("checkInConfigs"));
            info.addProperty("receivedDay", receivedDay(state, checkIn, today));
            info.addProperty("curLoginCount", checkIn.loginCount);
            info.addProperty("isCheckIn", today.equals(checkIn.last));
            return info;
        });

        router.post("/checkIn/receiveAward", req -> {
            long uid = state.ticketUid(req);
            CheckIn checkIn = checkIn(state, uid);
            LocalDate today = LocalDate.now();
            if (today.equals(checkIn.last)) {
                throw new ApiError(400, "今天已经签到过了");
            }
            int day = req.num("heavenNum", 0);
            if (day != receivedDay(state, checkIn, today) + 1) {
                throw new ApiError(400, "请按顺序签到");
            }
            JsonObject config = null;
            for (JsonElement e : state.seedArray("checkInConfigs")) {
                if (e.getAsJsonObject().get("heavenNum").getAsInt() == day) {
                    config = e.getAsJsonObject();
                }
            }
            if (config == null) {
                throw new ApiError(404, "没有这一天的奖励");
            }
            checkIn.last = today;
            checkIn.streak = day;
            JsonObject wallet = WalletRoutes.wallet(state, uid);
            String[][] rewards = {{"goldBean", "goldNum"}, {"redDiamond", "redDiamond"},
                    {"silverBean", "gemNum"}, {"blackBean", "diamondNum"}};
            for (String[] reward : rewards) {
                if (config.has(reward[0])) {
                    wallet.addProperty(reward[1], wallet.get(reward[1]).getAsDouble() + config.get(reward[0]).getAsDouble());
                }
            }
            JsonObject result = new JsonObject();
            result.add("checkInConfig", config);
            result.addProperty("loginDay", day);
            return result;
        });

        // Users whose nick holds the key, or whose number or uid is the key; each as stored, with its userInRoom if any.
        router.get("/search/room", req -> {
            String key = req.need("key").toLowerCase(Locale.ROOT);
            int pageNum = Math.max(1, req.num("pageNum", 1));
            int pageSize = Math.max(1, req.num("pageSize", 15));
            JsonArray found = new JsonArray();
            int skip = (pageNum - 1) * pageSize;
            for (JsonObject user : state.users.values()) {
                String nick = user.has("nick") ? user.get("nick").getAsString().toLowerCase(Locale.ROOT) : "";
                boolean match = nick.contains(key) || key.equals(user.get("uid").getAsString())
                        || (user.has("erbanNo") && key.equals(user.get("erbanNo").getAsString()));
                if (match && skip-- <= 0 && found.size() < pageSize) {
                    found.add(user);
                }
            }
            return found;
        });
    }

    private static Map<Long, String> teenagerPins(State state) {
        return state.collection("teenagerPins", HashMap::new);
    }

    private static CheckIn checkIn(State state, long uid) {
        Map<Long, CheckIn> checkIns = state.collection("checkIns", HashMap::new);
        return checkIns.computeIfAbsent(uid, u -> new CheckIn());
    }

    /** Days of the current streak: none when a day was missed or the last round is complete. */
    private static int receivedDay(State state, CheckIn checkIn, LocalDate today) {
        if (checkIn.last == null || checkIn.last.isBefore(today.minusDays(1))) {
            return 0;
        }
        if (!checkIn.last.equals(today) && checkIn.streak >= state.seedArray("checkInConfigs").size()) {
            return 0;
        }
        return checkIn.streak;
    }
}
