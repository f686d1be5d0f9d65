package com.selnevex.boceeducation.bean;

/**
 * The answer to a purchase: for Alipay, the order to hand to the Alipay app.
 */
public class PayResqBean {
    private String info;

    public String getInfo() {
        return info;
    }
}
