/*
 * Maps a pull-refresh choice indexed 0 to 2 to its string resource id through a static table. It
 * builds index and resource-id pairs either from an index or from two enable flags.
 */
package com.miui.newhome.business.model.bean.settings;

import android.util.SparseArray;

import com.qxr.feed.R;

import java.io.Serializable;

public class SettingPullModel implements Serializable {
    private static SparseArray<Integer> sArray = new SparseArray<>();

    static {
        sArray.put(0, R.string.setting_refresh_type1);
        sArray.put(1, R.string.setting_refresh_type2);
        sArray.put(2, R.string.setting_refresh_type3);
    }

    private int index;
    private int valueId;

    public SettingPullModel(int index, int valueId) {
        this.index = index;
        this.valueId = valueId;
    }


    /**
     * Only the flag combination picks the index: both true gives 2, pull off with slide on gives
     * 1, and every other case gives 0, including pull on with slide off.
     */
    public static SettingPullModel getModelByEnable(boolean enablePull, boolean enableSlide) {
        int idx = 0;
        if (enablePull && enableSlide) {
            idx = 2;
        } else if (!enablePull && enableSlide) {
            idx = 1;
        }
        return getModelByIndex(idx);
    }

    public static SettingPullModel getModelByIndex(int idx) {
        // Out-of-range indexes fall back to 0, so sArray.get never returns null and unboxing it
        // into int cannot fail; for example, -1 and 3 both yield the first entry.
        if (idx < 0 || idx >= sArray.size()) {
            idx = 0;
        }
        int id = sArray.get(idx);
        return new SettingPullModel(idx, id);
    }

    public int getIndex() {
        return index;
    }

    public int getValueId() {
        return valueId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }
}
