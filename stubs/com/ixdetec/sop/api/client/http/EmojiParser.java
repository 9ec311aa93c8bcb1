/** Stand-in for the emoji SDK's parser of the emojis in a GIF search answer: one JSON object each. */
package com.ixdetec.sop.api.client.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EmojiParser {

    public static List<JSONObject> parseEmojis(JSONArray emojis) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < emojis.length(); i++) {
            list.add(emojis.getJSONObject(i));
        }
        return list;
    }
}
