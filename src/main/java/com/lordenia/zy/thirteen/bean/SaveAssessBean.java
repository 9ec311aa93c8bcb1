/*
 * Gathers what the rating screen needs after a "save me" date: the other user's profile and a list
 * of labels to choose from. Each label comes wrapped in a single-field object, so getting plain
 * strings takes a map over getLabel(). Fields are filled only by reflection while parsing.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * What the user is asked to rate after a "save me" date (GET v10/judges): the other user and the
 * labels to pick from.
 */
public class SaveAssessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;
        private List<LabelBean> label;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        /**
         * The user to rate; sex "0" is a man.
         */
        public static class UserInfoBean {

            private String user_id;
            private String avatar;
            private String nickname;
            /**
             * Kept as a string, so test it with "0".equals(sex); null and every other value fall
             * to the other branch of such a test.
             */
            private String sex;
            /**
             * Kept in the server's text form; nothing here parses it into a date.
             */
            private String birthdate;
            private String address;

            public String getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthdate() {
                return birthdate;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class LabelBean {

            private String label;

            public String getLabel() {
                return label;
            }
        }
    }
}
