/*
 * Holds a count and a list of point records, each with text, a creation time, an id and an integer
 * amount.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class IntegralListBean {

    private int sum;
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
         * A long, so it holds time values beyond the int range used in AvailableCouponsBean.
         */
        private long create_time;
        private int id;
        /**
         * Plain int with no sign or range check, so whatever is set is returned unchanged.
         */
        private int num;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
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

        public void setNum(int num) {
            this.num = num;
        }
    }
}
