/*
 * Holds one page of special-date sign-ups: a list of entries, each wrapping the date it refers to,
 * plus paging metadata. Nothing here assigns a field, so values appear only when reflection fills
 * them, as when a response is parsed. That ties each field name to its response key.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * The user's sign-ups for special dates (GET v9/app-special-dating-sign-ups), one page at a time.
 */
public class RecordOwnBean {

    /**
     * Stays null, not empty, when the response has no such key.
     */
    private List<DataBean> data;
    /**
     * The leading underscore matches the response key, so renaming this field leaves it null.
     */
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One sign-up: the special date, its state (10 waiting, 11 succeeded, 12 failed) and when it
     * was made (Unix seconds).
     */
    public static class DataBean {

        private InfoBean info;
        private int status;
        /**
         * Seconds in an int, so convert to milliseconds with a long multiply: an int times 1000
         * overflows past 2,147,483,647.
         */
        private int created_at;

        public InfoBean getInfo() {
            return info;
        }

        public int getStatus() {
            return status;
        }

        public int getCreated_at() {
            return created_at;
        }

        /**
         * The special date as OwnBean.DataBean describes it.
         */
        public static class InfoBean {

            private int zid;
            private String avatar;
            private String address;
            private int coin;
            private List<String> p_info;
            private List<String> h_info;

            public int getZid() {
                return zid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAddress() {
                return address;
            }

            public int getCoin() {
                return coin;
            }

            public List<String> getP_info() {
                return p_info;
            }

            public List<String> getH_info() {
                return h_info;
            }
        }
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        /**
         * Defaults to 0 when absent, so a loop on page < pageCount loads nothing further.
         */
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
