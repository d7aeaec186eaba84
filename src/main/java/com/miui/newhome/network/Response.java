/*
 * Holds a decoded server reply: a payload of type T plus a numeric code, message and result text,
 * with constants naming the codes callers compare against.
 */
package com.miui.newhome.network;

import java.io.Serializable;

public class Response<T> implements Serializable {
    public T data;
    /**
     * RESPONSE_CODE_OK (0) marks success, and client-side failures use values from -10001 down to
     * -10004.
     */
    public int code;
    public String msg;
    public String result;

    public static final int RESPONSE_CODE_OK = 0;
    public static final int RESPONSE_CODE_FAIL = -1;
    public static final int RESPONSE_CODE_NOT_USABLE = -2;

    public static final int RESPONSE_VERSION_NOT_SUPPORTED = 2000; // 版本不支持
    public static final int RESPONSE_FREQUENCY_CONTROL = 2001; // 频率管控

    public static final int RESPONSE_CODE_CLINT_BASE = -10001; // 所以和客户端有关的都是负数的1开头
    public static final int RESPONSE_CODE_CLINT_NETWORK = -10002;
    public static final int RESPONSE_CODE_CLINT_TIMEOUT = -10003; // 链接超时
    public static final int RESPONSE_CODE_CLINT_UNKNOWN = -10004;

    public static final String TAG_FREQUENCY_CONTROL = "TAG_FREQUENCY_CONTROL";

}
