/*
 * Enum with two color modes, dark and light.
 */
package com.miui.newhome.view.gestureview.header;

public enum ColorMode {
    DARK,
    LIGHT
}
