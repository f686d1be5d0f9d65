package com.selnevex.boceeducation.event;

/**
 * Asks to reply to the comment with this id.
 */
public class ReplyIdEvent {
    private final String id;

    public ReplyIdEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
