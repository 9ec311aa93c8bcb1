/*
 * Holds one page of past matches inside data: items holds the matches and _meta gives the page
 * count. Each match has two fields with setters, is_comment and comment_level, so a screen can
 * mark a row as rated in memory without reloading the page. All other fields are read-only.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * The user's past matches (GET v13/app-cp-comments), one page at a time.
 */
public class MatchHistoryBean {

    /**
     * Null when the response has no data object, so check it before reading items or _meta.
     */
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
         * One match: the other user and the user's rating of them (is_comment 1 once rated). sex 0
         * is a man; created_at is a date-time string.
         */
        public static class ItemsBean {

            private int puser_id;
            private String avatar;
            private String nickname;
            private int sex;
            /**
             * Age, height and weight arrive as strings and need parsing before arithmetic.
             */
            private String age;
            private String height;
            private String weight;
            private String area;
            private String created_at;
            /**
             * 0 when the key is absent, which reads as not yet rated.
             */
            private int is_comment;
            /**
             * A string level that stays null until the response or setComment_level provides one.
             */
            private String comment_level;

            public int getPuser_id() {
                return puser_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
            }

            public String getAge() {
                return age;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }

            public String getArea() {
                return area;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getIs_comment() {
                return is_comment;
            }

            /**
             * Changes only this in-memory row. Nothing in this class sends a rating to the server,
             * so the caller must keep this in step with comment_level.
             */
            public void setIs_comment(int is_comment) {
                this.is_comment = is_comment;
            }

            public String getComment_level() {
                return comment_level;
            }

            public void setComment_level(String comment_level) {
                this.comment_level = comment_level;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * 0 when _meta or the count is missing.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
