/*
 * Joins one of the user's own "save me" posts with the users who signed up for it, parsed from a
 * single response. Only sign-up entries have a setter, for is_friend, so the device can mark a
 * user as added without fetching the post again. Every other field is set only at parse time, so
 * field names must keep matching the response keys.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * One of the user's own "save me" posts with who signed up (GET v13/save-me-infos/{id}, handed to
 * SelfSaveActivity as raw JSON).
 */
public class SelfSaveMeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The post. sex 0 is a man; created_at and end_time are Unix time in seconds.
     */
    public static class DataBean {

        private String avatar;
        private String nickname;
        private int sex;
        private String area_one;
        private String activity_type;
        private String hope_require;
        /**
         * Both times are int seconds, so multiply as a long for milliseconds; an int times 1000
         * overflows past 2,147,483,647.
         */
        private int created_at;
        private int end_time;
        /**
         * Photo urls.
         */
        private List<String> photos;
        /**
         * Null when the key is absent and empty when nobody signed up, so an empty-state check has
         * to handle both.
         */
        private List<SignupBean> signup;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getArea_one() {
            return area_one;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public String getHope_require() {
            return hope_require;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getEnd_time() {
            return end_time;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public List<SignupBean> getSignup() {
            return signup;
        }

        /**
         * A user who signed up; is_friend becomes 1 once they are added as a friend.
         */
        public static class SignupBean {

            /**
             * Numeric here, while SaveAssessBean and SquareUserBean carry user_id as a string, so
             * comparing across them needs a conversion.
             */
            private int user_id;
            private String username;
            private String nickname;
            private String avatar;
            private int created_at;
            private int is_friend;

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

            public int getCreated_at() {
                return created_at;
            }

            public int getIs_friend() {
                return is_friend;
            }

            public void setIs_friend(int is_friend) {
                this.is_friend = is_friend;
            }
        }
    }
}
