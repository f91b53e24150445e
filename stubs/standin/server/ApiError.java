// Stand-in for the app's API server (not available): an answer that is not a success.
package standin.server;

import com.google.gson.JsonObject;

/** Ends a request with the envelope's code and message (and extra envelope fields, if any). */
public class ApiError extends Exception {
    public final int code;
    public final JsonObject extra = new JsonObject();

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Adds a field beside code and message (e.g. the ban's reason and date). */
    public ApiError with(String name, Object value) {
        extra.add(name, Router.GSON.toJsonTree(value));
        return this;
    }
}
