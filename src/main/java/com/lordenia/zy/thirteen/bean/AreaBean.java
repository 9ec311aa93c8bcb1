/*
 * Holds a flat list of provinces, each a display name plus a string id.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Area list of the registration screens (GET v12/area-lists): one entry per province, with its name
 * and id.
 */
public class AreaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area;
        /**
         * The id is text and is passed on as text, never parsed.
         */
        private String areaID;

        public String getArea() {
            return area;
        }

        public String getAreaID() {
            return areaID;
        }
    }
}
