package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Coin recharge history (GET v12/coin-diary-events), one page at a time.
 */
public class RechargeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;
        private MetaBean _meta;

        public List<ItemsBean> getItems() {
            return items;
        }

        public MetaBean get_meta() {
            return _meta;
        }

        /**
         * One recharge row; its fields come with RechargeAdapter, which shows them and is not
         * written yet.
         */
        public static class ItemsBean {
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
}
