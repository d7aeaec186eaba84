/*
 * Reasons for showing a floating window, passed to IFloatWindow.show to choose how it appears.
 */
package com.miui.newhome.view.floatwindow;

public enum ShowType {
    TYPE_BACK_HOME, TYPE_NEWHOME_SHOW, TYPE_USER
}
