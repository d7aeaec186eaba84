/*
 * Declares a single prefetch callback for objects that can preload content.
 */
package com.galterex.pro.feed5;

public interface Prefetchable {

    /**
     * 进行预加载
     */
    void prefetch();
}
