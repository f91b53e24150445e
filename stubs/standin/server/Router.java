// Stand-in for the app's API server (not available): routes each request by method and path to its handler.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Handlers answer with the data of a success (wrapped in the envelope {code: 200, message, data,
 * timestamp}), throw {@link ApiError} for a refusal, or return a MockResponse to answer otherwise.
 * Handlers run one at a time, holding the state's lock.
 */
public class Router extends Dispatcher {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Object lock;

    Router(Object lock) {
        this.lock = lock;
    }

    public void get(String path, Handler handler) {
        routes.put("GET " + normalize(path), handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + normalize(path), handler);
    }

    public void delete(String path, Handler handler) {
        routes.put("DELETE " + normalize(path), handler);
    }

    static String normalize(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Req req = new Req(request);
        Handler handler = routes.get(req.method + " " + req.path);
        if (handler == null) {
            return json(404, envelope(404, "没有这个接口: " + req.method + " " + req.path, null));
        }
        try {
            Object result;
            synchronized (lock) {
                result = handler.handle(req);
            }
            if (result instanceof MockResponse) {
                return (MockResponse) result;
            }
            return json(200, envelope(200, "success", result));
        } catch (ApiError e) {
            JsonObject body = envelope(e.code, e.getMessage(), null);
            for (Map.Entry<String, JsonElement> field : e.extra.entrySet()) {
                body.add(field.getKey(), field.getValue());
            }
            return json(200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, envelope(500, "服务器异常", null));
        }
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", GSON.toJsonTree(data));
        }
        body.addProperty("timestamp", System.currentTimeMillis());
        return body;
    }

    private static MockResponse json(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }
}
