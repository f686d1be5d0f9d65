/*
 * Adds nothing to ResultCallback; subclasses implement onSuccess() and may override
 * onFailure(msg).
 */
package com.base.callback;

public abstract class ActionCallback extends ResultCallback {
}
