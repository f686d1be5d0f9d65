package com.selnevex.boceeducation.bean;

/**
 * A picture to upload, or (isMore) the cell that adds one.
 */
public class PicBean {
    private final boolean isMore;
    private final String img;

    public PicBean(boolean isMore, String img) {
        this.isMore = isMore;
        this.img = img;
    }

    public boolean isMore() {
        return isMore;
    }

    public String getImg() {
        return img;
    }
}
