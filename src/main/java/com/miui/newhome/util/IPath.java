/*
 * Optional accessors for tracking path, previous path and item root type; the defaults store
 * nothing and return null until an implementer overrides them.
 */
package com.miui.newhome.util;

public interface IPath {
    default String getOneTrackPath() {
        return null;
    }

    default void setOneTrackPath(String path) {
    }

    default String getPreOneTrackPath() {
        return null;
    }

    default void setPreOneTrackPath(String path) {
    }

    default String getItemRootType() {
        return null;
    }

    default void setItemRootType(String path) {
    }

}
