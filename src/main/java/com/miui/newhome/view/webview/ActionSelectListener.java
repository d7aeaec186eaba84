/*
 * Callback for a selection menu action, given the item title and the selected text.
 */
package com.miui.newhome.view.webview;

public interface ActionSelectListener {

    void onClick(String title, String text);
}
