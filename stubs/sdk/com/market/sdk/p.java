// Stand-in for the Mi Market SDK update info (not served by any registry).
package com.market.sdk;

public class p {
    /** Update description. */
    public String a;
    /** Version name. */
    public String b;
    /** Version code. */
    public int c;
}
