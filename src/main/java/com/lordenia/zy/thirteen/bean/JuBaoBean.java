/*
 * Holds the report reasons. Each row's tag is the only value meant to change on the device, and it
 * marks which reason is currently chosen.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Report reasons (GET v11/form-thread-report-choice).
 */
public class JuBaoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One reason (report_name is its text); tag is 1 on the reason the user picked, 0 on the
     * others (set on the device).
     */
    public static class DataBean {

        private int report_id;
        private String report_name;
        private int tag;

        public int getReport_id() {
            return report_id;
        }

        public String getReport_name() {
            return report_name;
        }

        public int getTag() {
            return tag;
        }

        /**
         * Setting 1 on one row does not clear the others. To keep a single reason marked, the
         * caller must set the previous choice back to 0 itself.
         */
        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
