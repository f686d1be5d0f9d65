package com.selnevex.boceeducation.bean;

/**
 * How the account logs in (type 1 phone, 2 WeChat, 3 QQ) and what is bound to it.
 */
public class BindOnAccountBean {
    private int type;
    private String tel;
    private String openid;
    private String qq;

    public int getType() {
        return type;
    }

    public String getTel() {
        return tel;
    }

    public String getOpenid() {
        return openid;
    }

    public String getQq() {
        return qq;
    }
}
