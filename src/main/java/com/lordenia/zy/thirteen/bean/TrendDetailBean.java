/*
 * Holds one thread with its picture, like and comment lists, parsed from one response and then
 * changed in place. Setters on the like count, liked flag, follow state, animation flag, like
 * avatars and comment fields let a screen record a like or a comment without reloading. Nothing
 * here keeps likeCount equal to the size of likeItemsArray, so the count, the flag and the list
 * must be changed together.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * One thread with its pictures, likes and comments (GET v11/form-threads/{wid}).
 */
public class TrendDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One thread. groupid is the author's level ("0" guest, "2" normal, "3" noble, "4" supreme);
     * liked is 1 when the current user liked it; created_at is Unix time in seconds. animFlag and
     * follow are set on the device only.
     */
    public static class DataBean {

        private int wid;
        private int user_id;
        private String nickname;
        private String avatar;
        private String sex;
        /**
         * A string, so compare with equals; an absent value is null and matches no level.
         */
        private String groupid;
        private int is_renzheng;
        private int is_top;
        private String content;
        private String address;
        private String tag;
        /**
         * int seconds; convert with a long multiply, since seconds times 1000 overflows an int.
         */
        private int created_at;
        private int likeCount;
        /**
         * Setting this changes neither likeCount nor likeItemsArray. A like updates all three, for
         * example liked set to 1, likeCount from 4 to 5 and one avatar appended.
         */
        private int liked;
        /**
         * Has no setter, so adding to commentItemsArray leaves this count as parsed.
         */
        private int commentCount;
        /**
         * Has a setter but no getter, so the value is stored but never read back through this
         * class.
         */
        private int follow;
        /**
         * Null until a screen sets it, unless the response carries the same key.
         */
        private String animFlag;
        private List<ImgItemsArrayBean> imgItemsArray;
        /**
         * Null when absent, so appending an avatar after a like needs a list created first.
         */
        private List<LikeItemsArrayBean> likeItemsArray;
        /**
         * Null when absent and empty when there are no comments; a comment built with the setters
         * below can be appended here.
         */
        private List<CommentItemsArrayBean> commentItemsArray;

        public int getWid() {
            return wid;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getGroupid() {
            return groupid;
        }

        public int getIs_renzheng() {
            return is_renzheng;
        }

        public int getIs_top() {
            return is_top;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getTag() {
            return tag;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getAnimFlag() {
            return animFlag;
        }

        public void setAnimFlag(String animFlag) {
            this.animFlag = animFlag;
        }

        public List<ImgItemsArrayBean> getImgItemsArray() {
            return imgItemsArray;
        }

        public List<LikeItemsArrayBean> getLikeItemsArray() {
            return likeItemsArray;
        }

        public List<CommentItemsArrayBean> getCommentItemsArray() {
            return commentItemsArray;
        }

        /**
         * A picture of the thread.
         */
        public static class ImgItemsArrayBean {

            private String img_path;

            public String getImg_path() {
                return img_path;
            }
        }

        /**
         * A user who liked the thread; the screens add the current user's avatar after a like.
         */
        public static class LikeItemsArrayBean {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            /**
             * Lets a like entry be built from the current user's avatar instead of being parsed.
             */
            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * A comment: first_id wrote it, second_id (empty when none) is the user it answers;
         * created_at is Unix time in seconds.
         */
        public static class CommentItemsArrayBean {

            private int comment_id;
            private String comment;
            private int created_at;
            /**
             * first_id and second_id are strings while the thread's user_id is an int, so
             * comparing them needs a conversion.
             */
            private String first_id;
            private String firstName;
            private String firstUrl;
            /**
             * Test for empty and for null, since a comment built on the device without
             * setSecond_id keeps null here, to tell a reply from a plain comment.
             */
            private String second_id;
            private String secondName;

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public String getFirst_id() {
                return first_id;
            }

            public void setFirst_id(String first_id) {
                this.first_id = first_id;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getFirstUrl() {
                return firstUrl;
            }

            public void setFirstUrl(String firstUrl) {
                this.firstUrl = firstUrl;
            }

            public String getSecond_id() {
                return second_id;
            }

            public void setSecond_id(String second_id) {
                this.second_id = second_id;
            }

            public String getSecondName() {
                return secondName;
            }

            public void setSecondName(String secondName) {
                this.secondName = secondName;
            }
        }
    }
}
