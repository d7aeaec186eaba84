/*
 * Binds a CommentModel into a comment row and handles that row's interactions: author taps, delete
 * confirmation, like toggling, and a long-press menu for copying or reporting. Requests go to
 * EntertainCommentPresenter.get(this), and results come back through the IView callbacks. Those
 * callbacks update mModel in place and call notifyChanged with a payload, so the list does a
 * partial rebind handled by the payload overload of onBindViewHolder. mModel is assigned only
 * during a full bind, so the handlers that dereference it depend on the row having been bound
 * first. Subclasses supply the layout id and the reply callbacks.
 */
package com.miui.entertain.videofeed.viewobject;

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
import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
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
import com.qxr.feed.R;

import java.util.List;

import miuix.appcompat.app.AlertDialog;

/**
 * Abstract view object for displaying comment.
 */
public abstract class EntertainAbsCommentViewObject<T extends EntertainAbsCommentViewObject.ViewHolder> extends ViewObject<T>
        implements View.OnClickListener, EntertainCommentPresenter.IView, View.OnLongClickListener, ExposureScrollListener.ExposeAble {
    protected static final String PATH = "mcc-detail";
    private static final String TAG = "AbsCommentViewObject";

    /**
     * Comment shown by this row. It is set from getData() on every full bind and stays null until
     * the first one.
     */
    protected CommentModel mModel;
    /**
     * Compared with "user" in onClick; author taps open a profile only for that type.
     */
    protected String mFollowObjectType;
    protected String mDocId;
    /**
     * Ensures the deleted action is raised at most once, even if onDoDeleteSuccess is called
     * again.
     */
    protected boolean deletedFlag = false;
    /**
     * True while the long-press pop menu is open. Both binds copy it into the comment text's
     * selected state, so the highlight survives a rebind.
     */
    protected boolean mIsInActionMode = false;
    /**
     * Placeholder avatar, resolved once with the context theme and reused for every bind.
     */
    private final Drawable mDefaultDrawable;

    public EntertainAbsCommentViewObject(Context context, String docId, String type, Object resource, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, resource, actionFactory, viewObjectFactory);
        mFollowObjectType = type;
        mDocId = docId;
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_avatar, context.getTheme());
    }

    /**
     * Sends an implicit intent with the user id under key_user_id; whichever activity handles that
     * action opens the profile.
     */
    private void openUserDetail(String followObjectId) {
        Intent intent = new Intent("com.qxr.feed.action.USER");
        intent.putExtra("key_user_id", followObjectId);
        getContext().startActivity(intent);
    }

    private void showReportDialog() {
        Context context = getContext();
        // A dialog cannot be shown without a context or on a destroyed activity, so the report
        // menu silently does nothing then.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        final String[] terms = context.getResources().getStringArray(R.array.comment_report);

        // Picking an entry shows the success toast before the report is handed to the presenter,
        // and the chosen label text itself is passed as the reason.
        dialogBuilder.setItems(terms, (dialog, which) -> {
            ToastUtil.show(context, R.string.reported_success);
            EntertainCommentPresenter.get(EntertainAbsCommentViewObject.this).doReport(mModel, terms[which]);
        });
        dialogBuilder.setTitle(R.string.comment_report_title);
        dialogBuilder.setNegativeButton(R.string.comment_report_cancel, null);

        Dialog dialog = dialogBuilder.create();
        // If show() throws, the exception is swallowed and no dialog appears.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns null before the first bind, otherwise the model's reviewId.
     */
    public String getCommentId() {
        if (mModel == null) {
            return null;
        }
        return mModel.reviewId;
    }

    public String getDocId() {
        return mDocId;
    }

    @Override
    public void onClick(View v) {
        // Taps that QuickClickUtils flags as too quick are dropped, so a double tap cannot open
        // two dialogs or raise an action twice.
        if (QuickClickUtils.isQuick()) {
            return;
        }

        switch (v.getId()) {
            // The reply button and the comment text both raise the reply action id with the model,
            // so listeners cannot tell which one was tapped.
            case R.id.btn_comment_reply:
            case R.id.tv_comment:
                raiseAction(R.id.btn_comment_reply, mModel);
                break;

            case R.id.iv_author:
            case R.id.tv_author:
                // The profile opens only for the "user" follow type and a known author id; in
                // every other case the tap does nothing.
                if (mModel != null && mModel.authorUserMccId != null && "user".equals(mFollowObjectType)) {
                    openUserDetail(mModel.authorUserMccId);
                }
                break;
            case R.id.tv_comment_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.comment_delete_message);
                // Confirming sends the delete to the presenter and removes the row immediately,
                // without waiting for onDoDeleteSuccess.
                builder.setPositiveButton(R.string.comment_delete, (dialog, which) -> {
                    EntertainCommentPresenter.get(EntertainAbsCommentViewObject.this).doDelete(mDocId, mModel.reviewId);
                    remove();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.setting_dialog_cancel, null);
                try {
                    builder.show();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDoDeleteSuccess() {
        // remove() runs on every call, while the deleted action is raised only on the first,
        // guarded by deletedFlag.
        remove();
        if (!deletedFlag) {
            deletedFlag = true;
            raiseAction(R.id.item_action_comment_deleted, mModel);
        }
    }

    @Override
    public void onDoLikeSuccess(boolean isLiked) {
        mModel.supported = isLiked;
        // The count moves one step in the direction of the new state. An unlike at zero is
        // clamped: with supportNum 0 and isLiked false, the count becomes -1 and is then reset to
        // 0.
        mModel.supportNum = mModel.supportNum + (isLiked ? 1 : -1);
        if (mModel.supportNum == -1) {
            mModel.supportNum = 0;
        }
        // An Integer payload triggers the partial rebind branch for like status instead of a full
        // rebind.
        notifyChanged(Integer.valueOf(R.id.item_action_comment_like_status_changed));
        raiseAction(R.id.item_action_comment_like_status_changed, mModel);

        // Also broadcasts the new like state for this doc through CommentUpdateDispatcher.
        CommentUpdateDispatcher.notifyLikeChanged(mDocId, mModel);
    }


    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // Only the comment text consumes a long press; other views return false so their default
        // handling continues.
        if (id == R.id.tv_comment) {
            startActionMode(v);
            return true;
        }
        return false;
    }

    /**
     * Highlights the text and sets mIsInActionMode before showing the menu. On dismiss, the flag
     * is cleared and the Menu object is posted as a payload, so the payload bind removes the
     * highlight. Report is offered only for comments that are not the user's own.
     */
    protected void startActionMode(View v) {
        v.setSelected(true);
        mIsInActionMode = true;
        ActionPopMenu.Menu menu = new ActionPopMenu.Menu();
        Resources resources = v.getResources();
        menu.addMenu(resources.getString(R.string.comment_action_copy), R.id.comment_action_copy);
        if (!mModel.myComment) {
            menu.addMenu(resources.getString(R.string.comment_action_report), R.id.comment_action_report);
        }

        ActionPopMenu popupMenu = new ActionPopMenu(v.getContext(), menu);
        popupMenu.show(v);
        popupMenu.setOnDismissListener(() -> {
            mIsInActionMode = false;
            notifyChanged(menu);
        });
        popupMenu.setMenuClickListener((menu1, position) -> {
            switch (menu1.getMenuId()) {
                case R.id.comment_action_copy:
                    // The toast appears only when the copy helper reports success.
                    if (ClipUtil.copy2Clip(getContext(), mModel.textCommentContent)) {
                        ToastUtil.show(getContext(), R.string.copied);
                    }
                    break;
                case R.id.comment_action_report:
                    showReportDialog();
                    break;
            }
        });
    }

    /**
     * update comment state when doing like or dislike
     */
    public void updateLikeStatus(boolean isLike, int supNum) {
        // Sets the count directly rather than stepping it, and ignores the call before the first
        // bind, while mModel is still null.
        if (mModel != null) {
            mModel.supported = isLike;
            mModel.supportNum = supNum;
            notifyChanged(Integer.valueOf(R.id.item_action_comment_like_status_changed));
        }
    }

    @Override
    public void onBindViewHolder(T holder) {

        // Stores this object on the holder so the exposure listener can reach it through
        // getExposeAbleItem.
        holder.bindedViewObject = this;
        mModel = (CommentModel) getData();
        ImageLoader.loadCircleImageWithStroke(getContext(), mModel.authorAvatarUrl, mDefaultDrawable, holder.mIvIcon.getAvatar());
        // Passes an empty string when there is no auth info, so the tag loader is still called for
        // every row.
        ImageLoader.loadImage(getContext(), mModel.authInfo != null ? mModel.authInfo.getAuthIcon() : "", holder.mIvIcon.getTag());
        holder.mTvName.setText(mModel.authorName);
        holder.mTvName.setOnClickListener(this);
        holder.mIvIcon.setOnClickListener(this);

        // The text, delete and hot-icon views may be missing from a layout, hence these null
        // checks; the other holder views are dereferenced without checks.
        if (holder.mTvContent != null) {
            if (TextUtils.isEmpty(mModel.textCommentContent)) {
                holder.mTvContent.setVisibility(View.GONE);
            } else {
                holder.mTvContent.setOnClickListener(this);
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

        // Visibility first follows myComment, but the next line forces it to GONE, so the reply
        // button is hidden for every comment.
        holder.mBtnReply.setVisibility(mModel.myComment ? View.GONE : View.VISIBLE);
        //隐藏回复按钮
        holder.mBtnReply.setVisibility(View.GONE);
        holder.mBtnReply.setOnClickListener(this);
        // A count of zero shows as blank text rather than "0".
        holder.mTvLikeCount.setText(mModel.supportNum != 0 ? String.valueOf(mModel.supportNum) : "");
        holder.mBtnLike.setImageResource(R.drawable.selector_list_comments_like);
        if (holder.mBtnLike.isSelected() != mModel.supported) {
            holder.mBtnLike.setSelected(mModel.supported);
        }
        holder.mLikeView.setSelected(mModel.supported);
        // Plays the like animation at once and asks the presenter for the opposite of the current
        // state. mModel changes only later, in onDoLikeSuccess.
        holder.mLikeView.setOnClickListener(v -> {
            AnimationUtil.playAnim(holder.mBtnLike,
                    R.drawable.selector_lite_web_like, "like_detail_lite.json");
            EntertainCommentPresenter.get(this).doLike(!mModel.supported, mModel);
        });
        holder.mTvLikeCount.setTextColor(getContext().getResources().getColor(R.color.black_70, getContext().getTheme()));

        if (holder.mHotCommentIcon != null) {
            holder.mHotCommentIcon.setVisibility(mModel.top ? View.VISIBLE : View.GONE);
        }

        // Only the first image is loaded and opened on tap; any further images are not shown.
        if (mModel.images != null && !mModel.images.isEmpty()) {
            holder.mPicContent.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundImageWithStroke(getContext(), mModel.images.get(0).scaleUrl, holder.mPicContent);
            holder.mPicContent.setOnClickListener(v -> PhotoUtil.openPhoto(getContext(), holder.mPicContent, mModel.images.get(0)));
        } else {
            holder.mPicContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);

        for (Object data : payloads) {
            if (data instanceof ActionPopMenu.Menu) {
                if (holder.mTvContent != null) {
                    holder.mTvContent.setSelected(mIsInActionMode);
                }
            } else if (data instanceof Integer) {
                int type = (Integer) data;
                if (R.id.item_action_comment_like_status_changed == type) {
                    if (holder.mBtnLike.isSelected() != mModel.supported) {
                        // Resets the drawable before switching the selected state, as the full
                        // bind does.
                        holder.mBtnLike.setImageResource(R.drawable.selector_list_comments_like);
                        holder.mBtnLike.setSelected(mModel.supported);
                    }
                    holder.mLikeView.setSelected(mModel.supported);
                    // Here any count that is not positive shows as blank.
                    holder.mTvLikeCount.setText(mModel.supportNum > 0 ? String.valueOf(mModel.supportNum) : "");
                }
            }
        }

    }

    @Override
    public void onExpose() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public int getLayoutId() {
        // Zero means no layout; the shown subclass returns a real layout id.
        return 0;
    }

    /**
     * Looks up every row view by id once, at creation. Views absent from the layout leave their
     * field null.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureScrollListener.ExposeHolder {
        public ImageView mHotCommentIcon;
        public AvatarTagView mIvIcon;
        public TextView mTvName;
        public TextView mTvContent;
        public ImageView mPicContent;
        public TextView mTvTime;
        public TextView mTvDelete;
        public TextView mBtnReply;
        public TextView mTvLikeCount;
        public LottieAnimationView mBtnLike;
        public View mLikeView;
        /**
         * Assigned during a full bind and returned as the exposable item.
         */
        public EntertainAbsCommentViewObject bindedViewObject;

        public ViewHolder(View view) {
            super(view);
            mHotCommentIcon = (ImageView) view.findViewById(R.id.icon_hot_comment);
            mIvIcon = (AvatarTagView) view.findViewById(R.id.iv_author);
            mTvName = (TextView) view.findViewById(R.id.tv_author);
            mTvContent = (TextView) view.findViewById(R.id.tv_comment);
            mPicContent = (ImageView) view.findViewById(R.id.iv_comment);
            mTvTime = (TextView) view.findViewById(R.id.tv_comment_time);
            mTvDelete = (TextView) view.findViewById(R.id.tv_comment_delete);
            mBtnReply = (TextView) view.findViewById(R.id.btn_comment_reply);
            mLikeView = view.findViewById(R.id.likes);
            mTvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
            mBtnLike = (LottieAnimationView) view.findViewById(R.id.btn_like);
            // Dereferences mBtnLike, so the layout must contain btn_like.
            mBtnLike.setImageResource(R.drawable.selector_list_comments_like);
        }

        @Override
        public ExposureScrollListener.ExposeAble getExposeAbleItem() {
            return bindedViewObject;
        }

        @Override
        public boolean inExposing() {
            // Passes 0.33f as the showing percentage that decides whether the item counts as
            // exposed.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }
    }

}
