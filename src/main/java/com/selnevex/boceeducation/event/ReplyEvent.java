/*
 * Carries one MoreReplyDetailsBean, fixed at construction, so a subscriber receives the whole
 * comment object.
 */
package com.selnevex.boceeducation.event;

import com.selnevex.boceeducation.bean.MoreReplyDetailsBean;

/**
 * Asks to reply to this comment.
 */
public class ReplyEvent {
    private final MoreReplyDetailsBean reply;

    public ReplyEvent(MoreReplyDetailsBean reply) {
        this.reply = reply;
    }

    public MoreReplyDetailsBean getReply() {
        return reply;
    }
}
