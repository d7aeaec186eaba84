/*
 * Wraps an HTTP status code and the "code" field parsed from a JSON response body. The constructor
 * throws JSONException when the body is not JSON or lacks that field.
 */
package com.xiaomi.youpin.httpdnscore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpDns 服务端响应
 */
class ServerResponse {

    private int statusCode;

    /**
     * 服务端返回错误码 code
     */
    private String errorCode;

    ServerResponse(int statusCode, String body) throws JSONException {
        this.statusCode = statusCode;
        JSONObject jsonResp = new JSONObject(body);
        this.errorCode = jsonResp.getString("code");
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
