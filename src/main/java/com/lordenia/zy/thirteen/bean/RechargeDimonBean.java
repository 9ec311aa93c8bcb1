package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Diamond recharge history (GET v13/ios-diamonds-recharges/200), one page at a time.
 */
public class RechargeDimonBean {

    private List<DataBean> data;
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One recharge row; its fields come with RechargeDimonAdapter, which shows them and is not
     * written yet.
     */
    public static class DataBean {
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
