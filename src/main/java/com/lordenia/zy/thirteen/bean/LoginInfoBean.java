/*
 * Carries the signed-in account in one nested DataBean, which callers can only read once it is
 * parsed. Most profile values, including sex, weight, height and groupid, arrive as strings, while
 * user_id, glamorous and diamonds are ints. Absent keys leave strings and lists null and ints at
 * 0, so anything copying these values elsewhere has to handle null.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * The signed-in user as login and registration answer it (GET v13/registers, v12/third-party-
 * registers); the screens copy it into the preferences.
 */
public class LoginInfoBean {

    /**
     * Null when the response has no data object, which a caller must check before reading any
     * account field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The account. none is the chat (IM) password that goes with username.
     */
    public static class DataBean {

        /**
         * 0 when missing, and this field alone cannot tell that apart from a real id of 0.
         */
        private int user_id;
        private String username;
        private String none;
        private String nickname;
        private String avatar;
        private String thirteen_platform_number;
        private String email;
        private String cellphone;
        /**
         * Text, so tests against it compare strings rather than numbers.
         */
        private String sex;
        private String groupid;
        private String cid;
        private String area_one;
        /**
         * Weight and height are strings, so their format is whatever the response sends. Parse
         * them before any arithmetic.
         */
        private String weight;
        private String height;
        private String birthdate;
        private String is_marry;
        private String signature;
        private String job;
        private String education;
        private String annual_salary;
        private String qq;
        private String weima;
        private String wechat;
        /**
         * Ints, so they can be added or compared directly. Both read 0 when the key is missing.
         */
        private int glamorous;
        private int diamonds;
        /**
         * Photo urls.
         */
        private List<String> photos;
        /**
         * Like photos, these lists are null rather than empty when absent, so check them before
         * iterating.
         */
        private List<String> mark;
        private List<String> make_friend;
        private List<String> hobby;

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getNone() {
            return none;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getThirteen_platform_number() {
            return thirteen_platform_number;
        }

        public String getEmail() {
            return email;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getSex() {
            return sex;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getCid() {
            return cid;
        }

        public String getArea_one() {
            return area_one;
        }

        public String getWeight() {
            return weight;
        }

        public String getHeight() {
            return height;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getIs_marry() {
            return is_marry;
        }

        public String getSignature() {
            return signature;
        }

        public String getJob() {
            return job;
        }

        public String getEducation() {
            return education;
        }

        public String getAnnual_salary() {
            return annual_salary;
        }

        public String getQq() {
            return qq;
        }

        public String getWeima() {
            return weima;
        }

        public String getWechat() {
            return wechat;
        }

        public int getGlamorous() {
            return glamorous;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public List<String> getMark() {
            return mark;
        }

        public List<String> getMake_friend() {
            return make_friend;
        }

        public List<String> getHobby() {
            return hobby;
        }
    }
}
