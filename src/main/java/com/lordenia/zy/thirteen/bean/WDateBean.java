/*
 * Holds one page of men's date posts: WDateBean wraps a DataBean with the page's ItemsBean list
 * and a MetaBean paging block. Each ItemsBean keeps its profile fields as text, except worth,
 * which is an int, and the lists of marks, liked types and photo urls; all are read through
 * getters only. Because ItemsBean is Serializable, every field it gains must be serializable too,
 * or handing it on in an Intent fails at run time.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Men's date posts (GET v12/dating-boy), one page at a time. ItemsBean is Serializable: the list
 * hands it to VWDateDetailActivity under "data".
 */
public class WDateBean {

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
         * One post. vip is the level "0" to "5"; worth is the heart coins it costs; age "0" when
         * unknown.
         */
        public static class ItemsBean implements Serializable {

            private String thirteen_platform_number;
            private String avatar;
            /**
             * age, height, weight and vip are text, so compare them as strings (age "0" for
             * unknown) or parse them before any arithmetic.
             */
            private String age;
            private String height;
            private String weight;
            private String vip;
            private String area_one;
            private String area_two;
            private String area_three;
            private String des;
            /**
             * worth is an int, so 0 is both the default when the reply leaves it out and a real
             * price of zero.
             */
            private int worth;
            private List<String> mark;
            private List<String> like_type;
            /**
             * Photo urls.
             */
            private List<String> photos;

            public String getThirteen_platform_number() {
                return thirteen_platform_number;
            }

            public String getAvatar() {
                return avatar;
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

            public String getVip() {
                return vip;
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

            public String getDes() {
                return des;
            }

            public int getWorth() {
                return worth;
            }

            public List<String> getMark() {
                return mark;
            }

            public List<String> getLike_type() {
                return like_type;
            }

            public List<String> getPhotos() {
                return photos;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * pageCount keeps its default of 0 when the reply has no paging block.
             */
            private int pageCount;

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
