/*
 * A mutable copy of one diamond recharge option, with a setter for each of its four fields so a
 * list can be built field by field; unset fields keep Java's zero defaults.
 */
package com.hyphenate.easeui.utils;

/**
 * One diamond recharge option as the chat screen's recharge grid shows it, copied by ChatActivity
 * from DimonChongBean.
 */
public class DimonTypeBean {

    private int diamonds;
    private int giveaway;
    /**
     * The price in yuan.
     */
    private float price;
    private int sort_id;

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getGiveaway() {
        return giveaway;
    }

    public void setGiveaway(int giveaway) {
        this.giveaway = giveaway;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }
}
