package com.selnevex.boceeducation.event;

/**
 * Posted when something needs a logged-in user; the login screen opens.
 */
public class NeedLoginEvent {
}
