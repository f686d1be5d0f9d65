/*
 * Holds a count and a list of service entries whose fields match FileDetailsBean field for field,
 * without its file list. Each entry's abstract text reaches abstractX through the SerializedName
 * annotation, because abstract cannot name a Java field; the rest bind by exact field name. All
 * members are plain getters and setters with no checks.
 */
package com.selnevex.boceeducation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeHotServicesBean {

    /**
     * Kept apart from info; nothing here ties it to info.size().
     */
    private int sum;
    private List<InfoBean> info;

    /**
     * Null when no info list was set; callers check it before iterating.
     */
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

        private String category;
        private int category_id;
        /**
         * A string, unlike the int ids in most other beans, so equality tests need equals rather
         * than ==.
         */
        private String id;
        /**
         * Without this annotation the key abstract would go unread, because Gson binds every other
         * key to the field of the same name.
         */
        @SerializedName("abstract")
        private String abstractX;
        private String apply;
        private String img_url;
        private int sort;
        private int sale;
        private int download;
        private int teacher;
        private int principal;
        private int patriarch;
        /**
         * A double, so a sum such as 0.1 + 0.2 prints as 0.30000000000000004 unless it is
         * formatted.
         */
        private double price;
        /**
         * Integer flags that are 0 when the key is absent, so a missing value reads the same as a
         * 0 that was sent.
         */
        private int is_buy;
        private int is_comment;
        private String title;
        private int file_type;

        public String getCategory() {
            return category;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getId() {
            return id;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getApply() {
            return apply;
        }

        /**
         * Image address as received, with no base prefix added here.
         */
        public String getImg_url() {
            return img_url;
        }

        public int getSort() {
            return sort;
        }

        public int getSale() {
            return sale;
        }

        public int getDownload() {
            return download;
        }

        public int getTeacher() {
            return teacher;
        }

        public int getPrincipal() {
            return principal;
        }

        public int getPatriarch() {
            return patriarch;
        }

        public double getPrice() {
            return price;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public String getTitle() {
            return title;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }

        public void setApply(String apply) {
            this.apply = apply;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSale(int sale) {
            this.sale = sale;
        }

        public void setDownload(int download) {
            this.download = download;
        }

        public void setTeacher(int teacher) {
            this.teacher = teacher;
        }

        public void setPrincipal(int principal) {
            this.principal = principal;
        }

        public void setPatriarch(int patriarch) {
            this.patriarch = patriarch;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_comment(int is_comment) {
            this.is_comment = is_comment;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }
    }
}
