/*
 * Carries the user's verification answer as one data object with a video part and a WeChat part,
 * each holding its state as a string code. Fields are set only by reflection during parsing, so
 * their names follow the response keys.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * The user's verification state (GET v13/auth-records), by video and by WeChat.
 */
public class RenZBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Either part is null when the response omits it.
         */
        private VideoAuthBean video_auth;
        private WxAuthBean wx_auth;

        public VideoAuthBean getVideo_auth() {
            return video_auth;
        }

        public WxAuthBean getWx_auth() {
            return wx_auth;
        }

        /**
         * is_auth: "0" not verified, "1" under review, "2" failed, "3" verified; content is the
         * prompt handed to the video recorder.
         */
        public static class VideoAuthBean {

            /**
             * A string, not an int, so compare with "3".equals(value) rather than ==; putting the
             * literal first avoids a NullPointerException when the key is absent.
             */
            private String is_auth;
            private String content;

            public String getIs_auth() {
                return is_auth;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * is_auth as for video; customer_qrc is the QR code of the service account to add.
         */
        public static class WxAuthBean {

            private String is_auth;
            private String customer_qrc;

            public String getIs_auth() {
                return is_auth;
            }

            public String getCustomer_qrc() {
                return customer_qrc;
            }
        }
    }
}
