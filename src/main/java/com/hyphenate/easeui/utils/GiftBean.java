/*
 * A mutable gift entry holding id, image url, name and price, with a setter for each field so the
 * gift list can be built by hand, one field at a time.
 */
package com.hyphenate.easeui.utils;

/**
 * A chat gift as the gift grid of the chat screen shows it. ChatActivity fills it by hand from the
 * gift list (GET v13/gifts-lists); prices are in diamonds.
 */
public class GiftBean {

    private int gifts_id;
    private String imgurl;
    private String name;
    /**
     * The price is kept as a String, unlike the float price of a recharge option, and nothing here
     * checks that it holds a number.
     */
    private String price;

    public int getGifts_id() {
        return gifts_id;
    }

    public void setGifts_id(int gifts_id) {
        this.gifts_id = gifts_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
