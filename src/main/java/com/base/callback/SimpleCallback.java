/*
 * Same contract as ResultCallback with nothing added: onSuccess() required, onFailure(msg)
 * optional.
 */
package com.base.callback;

public abstract class SimpleCallback extends ResultCallback {
}
