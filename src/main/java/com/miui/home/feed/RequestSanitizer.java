/*
 * Strips the deviceId parameter from a request in place and returns that same request.
 */
package com.miui.home.feed;

import com.miui.newhome.network.Request;

public class RequestSanitizer {
    /** 去除设备ID */
    public static Request removeDeviceId(Request request) {
        request.remove("deviceId");
        return request;
    }
}
