/*
 * Holds a sum and a list of replies, each with an id, an author name, a creation time and the
 * text. Every field is read through a getter and has no setter.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class MoreReplyBean {
    /**
     * Stored apart from info, so nothing here makes it equal the list's size.
     */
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
        private String user_name;
        private long create_time;
        private String content;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

    }
}
