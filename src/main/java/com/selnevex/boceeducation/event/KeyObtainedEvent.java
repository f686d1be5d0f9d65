package com.selnevex.boceeducation.event;

/**
 * Posted once the backend's key is stored in UserSession.
 */
public class KeyObtainedEvent {
}
