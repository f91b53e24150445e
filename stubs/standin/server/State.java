// Stand-in for the app's API server (not available): what the server keeps, in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Users (their profile as the app's UserInfo reads it, kept apart from their password), the
 * tokens and tickets handed out, the SMS codes sent, and named collections that each area adds
 * for its own data ({@link #collection}). Filled from seed.json on the class path.
 * Passwords are kept in the form the app sends them (DES + Base64); the seed users' is "123456".
 */
public class State {
    public final JsonObject seed;
    /** uid to profile. */
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    public final Map<Long, String> passwords = new HashMap<>();
    /** uid to {reason, date}: a banned account is refused at login with code 407. */
    public final Map<Long, JsonObject> bans = new HashMap<>();
    public final Map<String, Long> accessTokens = new HashMap<>();
    public final Map<String, Long> tickets = new HashMap<>();
    public final Map<Long, String> imTokens = new HashMap<>();
    /** phone to the last code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Object> collections = new HashMap<>();
    private long nextUid = 100000;

    State() {
        InputStream in = State.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("standin/server/seed.json is not on the class path");
        }
        seed = new JsonParser().parse(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            long uid = user.get("uid").getAsLong();
            passwords.put(uid, user.remove("password").getAsString());
            users.put(uid, user);
            nextUid = Math.max(nextUid, uid + 1);
        }
    }

    /** The area's collection under name, made by create on first use. */
    @SuppressWarnings("unchecked")
    public <T> T collection(String name, Supplier<T> create) {
        Object c = collections.get(name);
        if (c == null) {
            collections.put(name, c = create.get());
        }
        return (T) c;
    }

    public JsonArray seedArray(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    public JsonObject user(long uid) throws ApiError {
        JsonObject user = users.get(uid);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    public Long uidByPhone(String phone) {
        for (Map.Entry<Long, JsonObject> e : users.entrySet()) {
            JsonElement p = e.getValue().get("phone");
            if (p != null && !p.isJsonNull() && p.getAsString().equals(phone)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A new user without nick (the app then asks to complete the profile). */
    public JsonObject newUser(String phone) {
        long uid = nextUid++;
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("erbanNo", 6600000 + uid);
        if (phone != null) {
            user.addProperty("phone", phone);
        }
        user.addProperty("gender", 1);
        users.put(uid, user);
        return user;
    }

    /** The uid whose ticket the request carries; refused with 401 when it is missing or unknown. */
    public long ticketUid(Req req) throws ApiError {
        String ticket = req.str("ticket");
        Long uid = ticket == null ? null : tickets.get(ticket);
        if (uid == null) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return uid;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
