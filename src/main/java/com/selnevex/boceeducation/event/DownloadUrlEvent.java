/*
 * Carries one download URL, fixed at construction, to event subscribers.
 */
package com.selnevex.boceeducation.event;

public class DownloadUrlEvent {
    private final String url;

    public DownloadUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
