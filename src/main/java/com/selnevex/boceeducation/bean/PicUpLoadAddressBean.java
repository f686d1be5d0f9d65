package com.selnevex.boceeducation.bean;

/**
 * Where the uploaded pictures are: their paths, comma separated.
 */
public class PicUpLoadAddressBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
