/*
 * Holds a plain list of tag names for the tag page, with no pictures.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Tags of the tag page (GET v13/thread-insert-subs?type=3).
 */
public class FindTagABean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }
    }
}
