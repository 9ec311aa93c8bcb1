/*
 * Holds one page of diamond recharges: the data rows plus _meta for the page count, read-only
 * after parsing.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Diamond recharge history (GET v13/ios-diamonds-recharges/200), one page at a time.
 */
public class RechargeDimonBean {

    private List<DataBean> data;
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One paid diamond recharge: diamonds bought, diamonds given on top, price in yuan and when,
     * as a date-time string.
     */
    public static class DataBean {

        private int diamonds;
        /**
         * The total diamonds received is diamonds plus giveaway, e.g. 100 + 10 gives 110.
         */
        private int giveaway;
        /**
         * A float cannot hold most decimal prices exactly; e.g. 0.1 is stored as a nearby binary
         * value. Format it with a fixed number of decimals before showing it.
         */
        private float price;
        private String created_at;

        public int getDiamonds() {
            return diamonds;
        }

        public int getGiveaway() {
            return giveaway;
        }

        public float getPrice() {
            return price;
        }

        public String getCreated_at() {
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
