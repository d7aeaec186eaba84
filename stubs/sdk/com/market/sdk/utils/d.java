// Stand-in for the Mi Market SDK collection helper (not served by any registry).
package com.market.sdk.utils;

import java.util.Collection;

public class d {
    /** True when the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
