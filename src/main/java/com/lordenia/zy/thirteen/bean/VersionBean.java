/*
 * Holds the reply of the version check, read through getters only; with no setters or constructor
 * taking values, the fields are set only when the reply is deserialised into this class and its
 * nested DataBean.
 */
package com.lordenia.zy.thirteen.bean;

/**
 * Response of the version check (GET v12/app-version-control): the newest published build and where
 * to download it.
 */
public class VersionBean {

    /**
     * Stays null unless the reply has a data object, so callers check it before reading the
     * release.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The newest release. build is the version code as a string; is_force_update 0 offers the
     * update (the dialog can be dismissed), 1 forces it, 2 skips it (SplashActivity opens the app).
     */
    public static class DataBean {

        private String app_name;
        private String build;
        /**
         * A primitive int, so it reads 0 (offer the update) when the reply leaves it out.
         */
        private int is_force_update;
        private String update_info;
        private String url;
        private String version;

        public String getApp_name() {
            return app_name;
        }

        public String getBuild() {
            return build;
        }

        public int getIs_force_update() {
            return is_force_update;
        }

        public String getUpdate_info() {
            return update_info;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
