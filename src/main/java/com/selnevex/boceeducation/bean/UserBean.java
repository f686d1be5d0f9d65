package com.selnevex.boceeducation.bean;

public class UserBean {
    private String id;
    private String key;
    private String tel;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTel() {
        return tel;
    }
}
