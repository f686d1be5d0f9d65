/*
 * Holds no data; subscribers react to its type alone.
 */
package com.selnevex.boceeducation.event;

public class ServiceReloadEvent {
}
