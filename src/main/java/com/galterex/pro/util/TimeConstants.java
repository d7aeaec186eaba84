/*
 * Conversion factor for turning seconds into milliseconds.
 */
package com.galterex.pro.util;

public final class TimeConstants {
    public static final long MS_PER_SECOND = 1000L;

    private TimeConstants() {
    }
}
