/*
 * Holds a list of tags, each pairing a picture with its name, in the same shape as the find page's
 * tag shortcuts.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Tags with pictures (GET v13/thread-insert-subs?type=2).
 */
public class FindTagTBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private String tag_name;

        public String getImg() {
            return img;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
