package com.selnevex.boceeducation.event;

/**
 * Posted when a download has finished.
 */
public class DownloadCompleteEvent {
}
