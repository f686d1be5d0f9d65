/*
 * Carries two integer message counts, set together by its single constructor and readable or
 * replaceable afterwards.
 */
package com.selnevex.boceeducation.bean;

public class MeassageCountBean {

    /**
     * Declared before the fields it assigns, which Java allows; there is no empty constructor.
     */
    public MeassageCountBean(int sys_num, int topic_num) {
        this.sys_num = sys_num;
        this.topic_num = topic_num;
    }

    private int sys_num;
    private int topic_num;

    public int getSys_num() {
        return sys_num;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public void setSys_num(int sys_num) {
        this.sys_num = sys_num;
    }

    public void setTopic_num(int topic_num) {
        this.topic_num = topic_num;
    }
}
