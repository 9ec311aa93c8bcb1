/*
 * Holds one gift from the gift list as read-only data. A key missing from the response leaves its
 * field null, or 0 for gifts_id.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * A gift of the gift list (GET v13/gifts-lists); the price is in diamonds.
 */
public class GiftBean {

    private int gifts_id;
    private String imgurl;
    private String name;
    /**
     * A string, not a number, so callers must parse it before comparing or adding prices.
     */
    private String price;

    public int getGifts_id() {
        return gifts_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
