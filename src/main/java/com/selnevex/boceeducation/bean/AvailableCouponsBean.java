/*
 * Data holder for a page of coupons: two integer totals and a list of entries, each entry with an
 * id, times, status and text. Its members are plain getters and setters with no checks, so any
 * value, including a null list, passes straight through.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class AvailableCouponsBean {

    private int sum;
    private int use;
    /**
     * Null until set; callers check it before iterating.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public int getSum() {
        return sum;
    }

    public int getUse() {
        return use;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public static class InfoBean {

        /**
         * Stored as int, so values above 2147483647 cannot be held here, unlike the long times in
         * ConponBean.InfoBean.
         */
        private int create_time;
        private int finish_time;
        private int id;
        /**
         * Amounts are kept as strings here, so arithmetic needs parsing first; ConponBean.InfoBean
         * holds money as a double instead.
         */
        private String limit_money;
        private String money;
        private int status;
        private String title;

        public int getCreate_time() {
            return create_time;
        }

        public int getFinish_time() {
            return finish_time;
        }

        public int getId() {
            return id;
        }

        public String getLimit_money() {
            return limit_money;
        }

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setFinish_time(int finish_time) {
            this.finish_time = finish_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLimit_money(String limit_money) {
            this.limit_money = limit_money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
