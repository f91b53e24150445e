// Stand-in for the app's API server (not available): served on this machine by okhttp's MockWebServer.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the stand-in API server on 127.0.0.1 (a free port) with fresh state from the seed.
 * Each area registers its endpoints in {@link #register}, one line per area. While it runs, its
 * users are the IM stand-in's accounts, as the IM service has an account for every user.
 */
public final class ApiServer {
    /** Kept so that its level stays: no log line for each request. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static MockWebServer server;
    private static State state;

    private ApiServer() {
    }

    private static void register(Router router, State state) {
        InitRoutes.register(router, state);
        AuthRoutes.register(router, state);
        UserRoutes.register(router, state);
        ProfileRoutes.register(router, state);
        FileRoutes.register(router, state);
        RoomRoutes.register(router, state);
        RoomAdminRoutes.register(router, state);
        RoomSessionRoutes.register(router, state);
        RoomContentRoutes.register(router, state);
        HomeRoutes.register(router, state);
        BoxRoutes.register(router, state);
        DecorationRoutes.register(router, state);
        WalletRoutes.register(router, state);
        SettingsRoutes.register(router, state);
        CircleRoutes.register(router, state);
        GiftRoutes.register(router, state);
        LoginRoutes.register(router, state);
        ChatRoutes.register(router, state);
        SocialRoutes.register(router, state);
        PkRoutes.register(router, state);
        RedPacketRoutes.register(router, state);
    }

    /** Starts the server (stopping a running one) and returns its base URL, e.g. "http://127.0.0.1:41234/". */
    public static synchronized String start() throws IOException {
        shutdown();
        SERVER_LOG.setLevel(Level.WARNING);
        state = new State();
        Router router = new Router(state);
        register(router, state);
        server = new MockWebServer();
        server.setDispatcher(router);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        State users = state;
        Cloud.get().directory = account -> imUser(users, account);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The running server's state, for tests. */
    public static synchronized State state() {
        return state;
    }

    /** A user the server holds, as the IM service has its account: nick and avatar as they are now. */
    private static NimUserInfo imUser(State state, String account) {
        JsonObject user;
        try {
            user = state.users.get(Long.parseLong(account));
        } catch (NumberFormatException e) {
            return null;
        }
        if (user == null) {
            return null;
        }
        JsonElement nick = user.get("nick");
        JsonElement avatar = user.get("avatar");
        return new NimUserInfo(account, nick == null || nick.isJsonNull() ? null : nick.getAsString(),
                avatar == null || avatar.isJsonNull() ? null : avatar.getAsString());
    }

    public static synchronized void shutdown() throws IOException {
        Cloud.get().directory = null;
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }
}
