/*
 * Holds an HTTP method name that toString returns; the private constructor keeps instance creation
 * inside the class, and only GET is exposed.
 */
package com.galterex.pro.http;

public class HttpMethod {
    public static final HttpMethod GET = new HttpMethod("GET");

    static {
        new HttpMethod("POST");
    }

    private final String method;

    private HttpMethod(String name) {
        this.method = name;
    }

    @Override
    public String toString() {
        return this.method;
    }
}
