/*
 * Renders the footer of a dark-themed video item: the author name, a follow toggle, a comment
 * count that opens a comment dialog, and a more button that opens an action dialog. setData binds
 * the model, and loadDota asks DetailPresenter for the document info. onDocInfoLoaded stores that
 * info in mDocInfo, which then drives the follow state, comment count, like flag and favorite
 * flag. Comment events from the presenter and from comment view objects come in through the shared
 * ActionDelegateProvider; they keep mCommentList and mDocInfo.commentCnt in step and publish each
 * change through NewsStatusManager.
 */
package com.miui.home.feed.ui.listcomponets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.comment.DarkNewsDetailCommentViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoDarkViewObject;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.CommonDialogView;
import com.miui.newhome.view.dialog.DarkCommentDialog;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.detail.DetailPageView;
import com.galterex.pro.detail.DetailPresenter;
import com.galterex.pro.detail.DetailView;
import com.galterex.pro.feed.FollowPresenter2;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.ProgressDialog;

/**
 * Serves as the follow listener for FollowPresenter2, the item listener for DetailDialog and the
 * DetailView for DetailPresenter, so all three report back into this view.
 */
public class FooterDarkLayout extends LinearLayout implements FollowPresenter2.FollowListener,
        CommonDialogView.OnClickListener, DetailView {

    private static final String TAG = "FooterDarkLayout";
    private HomeVideoModel mModel;
    private DocInfo mDocInfo;
    private TextView mTvAuthor;
    private TextView mTvFollow;
    private TextView mTvComment;

    private FollowPresenter2 mPresenter;
    /**
     * Comments handed to the comment dialog: replaced on load, prepended on add, and reduced by
     * equality on delete.
     */
    private List<CommentModel> mCommentList;
    private ProgressDialog mReplyProgressDialog;
    /**
     * Taken from the last comment load and passed to DarkCommentDialog; it stays 0 until a load
     * arrives.
     */
    private double lastCreateTime = 0;
    private String stragerId;
    private DarkCommentDialog mCommentDialog;
    private VideoDarkViewObject mVideoDarkViewObject;
    private DetailPresenter mDetailPresenter;

    /**
     * Shared with DetailPresenter and with the comment view objects built in showCommentDialog and
     * onCommentAdded, so actions raised on comment items reach the delegates registered in the
     * constructor.
     */
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    private ActionDelegateFactory mActionDelegateFactory;

    private String mPath;
    private String mOneTrackPath;

    public FooterDarkLayout(Context context) {
        this(context, null);
    }

    public FooterDarkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterDarkLayout(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_view_footer_dark, this, true);
        mPresenter = new FollowPresenter2(this);
        // The presenter reports document info, comments and favorite results back through the
        // DetailView methods of this class.
        mDetailPresenter
                = new DetailPresenter(this, new HomeViewObjectProvider(), mActionDelegateProvider);
        // Deleting a comment from any comment item routes to onCommentDeleted with the item's view
        // object.
        mDetailPresenter.registerActionDelegate(R.id.item_action_comment_deleted,
                (_context, actionId, commentModel, viewObject)
                        -> FooterDarkLayout.this.onCommentDeleted((CommentModel) commentModel, viewObject));
        // Registered on the provider itself for CommentModel, so a reply added from a comment item
        // bumps the footer count through onCommentReplyAdded.
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_comment_reply_added, CommentModel.class,
                (_context, actionId, commentModel, viewObject)
                        -> FooterDarkLayout.this.onCommentReplyAdded(commentModel));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views come from the layout inflated in the constructor; setData and updateUI rely on
        // these lookups having run.
        mTvAuthor = findViewById(R.id.tv_footer_source);
        mTvFollow = findViewById(R.id.tv_footer_follow);
        mTvComment = findViewById(R.id.tv_comment);
        mTvComment.setOnClickListener(v -> showCommentDialog());
        findViewById(R.id.iv_more).setOnClickListener(v -> onMoreBtnClicked());
    }

    /**
     * Does nothing until setData has supplied mModel. The document info arrives later through
     * onDocInfoLoaded, and only then are the follow button and comment count filled in.
     */
    public void loadDota() {
        if (mModel == null) {
            return;
        }
        mDetailPresenter.loadDocInfo(mModel.getId(), "");
        mDetailPresenter.sendGameAction(mModel.getId(), "0", System.currentTimeMillis(), "author");
    }

    /**
     * Ignores the call when either argument is null, which leaves any earlier binding in place.
     * The follow click asks for the inverse of the button's selected state, but onFollowClicked
     * does nothing until document info has loaded.
     */
    public void setData(VideoDarkViewObject videoDarkViewObject, HomeVideoModel model, ActionDelegateFactory factory) {
        if (videoDarkViewObject == null || model == null) {
            return;
        }
        mVideoDarkViewObject = videoDarkViewObject;
        mModel = model;
        mActionDelegateFactory = factory;
        FollowAbleModel followAbleRole = mModel.getFollowableRole();
        // The author row shows only for a role with a non-empty name, followed by the bullet
        // string; otherwise it is removed from layout.
        if (followAbleRole != null && !TextUtils.isEmpty(followAbleRole.getName())) {
            mTvAuthor.setText(followAbleRole.getName() + getResources().getString(R.string.symbol_bullet));
            mTvAuthor.setVisibility(View.VISIBLE);
        } else {
            mTvAuthor.setVisibility(View.GONE);
        }
        mTvFollow.setOnClickListener(v -> onFollowClicked(!mTvFollow.isSelected()));
    }

    /**
     * Without document info the follow button and comment count keep whatever state they had.
     */
    private void updateUI() {
        if (mDocInfo == null) {
            return;
        }
        updateFollowBtnUI(mTvFollow, AuthorModel.isAuthorFollowed(mDocInfo.authorInfo));
        updateFollowCountUI(mTvComment, mDocInfo.commentCnt);
    }

    /**
     * Counts under 10000 are shown as plain integers. From 10000 up, a locale language ending in
     * zh shows tens of thousands with 万, and any other language shows thousands with K, both with
     * one decimal: 12345 gives 1.2万 or 12.3K.
     */
    private void updateFollowCountUI(TextView tvFollowBtn, int followerCnt) {
        String followCntStr = followerCnt + "";
        if (followerCnt >= 1*10000) {
            String language = getContext().getResources().getConfiguration().locale.getLanguage();
            if (language.endsWith("zh")) {
                followCntStr = new DecimalFormat("###.0").format(followerCnt / 1.0f / 10000.0f) + "万";
            } else {
                followCntStr = new DecimalFormat("###.0").format(followerCnt / 1.0f / 1000.0f) + "K";
            }
        }

        tvFollowBtn.setText(followCntStr);
        tvFollowBtn.setVisibility(View.VISIBLE);
    }

    private void updateFollowBtnUI(TextView tvFollowBtn, boolean hasFollowed) {
        if (tvFollowBtn == null) {
            return;
        }
        tvFollowBtn.setVisibility(View.VISIBLE);
        tvFollowBtn.setSelected(hasFollowed);
        tvFollowBtn.setText(hasFollowed? R.string.tab_followed_str: R.string.follow_btn_str);
    }

    /**
     * Requires both mModel and its followable role, and skips a destroyed activity context. The
     * dialog is built from mDocInfo and sends chosen items to onItemClick.
     */
    private void onMoreBtnClicked() {
        if(mModel!=null&&mModel.getFollowableRole()!=null){
            Context context = getContext();
            if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                DetailDialog detailDialog = new DetailDialog(context, this,
                        DocInfo.convertDocinfoToHomebasemodel(mDocInfo), true);
                detailDialog.show(false, mModel.getFollowableRole().isFollowed(), true);
            }
        }
    }

    /**
     * Rebuilds the dark comment view objects from the cached mCommentList on each open, and keeps
     * the dialog in mCommentDialog so later add and delete events can update it while it is
     * showing.
     */
    private void showCommentDialog() {
        Context context = getContext();
        if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            List<BaseViewObject> darkCommentList = DarkNewsDetailCommentViewObject.convertToVoList(context,
                    mModel.getId(), mCommentList, mActionDelegateProvider, "author");
            mCommentDialog = new DarkCommentDialog(mModel, lastCreateTime, mVideoDarkViewObject, darkCommentList,
                    mActionDelegateFactory);
            mCommentDialog.setOneTrackPath(getOneTrackPath());
            mCommentDialog.show();
        }
    }

    /**
     * Sends the author from document info and the wanted follow state; the result comes back
     * through onDoFollowed.
     */
    private void onFollowClicked(boolean isSelected) {
        if (mDocInfo == null) {
            return;
        }
        mPresenter.follow(this, mDocInfo.authorInfo, isSelected);
    }

    @Override
    public void onDoFollowStart(Object data, FollowAbleModel model) {

    }

    /**
     * Writes the succeed flag as the role's followed state, publishes it through NewsStatusManager
     * and redraws the button with it.
     */
    @Override
    public void onDoFollowed(Object data, FollowAbleModel authorModel, boolean succeed) {
        mModel.getFollowableRole().setFollowed(succeed);
        NewsStatusManager.updateFollowStatus(getContext(), mModel.getFollowableRole());
        updateFollowBtnUI(mTvFollow,succeed);
    }

    @Override
    public void onDoFollowFailed(Object data, FollowAbleModel authorModel, String msg, boolean isFollow) {

    }

    /**
     * Puts the new comment at the top of an open dialog and of mCommentList, creating the list if
     * no load has happened yet, then raises the shown count and publishes it.
     */
    @Override
    public void onCommentAdded(CommentModel comment) {
        if (mCommentDialog != null && mCommentDialog.isShowding()) {
            mCommentDialog.addViewObjectList(0, DarkNewsDetailCommentViewObject.convertToVoList(getContext(), mModel.getId(),
                                              comment, mActionDelegateProvider, "author"));
        }
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.add(0, comment);
        if (mDocInfo != null) {
            mDocInfo.commentCnt ++;
            updateFollowCountUI(mTvComment, mDocInfo.commentCnt);
        }

        notifyNewsStatusChanged();
    }

    /**
     * A null bean leaves the previous list, cursor time and id untouched.
     */
    @Override
    public void onCommentLoaded(CommentBean commentBean) {
        if (commentBean == null) {
            return;
        }
        mCommentList = commentBean.items;
        lastCreateTime = commentBean.lastCreateTime;
        stragerId = commentBean.stragerId;
    }

    /**
     * Any progress dialog still showing is dismissed first, so only one is kept in
     * mReplyProgressDialog.
     */
    public void onCommentAddedStart() {
        Dialog progressDialog = mReplyProgressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            mReplyProgressDialog.dismiss();
        }
        mReplyProgressDialog = new ProgressDialog(getContext());
        mReplyProgressDialog.setMessage(getResources().getString(R.string.comment_sending));
        // An exception from show is swallowed, so a failed show leaves the send flow running
        // without a progress dialog.
        try {
            mReplyProgressDialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The reference is cleared only when the dialog was still showing.
     */
    public void onCommentAddedEnd() {
        Dialog progressDialog = mReplyProgressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            mReplyProgressDialog.dismiss();
            mReplyProgressDialog = null;
        }
    }

    public void onCommentAddFailed(String message) {
        ToastUtil.show(getContext(), message);
    }

    /**
     * An open dialog is only told to refresh. The count is clamped at zero, so a delete at a count
     * of 0 goes to -1 and back to 0.
     */
    public void onCommentDeleted(CommentModel comment, ViewObject viewObject) {
        if (mCommentDialog != null && mCommentDialog.isShowding()) {
            mCommentDialog.notifyCommentRemoved();
        }
        if (mCommentList != null) {
            mCommentList.remove(comment);
        }
        if (mDocInfo != null) {
            mDocInfo.commentCnt--;
            if (mDocInfo.commentCnt < 0) {
                mDocInfo.commentCnt = 0;
            }
            updateFollowCountUI(mTvComment, mDocInfo.commentCnt);
        }
        notifyNewsStatusChanged();
    }

    /**
     * Publishes nothing unless the model, its followable role and document info are all present;
     * otherwise it sends the current like count, comment count and like flag for this id.
     */
    private void notifyNewsStatusChanged() {
        if (mModel == null || mModel.getFollowableRole() == null || mDocInfo == null) {
            return;
        }
        NewsStatusManager.updateNewsStatus(getContext(), true, mModel.getFollowableRole(), false,
                mModel.getId(), mDocInfo.likeCnt, mDocInfo.commentCnt, mDocInfo.like);
    }

    public boolean isCommentDialogShowing() {
        if (mCommentDialog != null && mCommentDialog.isShowding()) {
            return true;
        }
        return false;
    }

    public void setPath(String path) {
        mPath = path;
    }


    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public void setOneTrackPath(String trackPath) {
        mOneTrackPath = trackPath;
    }

    @Override
    public String getOneTrackPath() {
        return mOneTrackPath;
    }


    @Override
    public void onDoFavorAcitonFail(String result) {

    }

    /**
     * Stores the new favorite flag that onItemClick's toggle relies on the next time it runs.
     */
    @Override
    public void onDoFavorActionSuccess(boolean favorOrCancle) {
        mDocInfo.favorite = favorOrCancle;
        ToastUtil.show(getContext(), favorOrCancle ? R.string.toast_fav_success :
                R.string.dialog_cancel_favorite);
    }

    /**
     * Stores docInfo whatever succ is. A null docInfo leaves the footer unchanged and lets
     * onNetworkConnected retry the load.
     */
    @Override
    public void onDocInfoLoaded(boolean succ, DocInfo docInfo, String errMsg) {
        this.mDocInfo = docInfo;
        updateUI();
    }

    @Override
    public void onFeedLoaded(List<BaseViewObject> list) {

    }

    @Override
    public void onFeedLoading() {

    }

    @Override
    public void onFeedLoadFinish() {

    }

    @Override
    public void onFeedLoadFailed(String errMsg) {

    }

    @Override
    public void showImageSaveSuccess() {

    }

    @Override
    public void showImageSaveFailed() {

    }

    /**
     * Returns true on every path. Favorite asks the presenter for the inverse of
     * mDocInfo.favorite, like is flipped through doLikeAction, and copy puts the model URL on the
     * clipboard and shows a toast only when the copy reports success.
     */
    @Override
    public boolean onItemClick(DetailDialogModel data) {
        LogUtil.i(TAG, "onItemClick model = " + data);
        if (data == null || mDocInfo == null) {
            return true;
        }
        if (data.getType() == DetailDialogModel.TYPE.fav) {
            mDetailPresenter.setFavorState(mModel, !mDocInfo.favorite);
            return true;
        }

        if (data.getType() == DetailDialogModel.TYPE.like) {
            doLikeAction();
        } else if (data.getType() == DetailDialogModel.TYPE.copy) {
            if (ClipUtil.copy2Clip(getContext(), mModel.getUrl())) {
                ToastUtil.show(getContext(), R.string.detail_dialog_edit_copy_success);
            }
        }
        return true;
    }

    /**
     * Sends the inverted like flag, then flips the local flag without waiting for a reply and
     * picks the toast from the new state.
     */
    private void doLikeAction() {
        mDetailPresenter.sendLikeAction(mModel.getId(), !mDocInfo.like);
        mDocInfo.like = !mDocInfo.like;
        ToastUtil.show(getContext(), mDocInfo.like ? R.string.video_dark_like : R.string.video_dark_like_cancel);
    }

    /**
     * Replaces the presenter built in the constructor; the cast needs a DetailPresenter instance.
     */
    @Override
    public void setPresenter(DetailPageView presenter) {
        mDetailPresenter = (DetailPresenter) presenter;
    }

    @Override
    public void onOpenModel() {
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    /**
     * Uses the followable role's type as the channel id, or an empty string when there is no role.
     */
    public void onCommentSubmited(String link, String reply, Image replyImg) {
        String channelId;
        if (mModel.getFollowableRole() != null) {
            channelId = mModel.getFollowableRole().getType();
        } else {
            channelId = "";
        }
        mDetailPresenter.sendGameImage(link, reply, channelId, replyImg);
    }

    /**
     * Lowers the shown count by one, clamped at zero like onCommentDeleted, and publishes it.
     */
    public void onCommentReplyDeleted(String id, CommentModel commentModel) {
        if (mDocInfo != null) {
            mDocInfo.commentCnt --;
            if (mDocInfo.commentCnt < 0) {
                mDocInfo.commentCnt = 0;
            }
            updateFollowCountUI(mTvComment, mDocInfo.commentCnt);
        }
        notifyNewsStatusChanged();
    }

    /**
     * Raises the shown count by one and publishes it; the reply is not added to mCommentList.
     */
    public void onCommentReplyAdded(CommentModel comment) {
        if (mDocInfo != null) {
            mDocInfo.commentCnt ++;
            if (mDocInfo.commentCnt < 0) {
                mDocInfo.commentCnt = 0;
            }
            updateFollowCountUI(mTvComment, mDocInfo.commentCnt);
        }
        notifyNewsStatusChanged();
    }

    /**
     * Retries the document load only while no document info is held.
     */
    public void onNetworkConnected() {
        if (mDocInfo == null) {
            loadDota();
        }
    }
}
