// Stand-in for the Xiaomi account SDK request error AuthenticationFailureException (not served by any registry).
package com.xiaomi.accountsdk.request;

public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
