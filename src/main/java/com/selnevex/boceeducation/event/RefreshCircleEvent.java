package com.selnevex.boceeducation.event;

/**
 * Posted when the user logs in, registers or logs out.
 */
public class RefreshCircleEvent {
}
