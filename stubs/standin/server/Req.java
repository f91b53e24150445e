// Stand-in for the app's API server (not available): one request, its query and form parameters merged.
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final RecordedRequest raw;
    /** The server's address as the client called it, e.g. "http://127.0.0.1:41234". */
    public final String base;

    Req(RecordedRequest raw) {
        this.raw = raw;
        HttpUrl url = raw.getRequestUrl();
        method = raw.getMethod();
        path = Router.normalize(url.encodedPath());
        String host = raw.getHeader("Host");
        base = "http://" + (host != null ? host : url.host() + ":" + url.port());
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = raw.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : raw.getBody().clone().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parameter, or null when it is missing or empty. */
    public String str(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** The parameter; a missing one is refused with code 400. */
    public String need(String name) throws ApiError {
        String v = str(name);
        if (v == null) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    public long lng(String name, long def) throws ApiError {
        String v = str(name);
        try {
            return v == null ? def : Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误 " + name);
        }
    }

    public int num(String name, int def) throws ApiError {
        return (int) lng(name, def);
    }
}
