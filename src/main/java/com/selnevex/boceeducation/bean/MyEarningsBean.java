/*
 * Holds one page of earnings entries together with an int sum; each entry has an int id, text
 * content, an earnings amount and a creation time, and is read only through getters.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class MyEarningsBean {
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
        private String content;
        /**
         * A String rather than a number, so any arithmetic on it needs parsing first.
         */
        private String earnings;
        private long create_time;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getEarnings() {
            return earnings;
        }

        public long getCreate_time() {
            return create_time;
        }

    }
}
