/*
 * Holds one mutable String, read directly or through its getter and setter.
 */
package com.miui.newhome.business.ui.follow;

/**
 * 值传递器
 */

public class ValueHolder {
    public String value;

    public void setValue(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
