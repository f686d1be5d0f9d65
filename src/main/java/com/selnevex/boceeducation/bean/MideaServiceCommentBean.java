/*
 * Holds a count and a list of comments, each with text, a creation time, an id, an image address
 * and a nickname.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class MideaServiceCommentBean {

    private int sum;
    /**
     * Null until set; getInfo returns this same list, not a copy.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public int getSum() {
        return sum;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public static class InfoBean {

        private String content;
        /**
         * Long, so it takes values past the int range, unlike MoreReplyDetailsBean.create_time.
         */
        private long create_time;
        private int id;
        /**
         * Image address kept as given, with no base prefix joined here.
         */
        private String img_url;
        private String nickname;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
