/*
 * Holds a user's full profile, wrapped in a data object as the response delivers it. Both classes
 * are Serializable, and every field is a String, an int or a List of String. Writing the profile
 * into a Bundle therefore also depends on the list objects it holds being serializable. Coded
 * values such as sex, height and marital state are kept as strings and compared as text.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile (GET v12/get-user-infos/{id}). Serializable: the profile screens pass it on in a
 * Bundle under "bean".
 */
public class FriendInfoBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The profile. sex "0" is a man; is_renzheng is 0 not verified, 2 pending, 1 verified; is_marry
     * "0" single, "1" in a relationship, "2" married.
     */
    public static class DataBean implements Serializable {

        private String username;
        private String nickname;
        private String avatar;
        private String sex;
        private String birthdate;
        private String height;
        private String weight;
        private String is_marry;
        private String signature;
        /**
         * These are three area levels; cards in the flip batch carry only area_one.
         */
        private String area_one;
        private String area_two;
        private String area_three;
        private String groupid;
        private String weima;
        private String wechat;
        /**
         * This is an int, while sex and is_marry are strings, so the two kinds of code are
         * compared differently.
         */
        private int is_renzheng;
        private int diamonds;
        private int jiecao_coin;
        /**
         * Follow and thread counts arrive already counted as ints; nothing here derives them from
         * lists.
         */
        private int following_count;
        private int follower_count;
        private int thread_count;
        /**
         * Photo urls.
         */
        private List<String> photos;
        private List<String> mark;
        private List<String> make_friend;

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

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getIs_marry() {
            return is_marry;
        }

        public String getSignature() {
            return signature;
        }

        public String getArea_one() {
            return area_one;
        }

        public String getArea_two() {
            return area_two;
        }

        public String getArea_three() {
            return area_three;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getWeima() {
            return weima;
        }

        public String getWechat() {
            return wechat;
        }

        public int getIs_renzheng() {
            return is_renzheng;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public int getJiecao_coin() {
            return jiecao_coin;
        }

        public int getFollowing_count() {
            return following_count;
        }

        public int getFollower_count() {
            return follower_count;
        }

        public int getThread_count() {
            return thread_count;
        }

        /**
         * Returns the list itself, not a copy, so any change a caller makes shows up in the bean
         * and in what gets serialized later.
         */
        public List<String> getPhotos() {
            return photos;
        }

        public List<String> getMark() {
            return mark;
        }

        public List<String> getMake_friend() {
            return make_friend;
        }
    }
}
