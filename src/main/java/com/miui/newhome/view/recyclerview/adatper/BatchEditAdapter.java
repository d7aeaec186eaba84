/*
 * Recycler adapter that keeps edit-mode and select-all flags for batch editing. Each setter stores
 * its flag and then asks the base adapter to refresh every item through notifyChangedAll.
 */
package com.miui.newhome.view.recyclerview.adatper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;

public class BatchEditAdapter extends CommonRecyclerViewAdapter {

    private static final int EDIT_ALL_SELECT = 1;
    private static final int EDIT_ALL_UNSELECT = 0;

    private boolean isEditMode;
    private boolean isAllSelectedMode;

    public BatchEditAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public boolean isAllSelectedMode() {
        return isAllSelectedMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setAllSelectedMode(boolean allSelectedMode) {
        isAllSelectedMode = allSelectedMode;
        // The constant is passed whatever the new flag value is.
        notifyChangedAll(EDIT_ALL_SELECT);
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // The edit flag itself is handed to the refresh.
        notifyChangedAll(isEditMode);
    }

}
