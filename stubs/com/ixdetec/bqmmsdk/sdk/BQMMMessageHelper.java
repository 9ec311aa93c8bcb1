/**
 * Stand-in for the BQMM emoji SDK's message helper. A mixed message is a JSON array of
 * [content, type] pairs; the stand-in has no emoji objects, so every item is text (type "0").
 */
package com.ixdetec.bqmmsdk.sdk;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {

    public static JSONArray getMixedMessageData(List<Object> items) {
        JSONArray data = new JSONArray();
        for (Object item : items) {
            JSONArray pair = new JSONArray();
            pair.put(String.valueOf(item));
            pair.put("0");
            data.put(pair);
        }
        return data;
    }
}
