/*
 * Holds the coin recharge page: the current coin balance plus one entry for each recharge option
 * on sale.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Heart-coin recharge page (GET v14/coin-recharge-sorts/coin): the user's coin balance and the
 * options on sale.
 */
public class CoinBean {

    private int coin;
    private List<MemberBean> member;

    public int getCoin() {
        return coin;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    /**
     * One option: price in yuan (that many coins), coins given on top and the id the order names.
     */
    public static class MemberBean {

        private float price;
        /**
         * giveaway and sort_id are strings here, unlike the int fields of the diamond options, so
         * they are shown or sent as text.
         */
        private String giveaway;
        private String sort_id;

        public float getPrice() {
            return price;
        }

        public String getGiveaway() {
            return giveaway;
        }

        public String getSort_id() {
            return sort_id;
        }
    }
}
