/*
 * Holds one page of heart-coin balance changes inside data: items holds the changes and _meta the
 * page count. It is read-only after parsing, and missing values give null or 0.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Heart-coin history (GET v12/coin-diary-events), one page at a time.
 */
public class RechargeBean {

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
         * One change of the heart-coin balance: what it was for, the coins (negative when spent)
         * and when, as a date-time string.
         */
        public static class ItemsBean {

            private String event;
            /**
             * The sign gives the direction, e.g. -30 for 30 coins spent and 30 for 30 coins added.
             * Reads 0 when absent.
             */
            private int coin;
            /**
             * A date-time string, not Unix seconds, so it has to be parsed by its format rather
             * than multiplied.
             */
            private String created_at;

            public String getEvent() {
                return event;
            }

            public int getCoin() {
                return coin;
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
}
