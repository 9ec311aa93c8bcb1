/*
 * Holds the parsed reply for one service entry's messages: MsgDetailBean wraps a DataBean, which
 * carries the page's ItemsBean list and a MetaBean with the page count. Every field is only read
 * through a getter, and there are no setters.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Messages of one service entry (GET v13/msg-notify-service-entries/{eid}).
 */
public class MsgDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;
        private MetaBean _meta;

        public List<ItemsBean> getItems() {
            return items;
        }

        public MetaBean get_meta() {
            return _meta;
        }

        public static class MetaBean {

            /**
             * Stays 0, the int default, when the reply carries no page count.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }

        /**
         * One message. template_id picks the row layout; extra is the template's payload, a JSON
         * text; created_at is Unix time in seconds.
         */
        public static class ItemsBean {

            private int single_msg_id;
            private int template_id;
            private int to_user_id;
            /**
             * created_at is in seconds, so multiply it by 1000 before building a java.util.Date,
             * which takes milliseconds.
             */
            private long created_at;
            private String msg_description;
            /**
             * extra is kept as raw text, so whatever draws the row must parse it itself, as
             * template_id dictates.
             */
            private String extra;

            public int getSingle_msg_id() {
                return single_msg_id;
            }

            public int getTemplate_id() {
                return template_id;
            }

            public int getTo_user_id() {
                return to_user_id;
            }

            public long getCreated_at() {
                return created_at;
            }

            public String getMsg_description() {
                return msg_description;
            }

            public String getExtra() {
                return extra;
            }
        }
    }
}
