/*
 * Declares one callback that takes an integer position and a starting alpha value.
 */
package com.miui.newhome.view;

public interface ChangeAlphaListener {
    void onChange(int position, float fromAlpha);

}
