/*
 * Holds a count and a list of banner entries, each with only an image address.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class HomeHeaderBannerBean {

    private int sum;
    private List<InfoBean> info;

    /**
     * Sets only the list; sum stays 0, and there is no empty constructor.
     */
    public HomeHeaderBannerBean(List<InfoBean> info) {
        this.info = info;
    }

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

        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
