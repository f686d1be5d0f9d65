/*
 * Holds one page of posts: an int sum and a list of entries. Each entry has an author name and
 * picture, content, counts of likes and comments, a like flag, and a list of attached pictures.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class TopicBean {
    private int sum;
    private List<InfoBean> info;

    public int getSum() {
        return sum;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private int likes;
        private int is_like;
        /**
         * A single URL, kept apart from the img list of attached pictures.
         */
        private String img_url;
        private String nickname;
        private long create_time;
        private int comments;
        private String content;
        private List<ImgBean> img;

        public int getId() {
            return id;
        }

        public int getLikes() {
            return likes;
        }

        public int getIs_like() {
            return is_like;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getNickname() {
            return nickname;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getComments() {
            return comments;
        }

        public String getContent() {
            return content;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        /**
         * Only likes and is_like have setters, so a shown post can change its like state without
         * reloading. Neither setter changes the other field, so a toggle sets both, for example
         * is_like 2 and likes from 4 to 5.
         */
        public void setLikes(int likes) {
            this.likes = likes;
        }

        /** 1 not liked, 2 liked. */
        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        /** A picture of the post. */
        public static class ImgBean {
            /**
             * The only field, read through its getter alone.
             */
            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }

    }
}
