/*
 * Holds one page of messages about the user's threads plus the page count used to fetch more. Each
 * message carries the sender, their text, the time, and a reference to the thread with its
 * pictures and text. The classes have getters only, so nothing in them ever changes the fields.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Messages about the user's threads (GET v11/form-thread-push-msgs): likes and comments others
 * left, one page at a time.
 */
public class AboutMeBean {

    private List<DataBean> data;
    /**
     * The total page count; a caller can stop asking for pages once it has loaded that many.
     */
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One message: who left it, what they wrote (empty for a like), and the thread it is about
     * (wid).
     */
    public static class DataBean {

        private int mid;
        private int wid;
        private String avatar;
        private String nickname;
        private String content;
        /**
         * Unix time in seconds.
         */
        private int created_at;
        /**
         * The thread's text, shown when the thread has no picture.
         */
        private String unreadContent;
        private List<ImgItemsArrayBean> imgItemsArray;

        public int getMid() {
            return mid;
        }

        public int getWid() {
            return wid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        /**
         * The value is in seconds, so it must be multiplied by 1000 for a Java millisecond value;
         * 60 becomes 60000 ms.
         */
        public int getCreated_at() {
            return created_at;
        }

        public String getUnreadContent() {
            return unreadContent;
        }

        public List<ImgItemsArrayBean> getImgItemsArray() {
            return imgItemsArray;
        }

        /**
         * One picture of the referenced thread, held as its path string.
         */
        public static class ImgItemsArrayBean {

            private String img_path;

            public String getImg_path() {
                return img_path;
            }
        }
    }

    /**
     * Paging of the list.
     */
    public static class MetaBean {

        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }
}
