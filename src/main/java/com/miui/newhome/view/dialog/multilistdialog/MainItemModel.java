/*
 * Describes one main row of a multi-list dialog: icon, labels, click listener, display flags and
 * an optional list of sub rows. The constructor sets the core values and resets every flag. Each
 * setter changes one flag or the sub list and returns the same object, so calls can be chained
 * after construction.
 */
package com.miui.newhome.view.dialog.multilistdialog;

import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class MainItemModel implements Serializable {
    public Integer icon;
    public String text;
    public String content;
    public MultiListDialog2.OnItemClickListener listener;
    public boolean showArrow;
    public boolean selected;
    public boolean removeItem;
    /**
     * Held weakly so the model does not keep the view object alive; get() may return null once it
     * has been collected.
     */
    public WeakReference<ViewObject> viewObjectWeakReference;
    public List<SubItemModel> subItemModels;
    public boolean clickable = true;

    /**
     * Note the argument order: content comes before text.
     */
    public MainItemModel(Integer icon, String content, String text, MultiListDialog2.OnItemClickListener listener, ViewObject viewObject) {
        this.icon = icon;
        this.content = content;
        this.text = text;
        this.listener = listener;
        showArrow = false;
        selected = false;
        removeItem = false;
        clickable = true;
        subItemModels = null;
        viewObjectWeakReference = new WeakReference<>(viewObject);
    }

    public MainItemModel setClickRemoveItem(boolean isRemove) {
        removeItem = isRemove;
        return this;
    }

    public MainItemModel setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MainItemModel setDefaultSelected(boolean flag) {
        selected = flag;
        return this;
    }

    public MainItemModel setSubItemModel(List<SubItemModel> subItemModels0) {
        subItemModels = subItemModels0;
        return this;
    }

    public MainItemModel showArrowIcon(boolean isShow) {
        showArrow = isShow;
        return this;
    }
}
