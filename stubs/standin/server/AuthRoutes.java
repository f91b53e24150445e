// Stand-in for the app's API server (not available): SMS codes, sign-up, OAuth tokens and tickets.
package standin.server;

import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class AuthRoutes {
    /** SMS code types (the app's CodeType). */
    private static final int CODE_REGISTER = 1;
    private static final int CODE_RESET_PSW = 3;

    private static final Random RANDOM = new Random();

    private AuthRoutes() {
    }

    public static void register(Router router, State state) {
        router.post("/acc/verification/code", req -> {
            String phone = phone(req.need("phone"));
            int type = req.num("type", 0);
            Long uid = state.uidByPhone(phone);
            if (type == CODE_REGISTER && uid != null) {
                throw new ApiError(400, "该手机号已注册");
            }
            if (type == CODE_RESET_PSW && uid == null) {
                throw new ApiError(404, "该手机号未注册");
            }
            String code = String.format("%05d", RANDOM.nextInt(100000));
            state.smsCodes.put(phone, code);
            // No text message goes out here: the code is only printed to standard output, unlike
            // the real service, which texts it to the phone.
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return null;
        });

        router.post("/user/signup", req -> {
            String phone = phone(req.need("phone"));
            checkCode(state, phone, req.need("smsCode"));
            if (state.uidByPhone(phone) != null) {
                throw new ApiError(400, "该手机号已注册");
            }
            long uid = state.newUser(phone).get("uid").getAsLong();
            state.passwords.put(uid, req.need("password"));
            return null;
        });

        router.post("/oauth/token", req -> {
            long uid;
            String grant = req.need("grant_type");
            if ("password".equals(grant)) {
                Long id = state.uidByPhone(req.str("username") != null ? req.str("username") : req.need("phone"));
                if (id == null) {
                    throw new ApiError(404, "该手机号未注册");
                }
                if (!req.need("password").equals(state.passwords.get(id))) {
                    throw new ApiError(403, "密码错误，请重新输入");
                }
                uid = id;
            } else if ("verify_code".equals(grant)) {
                String phone = phone(req.need("phone"));
                checkCode(state, phone, req.need("code"));
                Long id = state.uidByPhone(phone);
                uid = id != null ? id : state.newUser(phone).get("uid").getAsLong();
            } else if ("openid".equals(grant)) {
                // QQ (type 2) or WeChat (type 1): the first sign-in makes a new account.
                Map<String, Long> openIds = state.collection("openIds", HashMap::new);
                String key = req.need("type") + ":" + req.need("openid");
                Long id = openIds.get(key);
                if (id == null) {
                    openIds.put(key, id = state.newUser(null).get("uid").getAsLong());
                }
                uid = id;
            } else {
                throw new ApiError(400, "不支持的登录方式");
            }
            JsonObject ban = state.bans.get(uid);
            if (ban != null) {
                throw new ApiError(407, "账号已被封禁").with("reason", ban.get("reason").getAsString())
                        .with("date", ban.get("date").getAsLong());
            }
            return account(state, uid);
        });

        router.get("/oauth/ticket", req -> {
            Long uid = state.accessTokens.get(req.need("access_token"));
            if (uid == null) {
                throw new ApiError(111, "登录已失效，请重新登录");
            }
            String ticket = State.token();
            state.tickets.put(ticket, uid);
            Map<String, Object> entry = new HashMap<>();
            entry.put("type", req.need("issue_type"));
            entry.put("ticket", ticket);
            entry.put("expires_in", 3600);
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.addProperty("issue_type", req.need("issue_type"));
            info.add("tickets", Router.GSON.toJsonTree(new Object[]{entry}));
            return info;
        });

        router.get("/user/isBindPhone", req -> {
            if (!state.user(req.lng("uid", 0)).has("phone")) {
                throw new ApiError(404, "未绑定手机号");
            }
            return null;
        });
    }

    private static String phone(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return phone;
    }

    /** A code is good for one use. */
    static void checkCode(State state, String phone, String code) throws ApiError {
        if (!code.equals(state.smsCodes.get(phone))) {
            throw new ApiError(400, "验证码错误");
        }
        state.smsCodes.remove(phone);
    }

    /** A new access token; the account's IM token is made once and handed to the IM server. */
    private static JsonObject account(State state, long uid) throws ApiError {
        String accessToken = State.token();
        state.accessTokens.put(accessToken, uid);
        String imToken = state.imTokens.get(uid);
        if (imToken == null) {
            state.imTokens.put(uid, imToken = State.token());
        }
        JsonObject user = state.user(uid);
        user.addProperty("isBindPhone", user.has("phone"));
        user.addProperty("isBindPasswd", state.passwords.containsKey(uid));
        synchronized (Cloud.get()) {
            Cloud.get().tokens.put(String.valueOf(uid), imToken);
        }
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid);
        account.addProperty("access_token", accessToken);
        account.addProperty("netEaseToken", imToken);
        // The refresh token and jti are fresh random values that nothing stores. A grant_type of
        // refresh_token falls to the unsupported branch, whereas OAuth 2 lets a client trade a
        // refresh token for a new access token.
        account.addProperty("refresh_token", State.token());
        account.addProperty("token_type", "bearer");
        // The reply claims 2592000 seconds (30 days), as OAuth 2 defines expires_in, but nothing
        // here ever expires the access token.
        account.addProperty("expires_in", "2592000");
        account.addProperty("scope", "read write");
        account.addProperty("jti", State.token());
        return account;
    }
}
