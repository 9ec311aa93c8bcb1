/** Stand-in for the Hyphenate IM SDK's message: text messages with string or JSON attributes. */
package com.hyphenate.chat;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final EMTextMessageBody body;
    private final String to;
    private String from;
    private long msgTime;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(EMTextMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(new EMTextMessageBody(content), toUser);
    }

    /**
     * Only String and JSONArray attributes are kept; the SDK's EMMessage also takes int, long,
     * boolean and JSONObject values.
     */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, JSONArray value) {
        attributes.put(name, value);
    }

    /** The string attribute, or defaultValue when it is unset or not a string. */
    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    /** The sender: set when the message is sent. */
    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    /** When it was sent, in milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
