/*
 * Names one "save me" post and its photos; the outer class holds nothing itself. The post and each
 * photo implement Serializable because writing the post into an Intent serializes every object it
 * reaches. A photo that could not be serialized would make that write fail.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A "save me" post. DataBean is Serializable: SaveDetailActivity reads it from the Intent extra
 * "data".
 */
public class SaveMeBean {

    /**
     * One post. price is in heart coins; end_time is Unix time in seconds; status 1 open, 2 signed
     * up, 3 ended.
     */
    public static class DataBean implements Serializable {

        private int saveme_id;
        private String nickname;
        private String address;
        private String content;
        private int is_renzheng;
        private int price;
        /**
         * Seconds in an int, so convert to milliseconds with a long multiply.
         */
        private int end_time;
        private int status;
        private List<PhotosBean> photos;

        public int getSaveme_id() {
            return saveme_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public int getIs_renzheng() {
            return is_renzheng;
        }

        public int getPrice() {
            return price;
        }

        public int getEnd_time() {
            return end_time;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter, so status is the one field the device can change after parsing.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public static class PhotosBean implements Serializable {

            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
