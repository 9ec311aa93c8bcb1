/*
 * Holds one immutable value, the inviting user's name, set when the object is constructed.
 */
package com.lordenia.zy.thirteen.huanx;

/** A friend invitation received by the chat user. */
public class InviteMessage {

    private final String from;

    public InviteMessage(String from) {
        this.from = from;
    }

    /** The username of the one who sent the invitation. */
    public String getFrom() {
        return from;
    }
}
