/*
 * Holds one unpaid order's details behind getters only.
 */
package com.selnevex.boceeducation.bean;

/**
 * An order not paid yet, with its service.
 */
public class UnFinshedPayOrderBean {
    private int file_type;
    private String img_url;
    private String title;
    private String apply;
    private String category;
    /**
     * price and real_price are separate doubles, and nothing here derives one from the other.
     */
    private double price;
    private double real_price;

    public int getFile_type() {
        return file_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getApply() {
        return apply;
    }

    public String getCategory() {
        return category;
    }

    public double getPrice() {
        return price;
    }

    public double getReal_price() {
        return real_price;
    }
}
