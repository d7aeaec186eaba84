/*
 * Exposes a holder's protected throwable to callers, since same-package code may invoke it.
 */
package com.galterex.pro.throwable;

public final class ThrowableUtils {
    public static Throwable unwrap(ThrowableHolder throwableHolder) {
        return throwableHolder.getThrowable();
    }
}
