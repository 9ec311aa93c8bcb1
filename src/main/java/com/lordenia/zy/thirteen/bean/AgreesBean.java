/*
 * Holds one page of users who liked a thread, with the profile details each row shows, plus the
 * total page count. Unlike most responses here, the items list sits at the top level rather than
 * inside a data object.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Users who liked a thread (GET v11/form-thread-thumbs-ups), one page at a time.
 */
public class AgreesBean {

    private List<ItemsBean> items;
    private MetaBean _meta;

    public List<ItemsBean> getItems() {
        return items;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One user who liked it, with the profile line the list shows.
     */
    public static class ItemsBean {

        private int user_id;
        private String nickname;
        private String avatar;
        /**
         * The number of threads this user has posted.
         */
        private int thread_count;
        private String address;
        /**
         * Age, height and weight arrive as strings, so they are shown as given rather than parsed
         * as numbers.
         */
        private String age;
        private String height;
        private String weight;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getThread_count() {
            return thread_count;
        }

        public String getAddress() {
            return address;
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
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        /**
         * The total page count; loading more stops once the page index reaches it.
         */
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
