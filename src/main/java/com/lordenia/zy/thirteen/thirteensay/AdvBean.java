/*
 * Holds the advert list of one response; each entry carries only a thumbnail image address, and
 * data stays null until something fills it.
 */
package com.lordenia.zy.thirteen.thirteensay;

import java.util.List;

/**
 * Adverts at the top of the article page (GET v11/article-advers).
 */
public class AdvBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Image url.
         */
        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }
}
