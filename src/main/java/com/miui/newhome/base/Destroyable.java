/*
 * Release hook whose default destroy does nothing, so implementers override it only when needed.
 */
package com.miui.newhome.base;

/**
 * 用于管理释放
 */
public interface Destroyable {
    default void destroy() {
    }
}
