/*
 * Holds one sub row of a dialog entry: icon, content, text, click listener and whether choosing it
 * removes the item. The constructor sets every value and replaces the default true for removeItem.
 */
package com.miui.newhome.view.dialog.multilistdialog;

import java.io.Serializable;

public class SubItemModel implements Serializable {
    public Integer icon;
    public String text;
    public String content;
    public MultiListDialog2.OnItemClickListener listener;
    public boolean removeItem = true;

    public SubItemModel(Integer icon, String content, String text, boolean removeItem, MultiListDialog2.OnItemClickListener listener) {
        this.icon = icon;
        this.content = content;
        this.text = text;
        this.removeItem = removeItem;
        this.listener = listener;
    }
}
