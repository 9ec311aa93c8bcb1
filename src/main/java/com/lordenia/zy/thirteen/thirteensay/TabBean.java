/*
 * Holds the list of article types; each pairs a numeric tid with its typename text, and there are
 * no setters.
 */
package com.lordenia.zy.thirteen.thirteensay;

import java.util.List;

/**
 * Article types, one tab each (GET v11/article-types).
 */
public class TabBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int tid;
        private String typename;

        public int getTid() {
            return tid;
        }

        public String getTypename() {
            return typename;
        }
    }
}
