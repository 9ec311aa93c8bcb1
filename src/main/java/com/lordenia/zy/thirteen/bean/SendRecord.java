/*
 * Keeps one page of gift records, sent or received, as a top-level list plus paging metadata; both
 * directions share this shape. Fields are set only by reflection while parsing, so each name must
 * match its response key.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Gifts the user sent (GET v13/gifts-lists/1) or received (GET v13/gifts-lists/2), one page at a
 * time.
 */
public class SendRecord {

    private List<ItemsBean> data;
    private MetaBean _meta;

    public List<ItemsBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One gift: its picture, sender, receiver and when, as a date-time string.
     */
    public static class ItemsBean {

        private String gifts_img_url;
        private String send_name;
        private String send_avatar_url;
        private String receive_name;
        /**
         * Unlike most timestamps in these beans, this one is already a date-time string, so it is
         * shown or parsed as text, not multiplied into milliseconds.
         */
        private String created_at;

        public String getGifts_img_url() {
            return gifts_img_url;
        }

        public String getSend_name() {
            return send_name;
        }

        public String getSend_avatar_url() {
            return send_avatar_url;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public String getCreated_at() {
            return created_at;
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
