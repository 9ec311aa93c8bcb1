/*
 * Holds one page of notices, system-wide or personal, as data with a notice list and paging
 * metadata. The only change the device can make is the read flag. setIs_read updates the parsed
 * object so a list can show a notice as read without refetching; the server's own state is not
 * touched by this class.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * System notices (GET v12/system-notices) or personal notices (GET v12/single-notices), one page at
 * a time.
 */
public class SysMsgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<NoticesBean> notices;
        private MetaBean _meta;

        public List<NoticesBean> getNotices() {
            return notices;
        }

        public MetaBean get_meta() {
            return _meta;
        }

        /**
         * One notice. push_type picks what a tap opens (SSCOMM_FANS, SSCOMM_SUPER_FLOP,
         * SSCOMM_AD_WEB, ...); is_read becomes 1 once read.
         */
        public static class NoticesBean {

            private int push_id;
            private int push_user_id;
            /**
             * A string tag, so branching on it compares with equals; an unknown or null tag
             * matches none of the known values.
             */
            private String push_type;
            private String push_title;
            private String push_content;
            private String push_webUrl;
            private String icon;
            /**
             * A date-time string here, not Unix seconds, so it is shown as text.
             */
            private String created_at;
            /**
             * 0 when absent, the same as not yet read.
             */
            private int is_read;

            public int getPush_id() {
                return push_id;
            }

            public int getPush_user_id() {
                return push_user_id;
            }

            public String getPush_type() {
                return push_type;
            }

            public String getPush_title() {
                return push_title;
            }

            public String getPush_content() {
                return push_content;
            }

            public String getPush_webUrl() {
                return push_webUrl;
            }

            public String getIcon() {
                return icon;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
