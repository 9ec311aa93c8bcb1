/*
 * Wraps one page of "save me" posts, or of the user's sign-ups, as items plus paging metadata;
 * both endpoints share this shape. Every field is set only by parsing except passFlag, whose
 * setter lets the device mark an item after it arrives. That mark lives only in this object and is
 * lost when the page is fetched again.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * "Save me" posts (GET v13/save-me-infos) or the user's sign-ups for them (GET v13/save-me-
 * signups), one page at a time.
 */
public class SaveMe2Bean {

    /**
     * Null when the response has no data key, so getData().getItems() throws unless checked first.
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
         * One post. sex 0 is a man; created_at and end_time are Unix time in seconds; passFlag is
         * set on the device.
         */
        public static class ItemsBean {

            private int info_id;
            private int user_id;
            private String avatar;
            private String nickname;
            private int sex;
            private int vip;
            /**
             * is_top, vip and is_self are int flags; a missing key reads as 0, indistinguishable
             * from a 0 the server sent.
             */
            private int is_top;
            private int type;
            private int is_self;
            private String area_one;
            private String activity_type;
            private String hope_require;
            private int need_coin;
            private int signupCount;
            /**
             * Unlike the int timestamps in the other beans these are long, so multiplying by 1000
             * for milliseconds cannot overflow.
             */
            private long created_at;
            private long end_time;
            /**
             * Photo urls.
             */
            private List<String> photos;
            /**
             * Starts at 0 and changes only through setPassFlag, unless the response happens to
             * carry the same key.
             */
            private int passFlag;

            public int getInfo_id() {
                return info_id;
            }

            public int getUser_id() {
                return user_id;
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

            public int getVip() {
                return vip;
            }

            public int getIs_top() {
                return is_top;
            }

            public int getType() {
                return type;
            }

            public int getIs_self() {
                return is_self;
            }

            public String getArea_one() {
                return area_one;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public String getHope_require() {
                return hope_require;
            }

            public int getNeed_coin() {
                return need_coin;
            }

            public int getSignupCount() {
                return signupCount;
            }

            public long getCreated_at() {
                return created_at;
            }

            public long getEnd_time() {
                return end_time;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public int getPassFlag() {
                return passFlag;
            }

            public void setPassFlag(int passFlag) {
                this.passFlag = passFlag;
            }
        }

        /**
         * Paging of the list.
         */
        public static class MetaBean {

            /**
             * Both default to 0 when absent; with a pageCount of 0, a check such as currentPage <
             * pageCount stops paging at once.
             */
            private int currentPage;
            private int pageCount;

            public int getCurrentPage() {
                return currentPage;
            }

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
