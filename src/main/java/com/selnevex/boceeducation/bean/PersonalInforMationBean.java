/*
 * Holds a user's profile fields behind getters only, with no setters.
 */
package com.selnevex.boceeducation.bean;

/**
 * The profile as the backend keeps it.
 */
public class PersonalInforMationBean {
    private String nickname;
    private String img_url;
    private String tel;
    private String code;
    private String code_img;
    /**
     * type, pay and sex are ints here, while UserBean keeps type and pay as Strings.
     */
    private int type;
    private int pay;
    private int sex;
    /**
     * A double, the same type that UserBean.setMoney takes.
     */
    private double money;

    public String getNickname() {
        return nickname;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTel() {
        return tel;
    }

    public String getCode() {
        return code;
    }

    public String getCode_img() {
        return code_img;
    }

    public int getType() {
        return type;
    }

    public int getPay() {
        return pay;
    }

    public int getSex() {
        return sex;
    }

    public double getMoney() {
        return money;
    }
}
