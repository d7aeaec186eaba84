/*
 * Carries a list of MiVideoModel items on top of HomeBaseModel; its toString prints the list,
 * which calls each item's toString and so shows the titles, or "null" when no list is set.
 */
package com.miui.home.feed.model.bean.mivideo;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class MiVideoColumnModel extends HomeBaseModel {
    private List<MiVideoModel> miVideoItems;

    public MiVideoColumnModel() {
    }

    public List<MiVideoModel> getMiVideoItems() {
        return this.miVideoItems;
    }

    public void setMiVideoItems(List<MiVideoModel> miVideoItems) {
        this.miVideoItems = miVideoItems;
    }

    @Override
    public String toString() {
        return "MiVideoColumnModel{miVideoItems=" + this.miVideoItems + "}";
    }
}
