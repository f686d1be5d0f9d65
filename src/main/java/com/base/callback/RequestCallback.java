/*
 * An empty ResultCallback subtype: implement onSuccess(), optionally override onFailure(msg).
 */
package com.base.callback;

public abstract class RequestCallback extends ResultCallback {
}
