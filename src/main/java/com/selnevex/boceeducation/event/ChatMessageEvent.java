package com.selnevex.boceeducation.event;

/**
 * Asks to reply to a circle message: who wrote it, its id and its type.
 */
public class ChatMessageEvent {
    private final String name;
    private final String id;
    private final int type;

    public ChatMessageEvent(String name, String id, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
