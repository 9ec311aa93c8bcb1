/*
 * Process-wide static state for gift and diamond selection; -1 marks no selection, and the lists
 * stay null until something assigns them.
 */
package com.hyphenate.easeui.utils;

import java.util.ArrayList;

/**
 * What the chat screen's gift and diamond grids have loaded and selected, shared through static
 * fields: ChatActivity stores the lists, GiftGridAdapter and YueGridAdapter publish the selection.
 * -1 means nothing is selected.
 */
public class selectGift {

    /** Index of the selected gift (its gifts_id - 1). */
    public static int SELECT_GIFT = -1;
    /**
     * Starts at -1 like SELECT_GIFT; static fields last as long as the process, so a selection
     * remains until something resets it.
     */
    public static int GIFT_ID = -1;
    public static String GIFT_Img;
    public static String GIFT_Name;
    public static String GIFT_Price;

    /** sort_id and price of the selected diamond recharge option. */
    public static int currDimonType = -1;
    public static float currDimonPrice = -1;

    /** Gifts and diamond options loaded by ChatActivity. */
    public static ArrayList<GiftBean> gt;
    public static ArrayList<DimonTypeBean> dt;
}
