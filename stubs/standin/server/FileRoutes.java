// Stand-in for the app's API server (not available): file upload, and the uploaded files served back.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class FileRoutes {
    private FileRoutes() {
    }

    public static void register(Router router, State state) {
        List<byte[]> files = state.collection("files", ArrayList::new);

        // A multipart form with the part "file"; answers with the address to load it from.
        router.post("/file/upload", req -> {
            state.ticketUid(req);
            String type = req.raw.getHeader("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                throw new ApiError(400, "缺少文件");
            }
            // ISO-8859-1 keeps every byte as one char.
            String body = req.raw.getBody().clone().readString(StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(b + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                    String content = part.substring(head + 4, part.length() - 2);
                    files.add(content.getBytes(StandardCharsets.ISO_8859_1));
                    return req.base + "/file/get?id=" + (files.size() - 1);
                }
            }
            throw new ApiError(400, "缺少文件");
        });

        router.get("/file/get", req -> {
            int id = req.num("id", -1);
            if (id < 0 || id >= files.size()) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setBody(new Buffer().write(files.get(id)));
        });
    }
}
