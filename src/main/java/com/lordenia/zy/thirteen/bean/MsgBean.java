/*
 * Lists the service entries of the message page, each with its name, picture, unread count and
 * newest message. unread_count is the only value with a setter, so that count can be changed on
 * the device without fetching the list again.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Entries of the message page (GET v13/msg-notify-service-entries): each service with its newest
 * message and unread count.
 */
public class MsgBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int entry_id;
        private String entry_name;
        private String entry_image_url;
        private int unread_count;
        /**
         * Null when the entry has no latest_news object, so check it before reading the time or
         * text.
         */
        private LatestNewsBean latest_news;

        public int getEntry_id() {
            return entry_id;
        }

        public String getEntry_name() {
            return entry_name;
        }

        public String getEntry_image_url() {
            return entry_image_url;
        }

        public int getUnread_count() {
            return unread_count;
        }

        /**
         * Changes only this row in memory; this class never touches the server's count.
         */
        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public LatestNewsBean getLatest_news() {
            return latest_news;
        }

        /**
         * The newest message; created_at is Unix time in seconds, as a string.
         */
        public static class LatestNewsBean {

            /**
             * Parse it to a long and multiply by 1000 to get Java milliseconds, e.g. "1500000000"
             * becomes 1500000000000.
             */
            private String created_at;
            private String msg_description;

            public String getCreated_at() {
                return created_at;
            }

            public String getMsg_description() {
                return msg_description;
            }
        }
    }
}
