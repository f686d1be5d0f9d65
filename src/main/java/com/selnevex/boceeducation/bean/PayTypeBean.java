/*
 * Holds one payment choice for a picker: a name and type code fixed by the constructor, plus a
 * selection flag that can change.
 */
package com.selnevex.boceeducation.bean;

/**
 * A way to pay: "1" Alipay, "2" WeChat, "3" balance.
 */
public class PayTypeBean {
    private final String name;
    private final String pay_type;
    /**
     * Starts false and is the only field with a setter.
     */
    private boolean selecte;

    public PayTypeBean(String name, String payType) {
        this.name = name;
        this.pay_type = payType;
    }

    public String getName() {
        return name;
    }

    public String getPay_type() {
        return pay_type;
    }

    public boolean isSelecte() {
        return selecte;
    }

    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }
}
