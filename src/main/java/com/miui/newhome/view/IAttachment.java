/*
 * Single-method dismissal contract, implemented by InstallShortcutPopupWindow.
 */
package com.miui.newhome.view;

public interface IAttachment {
    void onDismiss(boolean isUser);
}
