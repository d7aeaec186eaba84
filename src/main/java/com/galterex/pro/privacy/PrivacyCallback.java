/*
 * Listener for request lifecycle events; onStart and onFinish default to no-ops.
 */
package com.galterex.pro.privacy;

public interface PrivacyCallback {
    default void onStart() {

    }

    default void onFinish() {

    }
    void onFailure(String msg);
    void onSuccess(Object data);
}
