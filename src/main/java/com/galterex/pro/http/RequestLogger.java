/*
 * Static helpers that send fixed request-lifecycle messages to the shared Logger under one tag;
 * the exception variant passes the throwable as an extra message argument.
 */
package com.galterex.pro.http;

public class RequestLogger {
    private static final String TAG = "com.galterex.pro.s8.d";

    public static void logRequestStarted() {
        Logger.getInstance().log(TAG, "Request started. ");
    }

    public static void logRequestSucceeded() {
        Logger.getInstance().log(TAG, "Request successed. ");
    }

    public static void logRequestException(Throwable e) {
        Logger.getInstance().log(TAG, "Request exception. ", e);
    }
}
