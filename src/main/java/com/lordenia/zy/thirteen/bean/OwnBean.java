/*
 * Holds a page of special-date offers along with _meta paging. Only DataBean and PhotosBean
 * implement Serializable, so an offer and its photos can be serialised whole. The page wrapper and
 * MetaBean cannot be serialised. Every value is read-only after parsing.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Special dates on offer (GET v9/app-special-datings), one page at a time. DataBean is
 * Serializable: the list hands it to VDateDetailActivity under "data".
 */
public class OwnBean {

    private List<DataBean> data;
    private MetaBean _meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean get_meta() {
        return _meta;
    }

    /**
     * One offer. zid is its number, coin the heart coins it costs; is_limited 1 means it is full;
     * created_at is Unix time in seconds; authenticate reads "已认证" when verified.
     */
    public static class DataBean implements Serializable {

        /**
         * DataBean declares no serialVersionUID, so Java derives one from the class shape, and any
         * change to the fields alters it. A copy serialised under a different shape then fails to
         * read back.
         */
        private int zid;
        private String avatar;
        private String address;
        private String authenticate;
        private String introduce;
        /**
         * coin and is_limited are ints that read 0 when absent. An is_limited of 0 reads as not
         * full.
         */
        private int coin;
        private int is_limited;
        /**
         * Seconds in an int. Multiply it as a long, e.g. created_at * 1000L, to get milliseconds
         * without overflow.
         */
        private int created_at;
        /**
         * Tags of the person and of what she hopes for.
         */
        private List<String> p_info;
        private List<String> h_info;
        /**
         * The list elements must stay Serializable, because a non-Serializable element would make
         * serialising the whole offer fail.
         */
        private List<PhotosBean> photos;

        public int getZid() {
            return zid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAddress() {
            return address;
        }

        public String getAuthenticate() {
            return authenticate;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getCoin() {
            return coin;
        }

        public int getIs_limited() {
            return is_limited;
        }

        public int getCreated_at() {
            return created_at;
        }

        public List<String> getP_info() {
            return p_info;
        }

        public List<String> getH_info() {
            return h_info;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        /**
         * Serializable because DataBean's photos list requires it. It holds just one path string.
         */
        public static class PhotosBean implements Serializable {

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
