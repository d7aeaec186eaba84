/*
 * Base for list screens with a multi-select edit mode; a subclass supplies the adapter,
 * recyclerView and the real delete and clear work through four abstract hooks. setContentView
 * wires the edit, clear and delete buttons and creates the selection set, so it must run before
 * any click or updateSelection call. The adapter reports each toggle through updateSelection,
 * which keeps selectedItems and the delete button label in step. Confirming the delete dialog
 * calls onDeleteSelected, and onDeleteSuccess then removes the selected items and leaves edit
 * mode.
 */
package com.miui.newhome.business.ui.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.util.HashSet;
import java.util.Set;

import miuix.appcompat.app.k;

public abstract class BatchEditActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Flipped by the edit button and the back key; through setEditMode it drives the edit menu,
     * the edit button label and the adapter.
     */
    public boolean editMode;
    public Set<ViewObject> selectedItems;
    /**
     * Holds whatever count the last updateSelection caller passed, not the size of selectedItems;
     * the delete dialog text and the delete guard read it.
     */
    public int selectedCount;

    protected RecyclerView recyclerView;
    /**
     * Set back on recyclerView by onDeleteSuccess before items are removed, so the removals
     * animate with it; ignored while null.
     */
    protected RecyclerView.ItemAnimator itemAnimator;
    protected BatchEditAdapter adapter;

    private LinearLayout editMenu;
    private TextView editButton;
    private TextView clearEmptyButton;
    private TextView deleteButton;

    /**
     * Runs when the delete dialog is confirmed; onDeleteSuccess holds the local cleanup for after
     * the deletion.
     */
    protected abstract void onDeleteSelected();

    protected abstract void onClearAll();

    protected abstract void onEditHidden();

    /**
     * Runs each time updateSelection gets a count of 0, and each time edit mode is switched off
     * while an adapter is set.
     */
    protected abstract void onSelectionEmpty();


    /**
     * Clears the count and the set before setEditMode(false), so the label reset matches an empty
     * selection; selectedItems must already exist.
     */
    private void resetEditState() {
        editMode = false;
        selectedCount = 0;
        selectedItems.clear();
        setEditMode(editMode);
    }

    private void hideEditEntry() {
        setEditButtonVisibility(View.INVISIBLE);
        onEditHidden();
    }

    private void initView() {
        editButton = findViewById(R.id.edit);
        editMenu = findViewById(R.id.edit_menu);
        clearEmptyButton = findViewById(R.id.edit_clear_empty);
        deleteButton = findViewById(R.id.edit_delete);

        // Without the edit button the activity finishes and returns before the listeners and the
        // selection set exist, which is why onDestroy checks selectedItems for null.
        if (editButton == null) {
            finish();
            return;
        }

        editButton.setOnClickListener(this);
        clearEmptyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        selectedItems = new HashSet<>();
    }

    public void showDeleteDialog() {
        k.b builder = new k.b(this);
        builder.b(getString(R.string.dialog_delete));
        // The message is formatted with selectedCount, so 3 selected items give the 3-item text;
        // the cancel side has no listener and keeps the selection.
        builder.a(getString(R.string.edit_delete_message, selectedCount));
        builder.d(R.string.dialog_delete, (dialog, which) -> onDeleteSelected());
        builder.b(R.string.setting_dialog_cancel, null);
        builder.a(true);
        k dialog = builder.a();
        // Any exception from showing or styling is swallowed, and selection and edit state stay
        // unchanged.
        try {
            dialog.show();
            styleDeleteButton(dialog);
        } catch (Exception ignored) {
        }
    }

    public void showClearAllDialog() {
        k.b builder = new k.b(this);
        builder.b(getString(R.string.edit_clear_empty));
        builder.a(getString(R.string.edit_delete_all_message));
        builder.d(R.string.edit_delete_all, (dialog, which) -> onClearAll());
        // The clear button has already put the adapter in all-selected mode; cancelling by button
        // or by back or an outside tap undoes it and passes a null item with count 0, which resets
        // the label and fires onSelectionEmpty without touching selectedItems.
        builder.b(R.string.setting_dialog_cancel, (dialog, which) -> {
            adapter.setAllSelectedMode(false);
            updateSelection(null, false, 0);
        });
        builder.a((DialogInterface.OnCancelListener) dialog -> {
            adapter.setAllSelectedMode(false);
            updateSelection(null, false, 0);
        });
        builder.a(true);
        k dialog = builder.a();
        try {
            dialog.show();
            styleDeleteButton(dialog);
        } catch (Exception ignored) {
        }
    }

    public void clearSelection() {
        resetEditState();
    }

    /**
     * Same reset as clearSelection, then the edit button is hidden and the subclass is told
     * through onEditHidden.
     */
    public void cancelEdit() {
        resetEditState();
        hideEditEntry();
    }

    @Override
    public void onBackPressed() {
        // In edit mode back only leaves edit mode; a later back finishes the activity.
        if (editMode) {
            setEditMode(!editMode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // Each tap flips the mode and starts it with an empty selection.
                editMode = !editMode;
                selectedCount = 0;
                selectedItems.clear();
                setEditMode(editMode);
                break;
            case R.id.edit_clear_empty:
                adapter.setAllSelectedMode(true);
                showClearAllDialog();
                break;
            case R.id.edit_delete:
                // A count of 0 opens no dialog, so onDeleteSelected never runs for an empty
                // selection.
                if (selectedCount > 0) {
                    showDeleteDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    protected void onDeleteSuccess() {
        ToastUtil.show(BatchEditActivity.this, R.string.dialog_post_delete_success);
        if (recyclerView != null && itemAnimator != null) {
            recyclerView.setItemAnimator(itemAnimator);
        }

        // Removal comes before resetEditState because that call clears the set these items come
        // from.
        for (ViewObject viewTag : selectedItems) {
            viewTag.remove();
        }

        resetEditState();

        // Once the adapter list is empty nothing is left to edit, so the edit entry is hidden.
        if (adapter != null && adapter.getList().size() == 0) {
            hideEditEntry();
        }
    }

    private void styleDeleteButton(k dialog) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(getColor(R.color.dialog_delete_text));
            button.setBackgroundResource(R.drawable.selector_shape_dialog_delete);
        }
    }

    public void updateSelection(ViewObject data, boolean selected, int selectedCount) {
        // The count is stored as given; the set changes only for a non-null item, so a null item
        // updates just the count and the label.
        this.selectedCount = selectedCount;
        if (data != null) {
            if (selected) {
                selectedItems.add(data);
            } else {
                selectedItems.remove(data);
            }
        }

        if (selectedCount == 0) {
            deleteButton.setText(getString(R.string.dialog_delete));
            deleteButton.setTextColor(getColor(R.color.black_30));
            onSelectionEmpty();
        } else {
            // For a count of 2 the label becomes the delete text followed by （2） in full-width
            // parentheses, in the theme color.
            deleteButton.setText(getString(R.string.dialog_delete) + "（" + selectedCount + "）");
            deleteButton.setTextColor(getColor(R.color.theme_color));
        }
    }

    private void setEditMode(boolean inEditMode) {
        editMode = inEditMode;
        // With no adapter only the flag is stored; buttons, menu and adapter stay as they were.
        if (adapter == null) {
            return;
        }

        // In edit mode the edit button shows the cancel text; leaving edit mode also greys the
        // delete label and fires onSelectionEmpty.
        editButton.setText(inEditMode ? R.string.setting_dialog_cancel : R.string.user_edit_avatar);
        editMenu.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        if (!inEditMode) {
            deleteButton.setText(getString(R.string.dialog_delete));
            deleteButton.setTextColor(getColor(R.color.black_30));
            onSelectionEmpty();
        }
        adapter.setEditMode(inEditMode);
    }

    protected void setEditButtonVisibility(int visibility) {
        if (editButton != null) {
            editButton.setVisibility(visibility);
        }
    }
}
