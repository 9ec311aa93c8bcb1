/*
 * Holds the WeChat Pay order reply; data carries the four order fields that the screens copy into
 * the payment request, set only by deserialisation.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * A WeChat Pay order (POST v14/android-pays, type wx); the screens build the PayReq from it.
 */
public class WeiPayBean {

    /**
     * Stays null unless the reply carries a data object, so readers check it before building the
     * request.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }
    }
}
