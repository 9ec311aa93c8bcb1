/*
 * Holds one conversation row; every field is a settable string, so a row can be filled field by
 * field.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * A row of the conversation list: who, the last message, when, and the unread count (empty when
 * none).
 */
public class TalkBean {

    private String name;
    private String cont;
    private String time;
    /**
     * A string, so an empty value means no badge, and a number must be parsed before any
     * arithmetic.
     */
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
