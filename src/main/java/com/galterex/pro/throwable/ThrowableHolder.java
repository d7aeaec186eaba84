/*
 * Abstract holder whose subclasses supply a throwable through a protected accessor.
 */
package com.galterex.pro.throwable;

public abstract class ThrowableHolder {
    protected ThrowableHolder() {}

    protected abstract Throwable getThrowable();
}
