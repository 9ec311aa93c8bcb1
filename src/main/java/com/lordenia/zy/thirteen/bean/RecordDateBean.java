/*
 * Holds one page of the user's date sign-ups inside data. The two list requests share this one
 * shape, so for either of them items holds the rows and _meta the page count. Nothing can be
 * changed after parsing.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * The user's date sign-ups (GET v12/dating-signups, v12/dating-signup-boys), one page at a time.
 */
public class RecordDateBean {

    /**
     * Null when the response has no data object.
     */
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

        /**
         * One sign-up. status 10 waiting, 11 succeeded, 12 failed; coin is what it cost; created_at
         * is Unix time in seconds.
         */
        public static class ItemsBean {

            private String avatar;
            private String address;
            /**
             * number, mark, require and weima are plain strings passed through unchanged, and each
             * is null when absent.
             */
            private String number;
            private String mark;
            private String require;
            private String weima;
            /**
             * 0 when the key is absent, which matches none of the three listed states, so a switch
             * over status needs a default branch.
             */
            private int status;
            private int coin;
            /**
             * Seconds in an int. Multiply it as a long, e.g. created_at * 1000L, since created_at
             * * 1000 overflows int above 2147483.
             */
            private int created_at;

            public String getAvatar() {
                return avatar;
            }

            public String getAddress() {
                return address;
            }

            public String getNumber() {
                return number;
            }

            public String getMark() {
                return mark;
            }

            public String getRequire() {
                return require;
            }

            public String getWeima() {
                return weima;
            }

            public int getStatus() {
                return status;
            }

            public int getCoin() {
                return coin;
            }

            public int getCreated_at() {
                return created_at;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * 0 when _meta is missing.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
