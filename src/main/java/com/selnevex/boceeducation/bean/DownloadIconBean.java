/*
 * Holds one download entry's image, title, integer type code and details, all set together by its
 * single constructor.
 */
package com.selnevex.boceeducation.bean;

public class DownloadIconBean {
    private String img;
    private String title;
    /**
     * Plain int with no range check here; whatever the caller passes is stored.
     */
    private int file_type;
    private String details;

    /**
     * Takes every field at once; there is no empty constructor, so entries are made with all four
     * values.
     */
    public DownloadIconBean(String img, String title, int file_type, String details) {
        this.img = img;
        this.title = title;
        this.file_type = file_type;
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
