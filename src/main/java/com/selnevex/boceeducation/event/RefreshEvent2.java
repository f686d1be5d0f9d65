package com.selnevex.boceeducation.event;

/**
 * Posted when a service has been paid for.
 */
public class RefreshEvent2 {
}
