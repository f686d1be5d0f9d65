/*
 * Holds one page of comments: an int sum and a list of MoreReplyDetailsBean entries.
 */
package com.selnevex.boceeducation.bean;

import java.util.List;

public class TopicDetailsCommentBean {
    private int sum;
    private List<MoreReplyDetailsBean> info;

    public int getSum() {
        return sum;
    }

    public List<MoreReplyDetailsBean> getInfo() {
        return info;
    }
}
