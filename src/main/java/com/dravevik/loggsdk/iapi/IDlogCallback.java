/*
 * Result callback: onSuccess carries the data and onFail carries a message.
 */
package com.dravevik.loggsdk.iapi;

public interface IDlogCallback<T> {
    void onSuccess(T data);

    void onFail(String message);
}
