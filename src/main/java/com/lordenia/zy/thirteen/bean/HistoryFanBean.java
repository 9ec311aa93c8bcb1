/*
 * Holds one page of cards the user has flipped. Each row pairs the other user's profile with a
 * match flag, and maxpage tells a caller how many pages exist. All values are read-only after
 * parsing, and missing keys give null objects and 0 ints.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Cards the user has turned over (GET v11/girl-flop-twos/{uid}).
 */
public class HistoryFanBean {

    private List<DataBean> data;
    /**
     * Number of pages.
     */
    private int maxpage;

    public List<DataBean> getData() {
        return data;
    }

    public int getMaxpage() {
        return maxpage;
    }

    /**
     * One card: the user on it and whether the two matched (is_friend 1).
     */
    public static class DataBean {

        /**
         * Null when the row has no info object, so guard before reading the profile.
         */
        private InfoBean info;
        /**
         * 0 when the key is absent.
         */
        private int is_friend;

        public InfoBean getInfo() {
            return info;
        }

        public int getIs_friend() {
            return is_friend;
        }

        /**
         * sex 0 is a man, 1 a woman.
         */
        public static class InfoBean {

            private String avatar;
            /**
             * An int here, unlike the string sex in other beans of this package, so compare it
             * with 0 and 1 as numbers.
             */
            private int sex;
            private String nickname;
            /**
             * Kept as raw text, so any age shown must be worked out from it by the caller.
             */
            private String birthdate;
            private String area_one;

            public String getAvatar() {
                return avatar;
            }

            public int getSex() {
                return sex;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBirthdate() {
                return birthdate;
            }

            public String getArea_one() {
                return area_one;
            }
        }
    }
}
