/*
 * Holds one page of saved articles plus its paging data; there are no setters, so the fields keep
 * their defaults (null or 0) unless filled from outside.
 */
package com.lordenia.zy.thirteen.thirteensay;

import java.util.List;

/**
 * Articles the user saved (GET v11/article-collections/{uid}), one page at a time.
 */
public class CollectionBean {

    private List<DataBean> data;
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One saved article; collection_created_at is when it was saved, Unix time in seconds.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String wimg;
        private String url;
        /**
         * Seconds since the epoch; multiply by 1000L before passing it to Date or other
         * millisecond-based APIs.
         */
        private int collection_created_at;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getWimg() {
            return wimg;
        }

        public String getUrl() {
            return url;
        }

        public int getCollection_created_at() {
            return collection_created_at;
        }
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        /**
         * Number of pages the list has, so a caller can tell when the page it just loaded was the
         * last one.
         */
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
