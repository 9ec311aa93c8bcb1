package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in's data, kept in memory: seeded from data.json (users, areas, catalogues...)
 * and changed by the endpoints. Tests may read it and set it up as the server would have it.
 */
public final class Store {

    public final JsonObject data;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend data.json could not be read", e);
        }
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first item of a list whose field reads as the given value, or null. */
    public JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest id in a list. */
    public int nextId(String list, String field) {
        int max = 0;
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) {
                max = Math.max(max, v.getAsInt());
            }
        }
        return max + 1;
    }

    public JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }
}
