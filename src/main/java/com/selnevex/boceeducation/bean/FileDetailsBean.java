/*
 * Describes one downloadable item: category, descriptive text, image, counters, price, two integer
 * flags, a title, a type code and the list of files attached to it. The scalar fields are the same
 * as in HomeHotServicesBean.InfoBean, with the file list added. The one annotation maps the JSON
 * key abstract, which cannot be a Java field name, to abstractX for Gson; every other key must
 * match its field name exactly.
 */
package com.selnevex.boceeducation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileDetailsBean {

    private String category;
    private int category_id;
    /**
     * A string here, while FileBean.id is an int, so the two can't be compared without conversion.
     */
    private String id;
    /**
     * abstract is a reserved word in Java, so the key is bound to abstractX through this
     * annotation; renaming abstractX keeps the mapping, while removing the annotation breaks it.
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
     * A double, so sums of prices may carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    /**
     * Integer flags rather than booleans; when the key is missing, Gson leaves them at 0.
     */
    private int is_buy;
    private int is_comment;
    private String title;
    private int file_type;
    /**
     * Null when the response has no file key, so check it before looping.
     */
    private List<FileBean> file;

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

    /**
     * Returns the list held, not a copy, so changes made through it change this bean.
     */
    public List<FileBean> getFile() {
        return file;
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

    public void setFile(List<FileBean> file) {
        this.file = file;
    }

    /**
     * One attached file; its size is kept as the string received, not as a number.
     */
    public static class FileBean {

        private String file_name;
        private String file_size;
        private String file_url;
        private int id;

        public String getFile_name() {
            return file_name;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getId() {
            return id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
