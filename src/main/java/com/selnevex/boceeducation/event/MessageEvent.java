package com.selnevex.boceeducation.event;

/**
 * Posted when an order changed, so the bought services load again.
 */
public class MessageEvent {
}
