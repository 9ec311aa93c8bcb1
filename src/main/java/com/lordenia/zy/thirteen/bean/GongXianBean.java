/*
 * Wraps the list of givers for one user. The rows keep the order the response gives, so index 0 is
 * the top giver.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Who gave a user the most diamonds (GET v13/gifts-ranking-lists/{id}?rank_type=400), best first.
 */
public class GongXianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One giver; sex "0" is a man.
     */
    public static class DataBean {

        private String avatar;
        private String nickname;
        /**
         * sex and diamonds are both strings, so tests compare text such as "0", and amounts must
         * be parsed before any arithmetic.
         */
        private String sex;
        private String diamonds;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getDiamonds() {
            return diamonds;
        }
    }
}
