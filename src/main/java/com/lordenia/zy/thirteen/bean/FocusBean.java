/*
 * Holds one page of a follow list: the user entries and the page count, both nested under a data
 * object. Each entry carries an id, avatar, nickname, signature and a follow flag. That lets a
 * single list show, per row, whether the current user already follows that person.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Users the current user follows, or who follow them (GET v12/user-follows), one page at a time.
 */
public class FocusBean {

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
         * One user; follow is 1 when the current user follows them.
         */
        public static class ItemsBean {

            private int user_id;
            private String avatar;
            private String nickname;
            private String signature;
            /**
             * This is an int flag, not a boolean, so it has to be compared with 1.
             */
            private int follow;

            public int getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSignature() {
                return signature;
            }

            public int getFollow() {
                return follow;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * The total page count, read to decide whether another page should be requested.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
