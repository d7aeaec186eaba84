// Stand-in for the Xiaomi account SDK request error CipherException (not served by any registry).
package com.xiaomi.accountsdk.request;

public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }
}
