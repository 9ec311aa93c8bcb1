/*
 * Holds the daily sign-in answer: a message string and a data object with the streak and the coins
 * granted.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * Answer of the daily sign-in (GET v13/sign-diary).
 */
public class SginBean {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Days signed in in a row and the coins given for signing in and for being verified (auth_type
     * "3" when verified).
     */
    public static class DataBean {

        private int con_days;
        /**
         * Both giveaways are strings, so any sum needs parsing first, and a null value makes that
         * parse throw.
         */
        private String login_giveaway;
        private String auth_giveaway;
        /**
         * Compare with "3".equals(...) so an absent value does not throw a NullPointerException.
         */
        private String auth_type;

        public int getCon_days() {
            return con_days;
        }

        public String getLogin_giveaway() {
            return login_giveaway;
        }

        public String getAuth_giveaway() {
            return auth_giveaway;
        }

        public String getAuth_type() {
            return auth_type;
        }
    }
}
