/*
 * Optional module-name accessors whose defaults store nothing and return null, so implementers
 * override only what they track.
 */
package com.miui.newhome.util;

public interface IModule {
    default String getModule() {
        return null;
    }

    default void setModule(String module) {
    }

    default String getPreModule() {
        return null;
    }

    default void setPreModule(String module) {
    }
}
