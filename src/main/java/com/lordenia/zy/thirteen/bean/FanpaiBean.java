/*
 * Holds one batch of user cards for the flip screen. Each card carries an id, names, avatar, sex
 * code, birth date string and first area level.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * A batch of cards to turn over (GET v11/girl-flop-twos).
 */
public class FanpaiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One card's user. sex "0" is a man; birthdate is a date string the age is computed from.
     */
    public static class DataBean {

        private int user_id;
        private String username;
        private String nickname;
        private String avatar;
        private String sex;
        /**
         * No age field is sent; screens work the age out from this string.
         */
        private String birthdate;
        /**
         * Only area_one is included, not the deeper levels a full profile carries.
         */
        private String area_one;

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getArea_one() {
            return area_one;
        }
    }
}
