/*
 * Holds the start-up advert: a single data object with the image to show and the page behind it.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * Response of the start-up advert (GET v11/open-before-advs): the picture shown before the app
 * opens and the page a tap on it opens.
 */
public class AdverBean {

    /**
     * This is a single object, not a list, so each response describes exactly one advert.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * content is the advert image url, openUrl the web page behind it.
     */
    public static class DataBean {

        private String content;
        private String openUrl;

        public String getContent() {
            return content;
        }

        public String getOpenUrl() {
            return openUrl;
        }
    }
}
