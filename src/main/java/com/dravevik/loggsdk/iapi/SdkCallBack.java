/*
 * Result callback whose failure carries an int code and a message.
 */
package com.dravevik.loggsdk.iapi;

public interface SdkCallBack<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
}
