/*
 * Wraps the one user a match query found, with just an id and an avatar. data is null, and id is
 * 0, when the response leaves them out.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * The user the match query found (GET v13/app-cp-queries).
 */
public class MatchInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
