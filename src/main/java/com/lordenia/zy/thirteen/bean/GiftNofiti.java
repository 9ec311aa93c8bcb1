/*
 * Holds one page of friend requests that came with a gift: data holds the rows and _meta holds the
 * page count a caller checks before asking for the next page. Nothing here can be changed after
 * parsing. An absent key leaves a list or object null and an int at 0.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Friend requests that came with a gift (GET v13/accept-reject-gifts?rank_type=300), one page at a
 * time.
 */
public class GiftNofiti {

    private List<ItemsBean> data;
    private MetaBean _meta;

    public List<ItemsBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One request: its id, the sender, and is_returnable (3 refused, 4 already answered).
     */
    public static class ItemsBean {

        private int id;
        /**
         * 0 when the key is absent, which is neither of the two codes given for this field.
         */
        private int is_returnable;
        /**
         * A string while id is an int, so compare it with other user ids as text.
         */
        private String send_id;
        private String send_name;
        private String send_avatar_url;

        public int getId() {
            return id;
        }

        public int getIs_returnable() {
            return is_returnable;
        }

        public String getSend_id() {
            return send_id;
        }

        public String getSend_name() {
            return send_name;
        }

        public String getSend_avatar_url() {
            return send_avatar_url;
        }
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        /**
         * 0 when the response gives no count, so a caller comparing its page number with it finds
         * no further page.
         */
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
