package backend;

import java.util.HashMap;
import java.util.Map;

/** One call to the backend stand-in: its method, path, parameters and the caller's user key. */
public final class Request {
    public final String method;
    public final String path;
    /** The request's last path segment when the route is its parent ("7" in /v12/get-user-infos/7). */
    public String arg;
    /** Query and form parameters together. */
    public final Map<String, String> params = new HashMap<>();
    public String body;
    /** The body as sent (a multipart upload's file is not text). */
    public byte[] bytes;
    private final String key;

    Request(String method, String path, String key) {
        this.method = method;
        this.path = path;
        this.key = key;
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The caller's user id, from the "key" header the app encrypts with its public key; null if none. */
    public String userId() {
        return key == null || key.isEmpty() ? null : Keys.decrypt(key);
    }
}
