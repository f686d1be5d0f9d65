/*
 * Holds the logged-in user's account fields. Every field except id has a setter, so parts can
 * change in place. type and pay are Strings.
 */
package com.selnevex.boceeducation.bean;

public class UserBean {
    private String id;
    private String key;
    private String tel;
    private String nickname;
    private String img_url;
    /**
     * Kept as a String, so the codes in getType's comment must be compared as strings, for example
     * "2".equals(type), not as numbers.
     */
    private String type;
    private String pay;
    private double money;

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

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /** "2" teacher, "3" principal, anything else a parent. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** "1" while there is no payment password. */
    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
