// Stand-in for the Xiaomi account SDK request error InvalidResponseException (not served by any registry).
package com.xiaomi.accountsdk.request;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
