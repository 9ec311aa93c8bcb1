/*
 * Holds the diamond recharge options, each with amounts, a float price and an int id for the
 * order.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Diamond recharge options (GET v13/ios-diamonds-recharges) for the diamond recharge page.
 */
public class DimonChongBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One option: diamonds bought, diamonds given on top, price in yuan, and the id the order
     * names.
     */
    public static class DataBean {

        private int diamonds;
        private int giveaway;
        /**
         * A float such as 6.0 turns into "6.0" when concatenated into text, so a caller that wants
         * "6" has to format it.
         */
        private float price;
        private int sort_id;

        public int getDiamonds() {
            return diamonds;
        }

        public int getGiveaway() {
            return giveaway;
        }

        public float getPrice() {
            return price;
        }

        public int getSort_id() {
            return sort_id;
        }
    }
}
