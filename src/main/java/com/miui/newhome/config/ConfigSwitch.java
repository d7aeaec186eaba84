/*
 * Holds one process-wide mutable flag that starts false until other code sets it.
 */
package com.miui.newhome.config;

public class ConfigSwitch {
    public static boolean enabled = false;
}
