/*
 * Holds one page of date posts, nested as data, then items and paging metadata. Each item and its
 * photo objects implement Serializable because the item is written whole into an Intent. Every
 * object it reaches must be serializable for that write to succeed; the string lists hold plain
 * strings. Nothing here has a setter, so an item only changes when parsed again.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Women's date posts (GET v12/datings), one page at a time. ItemsBean is Serializable: the list
 * hands it to VDateDetailActivity under "data".
 */
public class VDateBean {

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
         * One post. worth is the heart coins it costs; authenticate reads "已认证" when verified;
         * updated_at is the publishing time as the server sends it.
         */
        public static class ItemsBean implements Serializable {

            private String thirteen_platform_number;
            private String avatar;
            /**
             * The area comes in three parts, each null when its key is absent, so joining them
             * needs a null check per part.
             */
            private String area_one;
            private String area_two;
            private String area_three;
            private String authenticate;
            private String introduction;
            /**
             * Kept as the server's string; nothing here converts it to a time.
             */
            private String updated_at;
            /**
             * Heart coins as an int; 0 when the key is absent, indistinguishable from a stated
             * price of 0.
             */
            private int worth;
            private List<String> mark;
            private List<String> make_friend;
            private List<PhotosBean> photos;

            public String getThirteen_platform_number() {
                return thirteen_platform_number;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getArea_one() {
                return area_one;
            }

            public String getArea_two() {
                return area_two;
            }

            public String getArea_three() {
                return area_three;
            }

            public String getAuthenticate() {
                return authenticate;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public int getWorth() {
                return worth;
            }

            public List<String> getMark() {
                return mark;
            }

            public List<String> getMake_friend() {
                return make_friend;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            /**
             * Must stay Serializable: a photo that is not would make writing the whole item into
             * an Intent fail.
             */
            public static class PhotosBean implements Serializable {

                private String path;

                public String getPath() {
                    return path;
                }
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * 0 when absent, which stops a loop on page < pageCount after the first page.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
