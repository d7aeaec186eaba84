// Stand-in for the Xiaomi account SDK request error AccessDeniedException (not served by any registry).
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
