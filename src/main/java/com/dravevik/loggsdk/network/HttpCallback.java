/*
 * Receives a LogHttpUtil post's outcome on the main thread: body text, or failure.
 */
package com.dravevik.loggsdk.network;

import java.io.IOException;

public interface HttpCallback {
    void onResponse(String content);

    /**
     * Also called when the server answers any status other than 200.
     */
    void onFailure(IOException e);
}
