/*
 * Computes an initial HashMap capacity large enough for an expected entry count to fit under the
 * default 0.75 load factor.
 */
package com.miui.newhome.util;

public class MapUtils {
    private static final float DEFAULT_LOAD_FACTOR = 0.75F;

    private MapUtils() {
    }

    /**
     * Divides by the load factor and adds one, and the int cast drops the fraction: 12 gives 12 /
     * 0.75 + 1 = 17, and 10 gives 14.33 + 1, which becomes 14.
     */
    public static int getHashMapWithExpectedSize(int expectedSize) {
        return (int) (expectedSize / DEFAULT_LOAD_FACTOR + 1.0F);
    }
}
