/*
 * Adds batch-edit selection to a followed-user row built on the circle view object. When the
 * adapter is a BatchEditAdapter, it decides edit mode and select-all mode. Full binds read those
 * modes; partial binds react to a Boolean payload carrying the new edit mode, or an Integer
 * payload for a select-all change. Selections sit in a static map keyed by user id and shared by
 * all instances, and outside edit mode a row click goes to the subclass's onItemClicked.
 */
package com.miui.newhome.business.ui.settings.listcomponent;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.ui.listcomponets.follow.BaseCircleViewObject;
import com.miui.newhome.view.LinearLayoutIntercept;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public abstract class BatchEditViewObject<T extends BatchEditViewObject.ViewHolder> extends BaseCircleViewObject<T> {
    /**
     * Shared across every instance, so a row rebound after recycling gets its check mark back. It
     * is cleared when edit mode ends or select-all is turned off.
     */
    private static ArrayMap<String, Boolean> mCheckedMap = new ArrayMap<>();
    /**
     * Protected and possibly unassigned; subclasses set it, and setCloseButtonVisible does nothing
     * while it is null.
     */
    protected View mCloseButton;
    private FollowUserModel mModel;
    private boolean isChecked;
    private BatchEditAdapter mAdapter;

    public BatchEditViewObject(Context context, FollowUserModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mModel = data;
    }

    /**
     * Cached only when the adapter is a BatchEditAdapter; otherwise both mode checks return false.
     */
    private BatchEditAdapter getEditAdapter() {
        if (mAdapter == null) {
            CommonRecyclerViewAdapter commonRecyclerViewAdapter = getAdapter();
            mAdapter = commonRecyclerViewAdapter instanceof BatchEditAdapter ? (BatchEditAdapter) commonRecyclerViewAdapter : null;
        }
        return mAdapter;
    }

    private boolean isAllEditMode() {
        mAdapter = getEditAdapter();
        return mAdapter != null && mAdapter.isAllSelectedMode();
    }

    private boolean isEditMode() {
        mAdapter = getEditAdapter();
        return mAdapter != null && mAdapter.isEditMode();
    }

    private void setCloseButtonVisible(boolean isEditMode) {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * In edit mode the root intercepts child touches, so a tap toggles the box, records id→flag
     * and raises the batch-delete action. Otherwise the subclass handles the click.
     */
    private void setItemClickListener(T viewHolder, boolean isEditMode) {
        viewHolder.mRootLayout.setInterceptTouch(isEditMode);
        viewHolder.mRootLayout.setOnClickListener(view -> {
            if (isEditMode) {
                isChecked = !viewHolder.cb.isChecked();
                viewHolder.cb.setChecked(isChecked);
                mCheckedMap.put(mModel.getId(), isChecked);
                raiseAction(R.id.action_batch_delete, mModel);
            } else {
                onItemClicked();
            }
        });
    }

    /**
     * Called for taps outside edit mode.
     */
    public abstract void onItemClicked();

    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void onBindViewHolder(T holder) {
        super.onBindViewHolder(holder);
        boolean isEditMode = isEditMode();
        holder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Select-all checks every box; otherwise a user id absent from the map shows unchecked.
        if (isAllEditMode()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(mModel != null ? mCheckedMap.getOrDefault(mModel.getId(), false) : false);
        }
        setCloseButtonVisible(isEditMode);
        setItemClickListener(holder, isEditMode);
    }

    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        if (payloads != null && payloads.get(0) != null) {

            Object payload = payloads.get(0);

            boolean isEditMode = isEditMode();
            if (payload instanceof Boolean) {
                // Unlike the full bind, this takes the edit mode from the payload itself, so the
                // row follows the mode being announced.
                isEditMode = (Boolean) payload;
                holder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                holder.cb.setChecked(false);
                isChecked = false;
                setCloseButtonVisible(isEditMode);
                if (!isEditMode) {
                    mCheckedMap.clear();
                }

            } else if (payload instanceof Integer) {
                // Integer payloads mean select-all changed; turning it off drops all stored
                // selections.
                boolean isCheckAll = isAllEditMode();
                holder.cb.setChecked(isCheckAll);
                if (!isCheckAll) {
                    mCheckedMap.clear();
                }
            }
            // The listener is rebuilt for both payload types so its captured mode matches the
            // row's new state.
            setItemClickListener(holder, isEditMode);
        }
    }

    public static class ViewHolder extends BaseCircleViewObject.ViewHolder {
        CheckBox cb;
        LinearLayoutIntercept mRootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb);
            mRootLayout = itemView.findViewById(R.id.root);
        }
    }
}
