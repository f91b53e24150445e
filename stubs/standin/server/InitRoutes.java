// Stand-in for the app's API server (not available): start-up data, the domain probe, the version check.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public final class InitRoutes {
    private InitRoutes() {
    }

    public static void register(Router router, State state) {
        // InitInfo: the splash ad, switches, rates and ids.
        router.get("/client/init", req -> state.seed.get("init"));
        // The domain probe answers with this server's address as the API address to use.
        router.get("/domain", req -> req.base + "/");
        // Status 2: this version is under review (listed in the seed's reviewVersions).
        router.get("/version/get", req -> {
            String version = req.need("version");
            VersionInfo info = new VersionInfo();
            info.version = version;
            info.status = 1;
            for (JsonElement v : state.seedArray("reviewVersions")) {
                if (v.equals(new JsonPrimitive(version))) {
                    info.status = 2;
                }
            }
            return info;
        });
    }

    static class VersionInfo {
        String version;
        int status;
    }
}
