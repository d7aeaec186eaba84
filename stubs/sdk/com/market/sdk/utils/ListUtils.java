// Stand-in for the Mi Market SDK ListUtils (not served by any registry).
package com.market.sdk.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return d.a(list);
    }
}
