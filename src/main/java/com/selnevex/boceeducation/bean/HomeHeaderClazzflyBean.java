/*
 * Holds a sum and a list of entries, each with an id, a title, an image path and a selected flag.
 * Only the flag can change after construction, so it carries selection state next to data that is
 * otherwise read-only.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class HomeHeaderClazzflyBean {
    private int sum;
    private List<InfoBean> info;

    public int getSum() {
        return sum;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String title;
        private String img_url;
        /**
         * False by default; setSelecte is the only writer.
         */
        private boolean selecte;

        public InfoBean(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public boolean isSelecte() {
            return selecte;
        }

        public void setSelecte(boolean selecte) {
            this.selecte = selecte;
        }

    }
}
