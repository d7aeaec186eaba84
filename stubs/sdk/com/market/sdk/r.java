// Stand-in for the Mi Market SDK update listener (not served by any registry).
package com.market.sdk;

public interface r {
    /** status and the update found, or null when there is none. */
    void a(int status, p updateInfo);
}
