/*
 * Read-only key lookup that JsonParams.copyParams uses to copy chosen keys.
 */
package com.miui.newhome.statistics;

public interface ParamSource {
    boolean contains(String key);

    String getString(String key);

    Object get(String key);
}
