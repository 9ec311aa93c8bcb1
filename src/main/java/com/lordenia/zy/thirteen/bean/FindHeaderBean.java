/*
 * Holds the head of the find page in one object: banners, star users and tag shortcuts, each under
 * its own getter. Only star users have setters, so they are the one kind that code can also build
 * or change after parsing.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Head of the find page (GET v13/thread-insert-subs?type=1): banners, star users and tag shortcuts.
 */
public class FindHeaderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Banners come in display order, and each one's kind decides which page a tap opens.
         */
        private List<BannerBean> banner;
        private List<TdstarBean> tdstar;
        private List<TagBean> tag;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<TdstarBean> getTdstar() {
            return tdstar;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        /**
         * A banner: its image, the page it opens (title, url) and its kind, "1" to "5" for video,
         * teaching, sex, story and event.
         */
        public static class BannerBean {

            private String wimg;
            /**
             * The kind is held as a String, so code comparing it must use "1" and not the number
             * 1.
             */
            private String wtype;
            private String title;
            private String url;

            public String getWimg() {
                return wimg;
            }

            public String getWtype() {
                return wtype;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A star user; SquareActivity also builds these by hand.
         */
        public static class TdstarBean {

            private String avatar;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            /**
             * Together with setUsername, this lets a star entry be built without any response.
             */
            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * A tag shortcut with its picture.
         */
        public static class TagBean {

            /**
             * The picture shown for the shortcut; tag_name is the tag it opens.
             */
            private String img;
            private String tag_name;

            public String getImg() {
                return img;
            }

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}
