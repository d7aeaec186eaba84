/*
 * Shows one of the user's own comments as a notification row that can be picked for batch
 * deletion. The full bind runs the parent's bind, then sets the checkbox from the adapter's edit
 * and select-all modes and from a static map keyed by comment review id. bindContent fills the
 * reply text and image, or shows a deleted-comment tip instead. Partial binds treat a Boolean
 * payload as the new edit mode and an Integer payload as a select-all change. Root clicks act only
 * in edit mode, where they toggle the box and raise the batch-delete action.
 */
package com.miui.newhome.business.ui.settings.listcomponent;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.model.bean.notification.NotificationBase;
import com.miui.newhome.business.ui.notification.listcomponents.NotificationBaseViewObject;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.LinearLayoutIntercept;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class MyCommentViewObject extends NotificationBaseViewObject<MyCommentViewObject.ViewHolder> {
    /**
     * One map for all instances, so a recycled row gets its check mark back. Entries map a review
     * id to its flag.
     */
    private static ArrayMap<String, Boolean> checkedMap = new ArrayMap<>();
    private boolean checked;
    private BatchEditAdapter editAdapter;

    public MyCommentViewObject(Context context, NotificationBase notification, ActionDelegateFactory actionDelegateFactory,ViewObjectFactory viewObjectFactory) {
        super(context, notification, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * Kept once found. If the adapter is not a BatchEditAdapter, the checks below return false and
     * the box stays hidden.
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

    public boolean isChecked(){
        return checked;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Calls the parent's bind rather than its onBindViewHolder, then applies the checkbox
        // state on top.
        super.bind(holder);
        boolean isEditMode = isEditMode();
        holder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (isAllEditMode()) {
            holder.cb.setChecked(true);
        } else {
            // Example: a comment whose review id was ticked earlier rebinds checked, while an
            // unseen id or a null notification gives false.
            holder.cb.setChecked(notification != null ? checkedMap.getOrDefault(notification.getCommentReviewId(), false) : false);
        }
        setItemClickListener(holder, isEditMode);
    }

    @Override
    protected void bindContent(ViewHolder holder) {
        // A valid message shows its text and at most the first image. An invalid one hides both
        // and shows the comment-deleted tip.
        if(notification.isMsgValid()){
            holder.replyTip.setVisibility(View.GONE);
            holder.replyContent.setVisibility(View.VISIBLE);
            ViewUtil.displayTextview(holder.replyContent, notification.getMsg());
            if (notification.getImages() == null || notification.getImages().isEmpty()) {
                holder.replyImage.setVisibility(View.GONE);
            } else {
                holder.replyImage.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImageWithStroke(getContext(), notification.getImages().get(0).scaleUrl, holder.replyImage);
                // Tapping the thumbnail calls PhotoUtil.openPhoto with the thumbnail view and the
                // first image.
                holder.replyImage.setOnClickListener(view -> {
                    PhotoUtil.openPhoto(getContext(), holder.replyImage, notification.getImages().get(0));
                });
            }
        } else {
            holder.replyTip.setText(R.string.notification_comment_deleted);
            holder.replyTip.setVisibility(View.VISIBLE);
            holder.replyContent.setVisibility(View.GONE);
            holder.replyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        if (payloads != null && payloads.get(0) != null) {

            Object payload = payloads.get(0);
            boolean isEditMode = isEditMode();

            if (payload instanceof Boolean) {
                // The payload value itself becomes the mode. Leaving edit mode hides the box,
                // unchecks it and empties the shared map.
                isEditMode = (Boolean) payload;
                viewHolder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                viewHolder.cb.setChecked(false);
                checked = false;
                if (!isEditMode) {
                    checkedMap.clear();
                }

            } else if (payload instanceof Integer) {
                // On a select-all change every box follows the adapter, and turning select-all off
                // also clears the map.
                boolean isCheckAll = isAllEditMode();
                viewHolder.cb.setChecked(isCheckAll);
                if (!isCheckAll) {
                    checkedMap.clear();
                }
            }
            setItemClickListener(viewHolder, isEditMode);
        }
    }

    /**
     * No click action is set outside edit mode. In edit mode, tapping an unchecked row stores
     * id→true and raises batch-delete with the notification.
     */
    private void setItemClickListener(ViewHolder holder, boolean isEditMode) {
        holder.mRootLayout.setInterceptTouch(isEditMode);
        holder.mRootLayout.setOnClickListener(v -> {
            if (isEditMode) {
                checked = !holder.cb.isChecked();
                holder.cb.setChecked(checked);
                checkedMap.put(notification.getCommentReviewId(), checked);
                raiseAction(R.id.action_batch_delete, notification);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notification_comments;
    }

    /**
     * Uses the same root and checkbox ids as the favourite rows, so the same batch-edit handling
     * applies.
     */
    public static class ViewHolder extends NotificationBaseViewObject.ViewHolder {
        public ImageView replyImage;
        public LinearLayoutIntercept mRootLayout;
        public CheckBox cb;
        public ViewHolder(View viewItem) {
            super(viewItem);
            replyImage = viewItem.findViewById(R.id.iv_comment);
            mRootLayout = viewItem.findViewById(R.id.root);
            cb = viewItem.findViewById(R.id.cb);
        }
    }
}
