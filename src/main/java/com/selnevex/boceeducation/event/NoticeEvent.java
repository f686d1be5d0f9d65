package com.selnevex.boceeducation.event;

/**
 * Asks the player to play a file (a local path or a URL) with this title.
 */
public class NoticeEvent {
    private final String url;
    private final String title;

    public NoticeEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
