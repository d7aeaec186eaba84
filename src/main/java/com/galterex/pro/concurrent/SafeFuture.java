/*
 * A FutureTask meant to be completed through set, since its callable throws if it is ever run; get
 * turns any failure, including cancellation and interruption, into a null result.
 */
package com.galterex.pro.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class SafeFuture<V> extends FutureTask<V> {
    public SafeFuture() {
        super(new Callable<V>() {
            @Override // java.util.concurrent.Callable
            public V call() {
                throw new IllegalStateException("this should never be called");
            }
        });
    }

    @Override
    public V get() {
        try {
            return super.get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void set(V v) {
        super.set(v);
    }
}
