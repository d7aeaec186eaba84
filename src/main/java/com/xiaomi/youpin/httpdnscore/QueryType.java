package com.xiaomi.youpin.httpdnscore;

/**
 * What a TaskThread asks the server for.
 */
enum QueryType {
    /** The addresses of one host. */
    QUERY_HOST
}
