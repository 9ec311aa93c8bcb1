/*
 * Holds one page of articles with its page count. Only wdianzan, islike and iscollection have
 * setters, so these three can be changed in place on the held object, while every other field
 * keeps the value it was filled with.
 */
package com.lordenia.zy.thirteen.thirteensay;

import java.util.List;

/**
 * A page of articles (GET v11/articles).
 */
public class PageBean {

    private List<DataBean> data;
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One article. yuanchuang 1 marks an original; islike and iscollection are 1 when the user
     * liked or saved it; created_at is Unix time in seconds.
     */
    public static class DataBean {

        private int article_id;
        private String nickname;
        private String avatar;
        private String title;
        private String miaoshu;
        private String labelname;
        private String wimg;
        private String url;
        private int yuanchuang;
        /**
         * Seconds since the epoch; multiply by 1000L for millisecond-based APIs such as Date.
         */
        private int created_at;
        private int comment_count;
        /**
         * Count kept apart from islike: changing islike through setIslike leaves this count as it
         * was, so it must be set on its own.
         */
        private int wdianzan;
        /**
         * The flags are plain ints whose meaning hangs on the value 1; setIslike and
         * setIscollection accept any int and check nothing.
         */
        private int islike;
        private int iscollection;

        public int getArticle_id() {
            return article_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getMiaoshu() {
            return miaoshu;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getWimg() {
            return wimg;
        }

        public String getUrl() {
            return url;
        }

        public int getYuanchuang() {
            return yuanchuang;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getWdianzan() {
            return wdianzan;
        }

        public void setWdianzan(int wdianzan) {
            this.wdianzan = wdianzan;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public int getIscollection() {
            return iscollection;
        }

        public void setIscollection(int iscollection) {
            this.iscollection = iscollection;
        }
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        /**
         * Total number of pages, which shows when the last page has been loaded.
         */
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
