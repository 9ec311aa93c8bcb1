package com.lordenia.zy.thirteen.bean;

/**
 * A row of the conversation list: who, the last message, when, and the unread count (empty when
 * none).
 */
public class TalkBean {

    private String name;
    private String cont;
    private String time;
    private String count;

    public String getName() {
        return name;
    }

    public String getCont() {
        return cont;
    }

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
