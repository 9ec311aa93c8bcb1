/*
 * Returns one page of square users, nested as data, then items and paging metadata. Each item is a
 * profile summary set only by reflection during parsing, with no setters.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Users of the square (GET v13/squares), one page at a time.
 */
public class SquareUserBean {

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
         * One user. sex 0 is a man; vip 1 for members; last_login_time is Unix time in seconds.
         */
        public static class ItemsBean {

            private String user_id;
            private String avatar;
            private String nickname;
            /**
             * Sent directly as a number; nothing here computes it from a birth date.
             */
            private int age;
            private int sex;
            private int vip;
            private String area;
            /**
             * A string, not a number, so a check such as zero photos needs parsing or a string
             * comparison.
             */
            private String photo_count;
            /**
             * A long, so multiplying by 1000 for milliseconds does not overflow.
             */
            private long last_login_time;

            public String getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getAge() {
                return age;
            }

            public int getSex() {
                return sex;
            }

            public int getVip() {
                return vip;
            }

            public String getArea() {
                return area;
            }

            public String getPhoto_count() {
                return photo_count;
            }

            public long getLast_login_time() {
                return last_login_time;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * 0 when absent, which ends a loop on page < pageCount after the first page.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
