/*
 * Holds a list of MiVideoModel items on top of HomeBaseModel and is the parent of MiVideoTwoModel
 * and MiVideoThreeModel. The list reference is stored as given, with no copy.
 */
package com.miui.home.feed.model.bean.mivideo;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class MiVideoBaseModel extends HomeBaseModel {
    private List<MiVideoModel> miVideoItems;

    public MiVideoBaseModel() {
    }

    public List<MiVideoModel> getMiVideoItems() {
        return this.miVideoItems;
    }

    public void setMiVideoItems(List<MiVideoModel> miVideoItems) {
        this.miVideoItems = miVideoItems;
    }

    @Override
    public String toString() {
        return "MiVideoTwoModel{miVideoItems=" + this.miVideoItems + "}";
    }
}
