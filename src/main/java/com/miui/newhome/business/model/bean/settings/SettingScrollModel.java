/*
 * Maps the four scroll-hide modes to string resource ids and wraps a chosen mode together with its
 * resource id. The two is-methods report which bars that mode hides.
 */
package com.miui.newhome.business.model.bean.settings;

import android.util.SparseArray;

import com.qxr.feed.R;

import java.io.Serializable;

public class SettingScrollModel implements Serializable {
    public static final int HIDE_TOP_SEARCH = 0;
    public static final int HIDE_BOTTOM_NAV = 1;
    public static final int HIDE_BOTH = 2;
    public static final int HIDE_NO = 3;

    private static SparseArray<Integer> sArray = new SparseArray<>();

    static {
        sArray.put(HIDE_TOP_SEARCH, R.string.setting_scroll_type0);
        sArray.put(HIDE_BOTTOM_NAV, R.string.setting_scroll_type1);
        sArray.put(HIDE_BOTH, R.string.setting_scroll_type2);
        sArray.put(HIDE_NO, R.string.setting_scroll_type3);
    }


    private int index;
    private int valueId;

    public SettingScrollModel(int index, int valueId) {
        this.index = index;
        this.valueId = valueId;
    }


    public static SettingScrollModel getModelByIndex(int idx) {
        // The default of -1 marks an unknown index, and Android resource ids are positive, so any
        // index outside 0 to 3 returns null and callers must null-check the result.
        int id = sArray.get(idx, -1);
        if(id >= 0){
            return new SettingScrollModel(idx, id);
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public int getValueId() {
        return valueId;
    }

    public boolean isHideBottomNav(){
        // Tests the raw numbers 1 and 2, which match HIDE_BOTTOM_NAV and HIDE_BOTH. HIDE_BOTH
        // makes both this method and isHideTopSearch return true, and HIDE_NO makes both false.
        return index == 1 || index == 2;
    }

    public boolean isHideTopSearch(){
        return index == 0 || index == 2;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }


}
