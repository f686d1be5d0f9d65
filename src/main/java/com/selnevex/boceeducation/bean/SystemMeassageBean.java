/*
 * Holds one page of system messages: an int sum and a list of entries. Each entry has a title,
 * content, creation time, and a sender's name and picture URL. It also has int fields for type and
 * for links to a message and an essay.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class SystemMeassageBean {
    private int sum;
    private List<InfoBean> info;

    public int getSum() {
        return sum;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * id, message_id and essay_id are three separate ints; an entry carries all three.
         */
        private int id;
        private String title;
        private String content;
        private long create_time;
        private String user_img;
        private String user_name;
        private int message_id;
        private int type;
        private int essay_id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getMessage_id() {
            return message_id;
        }

        public int getType() {
            return type;
        }

        public int getEssay_id() {
            return essay_id;
        }

    }
}
