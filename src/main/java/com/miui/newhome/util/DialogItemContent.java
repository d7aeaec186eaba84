/*
 * Plain serializable holder for one dialog row: the text shown to the user, a type tag and the
 * value behind it.
 */
package com.miui.newhome.util;

import java.io.Serializable;

/**
 * DialogItem所显示的内容
 */
public class DialogItemContent implements Serializable {
    public String visibleContent;//显示名
    public String type;
    public String value;//内容值

    public DialogItemContent(String visibleContent, String type, String value) {
        this.visibleContent = visibleContent;
        this.type = type;
        this.value = value;
    }
}
