/*
 * Renders a favourite or followed feed entry with an author header, close and follow buttons, and
 * a checkbox for batch editing, filled from a HomeBaseModel in onBindViewHolder. Edit and
 * select-all state come from the adapter when it is a BatchEditAdapter. The partial-bind overload
 * handles two payloads: a Boolean means edit mode was entered or left, and an Integer means
 * select-all changed. Check marks live in a map shared by every instance and keyed by model id, so
 * a recycled row gets its box back on rebind. A root click either toggles the box and raises the
 * batch-delete action, or raises the item-clicked action.
 */
package com.miui.newhome.business.ui.settings.listcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.follow.BaseFollowViewObject;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.LinearLayoutIntercept;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseFavourViewObject<T extends BaseFavourViewObject.ViewHolder> extends BaseFollowViewObject<T> {
    /**
     * Weak so this object does not keep a recycled holder alive; getViewHolder reads it back.
     */
    private WeakReference<BaseFavourViewObject.ViewHolder> holderRef;
    private BatchEditAdapter editAdapter;
    /**
     * Static, so selections survive row recycling and are seen by all items of this class. Entries
     * map an id to its checked flag. The map is cleared when edit mode ends, or when an Integer
     * payload arrives while select-all is off.
     */
    private static ArrayMap<String, Boolean> checkedMap = new ArrayMap<>();
    private HomeBaseModel model;
    private boolean checked;

    public BaseFavourViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The adapter is cached only once it is a BatchEditAdapter. Otherwise the field stays null,
     * the lookup repeats on the next call, and both mode checks report false.
     */
    private BatchEditAdapter getEditAdapter() {
        if (editAdapter == null) {
            CommonRecyclerViewAdapter commonRecyclerViewAdapter = getAdapter();
            editAdapter = commonRecyclerViewAdapter instanceof BatchEditAdapter ? (BatchEditAdapter) commonRecyclerViewAdapter : null;
        }
        return editAdapter;
    }

    private boolean isAllEditMode() {
        editAdapter = getEditAdapter();
        return editAdapter != null && editAdapter.isAllSelectedMode();
    }

    private boolean isEditMode() {
        editAdapter = getEditAdapter();
        return editAdapter != null && editAdapter.isEditMode();
    }

    /**
     * Returns null when no holder has been bound or the weak reference has been cleared.
     */
    public View getCloseButton() {
        T holder = getViewHolder();
        if (holder != null)
            return holder.closeButton;
        else
            return null;
    }

    /**
     * Holds the result of the last toggle made by a root click, or false after an edit-mode
     * payload; select-all does not update it.
     */
    public boolean isChecked(){
        return checked;
    }
    @Override
    public void onBindViewHolder(T holder) {
        super.onBindViewHolder(holder);
        this.holderRef = new WeakReference<>(holder);
        boolean isEditMode = isEditMode();
        model = (HomeBaseModel) data;
        FollowAbleModel role = model.getFollowableRole();
        // Cleared first because holders are reused: a row whose author is not followable must not
        // keep the previous row's header listener.
        holder.headerInfoLayout.setOnClickListener(null);
        holder.headerInfoLayout.setClickable(false);
        if (role != null) {
            if (role.isFollowAble)
                holder.headerInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        raiseAction(R.id.cl_header, model);
                    }
                });
            ImageLoader.loadCircleImageWithStroke(getContext(), model.getFollowableRole().getAvatar(), R.drawable.default_avatar, holder.userAvatar.getAvatar());
            String name = role.getName();
            holder.userName.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.xiaomi_user) : name);
            // Negative publish times are clamped to 0 before formatting. When the formatter
            // returns an empty string, the "just now" text is shown instead.
            long time = model.getPublishTime() > 0 ? model.getPublishTime() : 0;
            String ttsTime = DateUtil.format(getContext(), time);
            if (TextUtils.isEmpty(ttsTime))
                ttsTime = getContext().getResources().getString(R.string.just_now);
            holder.time.setText(ttsTime);
        }
        holder.closeButton.setOnClickListener(v -> {
            raiseAction(R.id.item_action_delete, model);
        });
        // Hidden on the mccMain-follow path and while editing; an ordinary list outside edit mode
        // shows it.
        holder.closeButton.setVisibility(!TextUtils.equals(getStringExtraValue("nh_path"), "mccMain-follow")
                && !isEditMode ? View.VISIBLE : View.GONE);
        // Only items of type "recommend" get a follow button, and it raises the follow action with
        // the role.
        if (TextUtils.equals(mData.getItemType(), "recommend")) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    raiseAction(R.id.item_action_follow, mData.getFollowableRole());
                }
            });
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        // The box appears only in edit mode. Select-all then forces it on; otherwise the stored
        // flag is restored, and an id that was never toggled shows false.
        holder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // cb 显示
        if (isAllEditMode()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(model != null ? checkedMap.getOrDefault(model.getId(), false) : false);
        }
        setItemClickListener(holder, isEditMode);

        // Mark-as-read is enabled only on the mccMain-follow path, the same path that hides the
        // close button.
        setMarkReadEnable(TextUtils.equals(getStringExtraValue("nh_path"), "mccMain-follow"));
    }

    @Override
    protected void updateFollowViewStatus(T holder) {
        // Shows the follow button only while the follow status is 0.
        holder.followButton.setVisibility(mData.getFollowableRole().getFollowStatus() == 0
                ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public T getViewHolder() {
        return holderRef != null ? (T) holderRef.get() : null;
    }

    @Override
    public void onBindViewHolder(T viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        // Only the first payload is examined; a null first entry skips all partial updates.
        if (payloads != null && payloads.get(0) != null) {

            Object payload = payloads.get(0);
            boolean isEditMode = isEditMode();

            // The Boolean's own value is not read here; the mode comes from the adapter. Either
            // transition unchecks this row, and leaving edit mode also clears every stored
            // selection.
            if (payload instanceof Boolean) {
                viewHolder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                viewHolder.closeButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                // 进入或者退出编辑状态
                viewHolder.cb.setChecked(false);
                checked = false;
                if (!isEditMode) {
                    checkedMap.clear();
                }

            } else if (payload instanceof Integer) {
                // An Integer payload signals a select-all change. With select-all on, every box is
                // checked; with it off, the box is unchecked and all stored selections are
                // dropped.
                boolean isCheckAll = isAllEditMode();
                viewHolder.cb.setChecked(isCheckAll);
                if (!isCheckAll) {
                    checkedMap.clear();
                }
            }
            // Re-registered so the click lambda captures the mode that was just read.
            setItemClickListener(viewHolder, isEditMode);
        }
    }

    /**
     * Example in edit mode: tapping a row with an unchecked box sets checked to true, stores
     * id→true in the shared map and raises the batch-delete action with the model. Outside edit
     * mode the tap raises the item-clicked action instead.
     */
    private void setItemClickListener(T holder, boolean isEditMode) {
        holder.mRootLayout.setInterceptTouch(isEditMode());
        holder.mRootLayout.setOnClickListener(v -> {
            if (isEditMode) {
                checked = !holder.cb.isChecked();
                holder.cb.setChecked(checked);
                checkedMap.put(model.getId(), checked);
                raiseAction(R.id.action_batch_delete, model);
            } else {
                raiseAction(R.id.view_object_item_clicked, model);
            }
        });
    }

    /**
     * Looks up child views by id from the item layout; subclasses look up their own views on top
     * of these.
     */
    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        View headerInfoLayout;
        AvatarTagView userAvatar;
        TextView userName;
        TextView time;
        View closeButton;
        TextView followButton;
        LinearLayoutIntercept mRootLayout;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            headerInfoLayout = itemView.findViewById(R.id.rl_header_info);
            userAvatar = itemView.findViewById(R.id.av_avatar);
            userName = itemView.findViewById(R.id.tv_user_name);
            time = itemView.findViewById(R.id.tv_time);
            closeButton = itemView.findViewById(R.id.v_close);
            followButton = itemView.findViewById(R.id.tv_follow_action);
            mRootLayout = itemView.findViewById(R.id.root);
            cb = itemView.findViewById(R.id.cb);
        }
    }
}
