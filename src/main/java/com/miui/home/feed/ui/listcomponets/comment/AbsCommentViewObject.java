/*
 * Base for one comment row in a recycler list. The full onBindViewHolder takes the CommentModel
 * from getData() into mModel, fills the holder's avatar, name, text, time, delete, like and image
 * views, and makes this object their click and long-click listener. User actions go through
 * CommentRepository.create(this), and the results come back as onDoDeleteSuccess or
 * onDoLikeSuccess. Those callbacks update mModel, then raise list actions or call notifyChanged
 * with a payload, and the payload overload of onBindViewHolder redraws only the like views or the
 * text selection. The click and callback paths read mModel, so they rely on a full bind having run
 * first.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ActionPopMenu;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.comment.CommentRepository;
import com.qxr.feed.R;

import java.util.List;

import miuix.appcompat.app.k;

/**
 * T lets subclasses use a ViewHolder subclass. The listener interfaces let one object handle
 * clicks, long clicks, repository results and exposure for its row.
 */
public abstract class AbsCommentViewObject<T extends AbsCommentViewObject.ViewHolder> extends ViewObject<T> implements View.OnClickListener, CommentRepository.CommentListener, View.OnLongClickListener, ExposureScrollListener.ExposeAble {
    private static final String TAG = "AbsCommentViewObject";
    protected static final String PATH = "mcc-detail";
    /**
     * Assigned only in the full bind, so getCommentId returns null until then.
     */
    protected CommentModel mModel;
    /**
     * Makes sure item_action_comment_deleted is raised at most once, even if the delete success is
     * reported more than once. remove() still runs on every call.
     */
    protected boolean deletedFlag = false;
    protected String mFollowObjectType;
    protected String mDocId;
    /**
     * True while the long-press pop menu is open. Both bind paths copy it into the text view's
     * selected state, so the highlight survives a rebind.
     */
    protected boolean mIsInActionMode = false;

    /**
     * Placeholder avatar used until the real avatar loads, resolved once in the constructor with
     * the context's current theme.
     */
    private final Drawable mDefaultDrawable;

    public AbsCommentViewObject(Context context, String docId, String followObjectType, Object iviewobjectData, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, iviewobjectData, actionFactory, viewObjectFactory);
        mFollowObjectType = followObjectType;
        mDocId = docId;
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_avatar, context.getTheme());
    }

    /**
     * Fires an implicit intent with the author id in key_user_id and starts it from whatever
     * context this object holds.
     */
    private void openUserDetail(String mid) {
        Intent intent = new Intent("com.qxr.feed.action.USER");
        intent.putExtra("key_user_id", mid);
        getContext().startActivity(intent);
    }

    /**
     * Returns early when there is no context or its activity is destroyed. Any exception thrown by
     * show() is swallowed, so a failed show does nothing.
     */
    private void showReportDialog() {
        Context context = getContext();
        if (context == null || (context instanceof Activity && ((Activity)context).isDestroyed())) {
            return;
        }
        k.b builder = new k.b(getContext());
        String[] reasons = context.getResources().getStringArray(R.array.comment_report);
        // which indexes the same R.array.comment_report array, so the reason sent is the row that
        // was tapped. The success toast appears before the repository call, not after a server
        // reply.
        builder.a(reasons, (dialog, which) -> {
            ToastUtil.show(context, R.string.reported_success);
            String reason = reasons[which];
            CommentRepository.create(this).updateComment(mModel, reason);
        });
        builder.d(R.string.comment_report_title);
        builder.b(R.string.comment_report_cancel, null);
        Dialog dialog = builder.a();
        try {
            dialog.show();
        } catch (Exception ignore) {
        }

    }

    /**
     * Required by ExposeAble; this class reports nothing on exposure or hide.
     */
    @Override
    public void onExpose() {

    }

    @Override
    public void onHide() {

    }

    public String getCommentId() {
        return mModel == null ? null : mModel.reviewId;
    }

    public String getDocId() {
        return mDocId;
    }

    /**
     * QuickClickUtils.isQuick() drops rapid repeated taps before any id is handled. Ids not listed
     * in the switch are ignored.
     */
    @Override
    public void onClick(View view) {
        if (QuickClickUtils.isQuick()) return;
        switch (view.getId()) {
            case R.id.tv_author:
            case R.id.iv_author:
                if (mModel != null && mModel.authorUserMccId != null) {
                    // The author's page opens only when the follow type is exactly "user" and the
                    // author id is non-null; any other type makes the tap do nothing.
                    if ("user".equals(mFollowObjectType)) {
                        openUserDetail(mModel.authorUserMccId);
                    }
                }
                break;
            // Deleting asks for confirmation first. The confirm action sends mDocId and the review
            // id to the repository, and the row is removed later, in onDoDeleteSuccess.
            case R.id.tv_comment_delete:
                k.b builder = new k.b(getContext());
                builder.c(R.string.comment_delete_message);
                builder.d(R.string.comment_delete, (dialog, which) -> {
                    CommentRepository.create(this).deleteComment(mDocId, mModel.reviewId);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                builder.b(R.string.setting_dialog_cancel, null);
                try {
                    builder.b();
                } catch (Exception ignore) {
                }
                break;
        }

    }

    /**
     * Removes the row and tells the list owner once, passing the deleted model.
     */
    @Override
    public void onDoDeleteSuccess() {
        remove();
        if (!deletedFlag) {
            deletedFlag = true;
            raiseAction(R.id.item_action_comment_deleted, mModel);
        }
    }

    /**
     * Toggles the like state and moves the count by one. For example, unliking at a count of 0
     * gives 0 + (-1) = -1, which is reset to 0. The like id passed as payload redraws only the
     * like views. raiseAction informs the list owner, and CommentUpdateDispatcher spreads the
     * change to other views of the same document.
     */
    @Override
    public void onDoLikeSuccess(boolean liked) {
        mModel.supported = liked;
        mModel.supportNum = mModel.supportNum + (liked ? 1 : -1);
        if (mModel.supportNum == -1) {
            mModel.supportNum = 0;
        }
        notifyChanged(R.id.item_action_comment_like_status_changed);
        raiseAction(R.id.item_action_comment_like_status_changed, mModel);
        //点评级传播
        CommentUpdateDispatcher.notifyLikeChanged(mDocId, mModel);

    }

    /**
     * Only the comment text reacts to a long press. Returning true consumes the event; any other
     * view returns false and the event passes on.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        switch (view.getId()) {
            case R.id.tv_comment:
                handled = true;
                startActionMode(view);
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Copy is always offered; Report is offered only when the comment is not the user's own. On
     * dismiss, the Menu object itself is passed to notifyChanged, and the payload bind recognises
     * it by type to clear the text highlight.
     */
    protected void startActionMode(View view) {
        view.setSelected(true);
        mIsInActionMode = true;
        ActionPopMenu.Menu menu = new ActionPopMenu.Menu();
        Resources res = view.getResources();
        menu.addMenu(res.getString(R.string.comment_action_copy), R.id.comment_action_copy);
        if (!mModel.myComment) {
            menu.addMenu(res.getString(R.string.comment_action_report), R.id.comment_action_report);
        }
        ActionPopMenu popMenu = new ActionPopMenu(view.getContext(), menu);
        popMenu.show(view);
        popMenu.setOnDismissListener(() -> {
            mIsInActionMode = false;
            notifyChanged(menu);
        });
        popMenu.setMenuClickListener((item, position) -> {
            switch (item.getMenuId()) {
                case R.id.comment_action_copy:
                    // The "copied" toast shows only when copy2Clip reports success.
                    if (ClipUtil.copy2Clip(getContext(), mModel.textCommentContent)) {
                        ToastUtil.show(getContext(), R.string.copied);
                    }
                    break;
                case R.id.comment_action_report:
                    showReportDialog();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The subclasses shown override this with a real layout.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Sets absolute values pushed from elsewhere, and does nothing before the first bind. Unlike
     * onDoLikeSuccess, it neither raises an action nor calls the dispatcher.
     */
    public void updateLikeStatus(boolean liked, int likes) {
        if (mModel != null) {
            mModel.supported = liked;
            mModel.supportNum = likes;
            notifyChanged(R.id.item_action_comment_like_status_changed);
        }
    }


    /**
     * bindedViewObject lets the holder hand this object to exposure tracking. mModel is refreshed
     * from getData() on every full bind.
     */
    @Override
    public void onBindViewHolder(T holder) {
        holder.bindedViewObject = this;
        mModel = (CommentModel) getData();
        ImageLoader.loadCircleImageWithStroke(getContext(), mModel.authorAvatarUrl, mDefaultDrawable, holder.mIvIcon.getAvatar());
        // When the author has no auth info, an empty URL is passed for the tag icon.
        ImageLoader.loadImage(getContext(), mModel.authInfo != null ? mModel.authInfo.getAuthIcon() : "", holder.mIvIcon.getTag());
        holder.mTvName.setText(mModel.authorName);
        holder.mTvName.setOnClickListener(this);
        holder.mIvIcon.setOnClickListener(this);
        // The text, delete and hot-icon views can be absent from a subclass layout, so each is
        // null-checked. Empty text hides the text view, and the long-press listener is attached
        // only when there is text.
        if (holder.mTvContent != null) {
            if (TextUtils.isEmpty(mModel.textCommentContent)) {
                holder.mTvContent.setVisibility(View.GONE);
            } else {
                holder.mTvContent.setText(mModel.textCommentContent);
                holder.mTvContent.setOnLongClickListener(this);
                holder.mTvContent.setSelected(mIsInActionMode);
                holder.mTvContent.setVisibility(View.VISIBLE);
            }
        }
        holder.mTvTime.setText(DateUtil.format(getContext(), mModel.createTime));

        if (holder.mTvDelete != null) {
            holder.mTvDelete.setOnClickListener(this);
            holder.mTvDelete.setVisibility(mModel.myComment ? View.VISIBLE : View.GONE);
        }

        // The reply button is hidden in every layout that uses this class.
        holder.mBtnReply.setVisibility(View.GONE);
        // A count of 0 shows an empty label instead of "0".
        holder.mTvLikeCount.setText(mModel.supportNum != 0 ? String.valueOf(mModel.supportNum) : "");
        holder.mBtnLike.setImageResource(R.drawable.selector_list_comments_like);
        if(holder.mBtnLike.isSelected() != mModel.supported)
            holder.mBtnLike.setSelected(mModel.supported);

        holder.mLikeView.setSelected(mModel.supported);
        // A tap plays the like animation at once and asks the repository to flip the current
        // state. The count and the selected state change only when onDoLikeSuccess arrives.
        holder.mLikeView.setOnClickListener(view -> {
            AnimationUtil.playAnim(holder.mBtnLike, R.drawable.selector_list_comments_like, "like_comment.json");
            CommentRepository.create(this).likeComment(mDocId, mModel.reviewId, !mModel.supported, mModel.myComment);
        });

        if (holder.mHotCommentIcon != null) {
            holder.mHotCommentIcon.setVisibility(mModel.top ? View.VISIBLE : View.GONE);
        }

        // 处理图片类型的点评
        if(mModel.images != null && !mModel.images.isEmpty()){
            // Only the first image is shown, and tapping it opens that same image.
            holder.mPicContent.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundImageWithStroke(getContext(), mModel.images.get(0).scaleUrl, holder.mPicContent);
            holder.mPicContent.setOnClickListener(v -> {
                PhotoUtil.openPhoto(getContext(), holder.mPicContent, mModel.images.get(0));
            });
        } else {
            holder.mPicContent.setVisibility(View.GONE);
        }

    }

    /**
     * A Menu payload only re-applies the text highlight. An Integer payload equal to the like id
     * refreshes the like icon, the like area and the count. Other payloads get no handling here.
     */
    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        for (Object payload : payloads) {
            if (payload instanceof ActionPopMenu.Menu) {
                if (holder.mTvContent != null) {
                    holder.mTvContent.setSelected(mIsInActionMode);
                }
            } else if (payload instanceof Integer) {
                int id = (int) payload;
                if (id == R.id.item_action_comment_like_status_changed) {
                    if(holder.mBtnLike.isSelected() != mModel.supported) {
                        holder.mBtnLike.setImageResource(R.drawable.selector_list_comments_like);
                        holder.mBtnLike.setSelected(mModel.supported);
                    }
                    holder.mLikeView.setSelected(mModel.supported);
                    holder.mTvLikeCount.setText(mModel.supportNum > 0 ? String.valueOf(mModel.supportNum) : "");
                }
            }
        }
    }

    /**
     * Looks up every child view by id once. Views missing from a layout stay null, and the bind
     * checks the optional ones before use.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureScrollListener.ExposeHolder {
        public ImageView mHotCommentIcon;
        public AvatarTagView mIvIcon;
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvDelete;
        public TextView mTvLikeCount;
        public LottieAnimationView mBtnLike;
        public TextView mBtnReply;
        public AbsCommentViewObject bindedViewObject;
        public ImageView mPicContent;
        public View mLikeView;

        public ViewHolder(View itemView) {
            super(itemView);
            mHotCommentIcon = itemView.findViewById(R.id.icon_hot_comment);
            mIvIcon = itemView.findViewById(R.id.iv_author);
            mTvName = itemView.findViewById(R.id.tv_author);
            mTvContent = itemView.findViewById(R.id.tv_comment);
            mPicContent = itemView.findViewById(R.id.iv_comment);
            mTvTime = itemView.findViewById(R.id.tv_comment_time);
            mTvDelete = itemView.findViewById(R.id.tv_comment_delete);
            mBtnReply = itemView.findViewById(R.id.btn_comment_reply);
            mLikeView = itemView.findViewById(R.id.likes);
            mTvLikeCount = itemView.findViewById(R.id.tv_like_count);
            mBtnLike = itemView.findViewById(R.id.btn_like);
            mBtnLike.setImageResource(R.drawable.selector_list_comments_like);
        }

        @Override
        public ExposureScrollListener.ExposeAble getExposeAbleItem() {
            // Returns null until a full bind has set bindedViewObject.
            return bindedViewObject;
        }

        @Override
        public boolean inExposing() {
            // The row counts as exposed when ViewUtil's check passes with a 0.33 fraction of the
            // item view.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }
    }
}
