/*
 * Bottom-anchored dark comment list for a video, covering two thirds of the screen height. The
 * constructor seeds the list with the given view objects, or an empty placeholder, and wires
 * FeedMoreRecyclerHelper so reaching the end calls loadMore, which asks DetailPresenter for the
 * next page using the cursor in mPageNum and lastCreateTime. The presenter reports back through
 * onCommentLoaded, which appends the page and advances the cursor until it comes back empty. show
 * registers a CommentUpdateDispatcher listener for the video id and onDismiss removes it, so reply
 * and like changes made elsewhere reach the visible rows only while the dialog is up.
 */
package com.miui.newhome.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.comment.AbsCommentViewObject;
import com.miui.home.feed.ui.listcomponets.comment.DarkNewsDetailCommentViewObject;
import com.miui.home.feed.ui.listcomponets.comment.NewsCommentDarkEmptyViewObject;
import com.miui.home.feed.ui.listcomponets.comment.NewsDetailCommentViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoDarkViewObject;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.ui.commens.CommentDialog;
import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.detail.DetailPageView;
import com.galterex.pro.detail.DetailPresenter;
import com.galterex.pro.detail.DetailView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.k;

public class DarkCommentDialog implements FeedMoreRecyclerHelper.ILoadMoreInterface, DetailView, DialogInterface.OnDismissListener {
    private static final String TAG = "DarkCommentDialog";
    private Context mContext;
    private LayoutInflater mInflater;
    private k.b mBuilder;
    private k mDialog;
    private View mView;
    private HomeVideoModel mModel;
    private VideoDarkViewObject mViewObject;
    private RecyclerView mRecyclerView;
    private CommonRecyclerViewAdapter mAdapter;
    private DetailPresenter mPresenter;
    /**
     * Page cursor sent with each load; it starts at "1", is replaced by each page's after value,
     * and an empty value stops further loading.
     */
    private String mPageNum = "1";
    private String stragerId;
    /**
     * Second half of the cursor, seeded by the constructor and replaced by each loaded page's
     * lastCreateTime.
     */
    private double lastCreateTime = 0;
    /**
     * Created lazily and shared by setData and notifyCommentRemoved; addViewObjectList removes it
     * once real comments arrive.
     */
    private NewsCommentDarkEmptyViewObject mEmptyViewObject;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    /**
     * Added in show and removed in onDismiss, keyed by the video id.
     */
    private CommentUpdateDispatcher.CommentUpdateListener mCommentsUpdateListener = new CommentsReplyUpdateListener();
    private ActionDelegateFactory mActionDelegateFactory;
    private String mOneTrackPath;
    private View mTvComment;

    public DarkCommentDialog(HomeVideoModel model, double localCreateTime, VideoDarkViewObject viewObject, List<BaseViewObject> viewObjectList, ActionDelegateFactory actionDelegateFactory) {
        this.mModel = model;
        this.lastCreateTime = localCreateTime;
        this.mViewObject = viewObject;
        mContext = viewObject.getContext();
        mInflater = LayoutInflater.from(mContext);
        this.mActionDelegateFactory = actionDelegateFactory;
        ViewObjectProvider viewObjectProvider = new ViewObjectProvider();
        // Each CommentModel the presenter converts becomes a dark comment row for this video,
        // tagged "author", the same tag loadMore sends.
        viewObjectProvider.registerViewObjectCreator(CommentModel.class, (commentModel, context, container, rh) -> new DarkNewsDetailCommentViewObject(context, mModel.getId(), "author", commentModel, container, viewObjectProvider));
        // The presenter is given this object as its view, which is how onCommentLoaded gets
        // called.
        mPresenter = new DetailPresenter(this, viewObjectProvider, new ActionDelegateProvider());
        mBuilder = new k.b(mContext, R.style.Dialog_FullScreen);
        mDialog = mBuilder.a();

        mView = mInflater.inflate(R.layout.layout_detail_dialog_dark_comment, null);
        mView.findViewById(R.id.iv_dark_comment_dialog_close).setOnClickListener(view -> dismiss());
        mTvComment = mView.findViewById(R.id.tv_detail_comment_dark);
        // Opens a comment composer; a submitted comment goes to the video's view object rather
        // than into this list directly.
        mTvComment.setOnClickListener(view -> showCommentDialog());

        mRecyclerView = mView.findViewById(R.id.rv_dark_dialog_comment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter comes from the helper, so rows and the load-more footer share one adapter.
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mAdapter = mFeedMoreRecyclerHelper.getAdapter();
        mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        setData(viewObjectList);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(this);
    }

    private void showCommentDialog() {
        CommentDialog commentDialog = new CommentDialog(mContext, mModel.getId(), true, null);
        commentDialog.setSubmitListener((dialog, originComment, replyToComment, commentPic) -> mViewObject.onCommentSubmited(originComment, commentPic));
        commentDialog.show2();
    }

    public void addViewObjectList(List<BaseViewObject> viewObjectList) {
        // Passing -1 means append at the end.
        addViewObjectList(-1, viewObjectList);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getOneTrackPath() {
        return mOneTrackPath;
    }

    public boolean isShowding() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void loadMore() {
        // Uses the cursor left by the last onCommentLoaded; on the first call that is "1" and the
        // constructor's time.
        mPresenter.sendGameAction(mModel.getId(), mPageNum, lastCreateTime, "author");
    }

    public void notifyCommentRemoved() {
        // The placeholder is added back only when the list has become completely empty.
        if (mAdapter.getItemCount() == 0) {
            if (mEmptyViewObject == null) {
                mEmptyViewObject = new NewsCommentDarkEmptyViewObject(mContext, null, mActionDelegateFactory, null);
            }
            mAdapter.add(mEmptyViewObject);
        }
    }

    @Override
    public void onCommentAdded(CommentModel commentModel) {

    }

    public void onCommentAddedEnd() {

    }

    public void onCommentAddedStart() {

    }

    @Override
    public void onCommentLoaded(CommentBean commentBean) {
        // A null bean adds nothing and keeps the cursor, but load-more is still re-enabled and
        // marked finished so the footer does not stay in a loading state.
        if (commentBean != null) {
            stragerId = commentBean.stragerId;
            if (commentBean.items != null && !commentBean.items.isEmpty()) {
                addViewObjectList(mPresenter.convertToVoList(commentBean.items));
            }
            // The cursor is overwritten even when a page has no items; an empty after, such as "",
            // marks the list as having no more data.
            mPageNum = commentBean.after;
            lastCreateTime = commentBean.lastCreateTime;
            if (TextUtils.isEmpty(mPageNum)) {
                mFeedMoreRecyclerHelper.setNoMoreData(true);
            }
        }
        mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
    }

    public void onCommentAddFailed(String error) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mModel != null) {
            CommentUpdateDispatcher.removeListener(mModel.getId(), mCommentsUpdateListener);
        }
    }

    @Override
    public void onDoFollowed(Object holder, FollowAbleModel model, boolean isFollow) {

    }

    @Override
    public void onDoFollowStart(Object holder, FollowAbleModel model) {

    }

    @Override
    public void onDocInfoLoaded(boolean isRefresh, DocInfo docInfo, String backUrl) {

    }

    @Override
    public void onFeedLoadFailed(String error) {

    }

    @Override
    public void onFeedLoadFinish() {

    }

    @Override
    public void onFeedLoaded(List<BaseViewObject> viewObjectsList) {

    }

    @Override
    public void onFeedLoading() {

    }

    @Override
    public void onOpenModel() {

    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    @Override
    public void showImageSaveFailed() {

    }

    @Override
    public void showImageSaveSuccess() {

    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void onDoFavorAcitonFail(String s) {

    }

    @Override
    public void onDoFavorActionSuccess(boolean b) {

    }

    @Override
    public void onDoFollowFailed(Object holder, FollowAbleModel model, String error, boolean isFollow) {

    }

    public void setData(List<BaseViewObject> viewObjectList) {
        // A null or empty list shows the single placeholder row instead of an empty screen.
        if (viewObjectList != null && !viewObjectList.isEmpty()) {
            mAdapter.setList(viewObjectList);
        } else {
            if (mEmptyViewObject == null) {
                mEmptyViewObject = new NewsCommentDarkEmptyViewObject(mContext, null, mActionDelegateFactory, null);
            }
            List<BaseViewObject> list = new ArrayList<>();
            list.add(mEmptyViewObject);
            mAdapter.setList(list);
        }
    }

    @Override
    public void setOneTrackPath(String oneTrackPath) {
        mOneTrackPath = oneTrackPath;
    }

    public void show() {
        // Divides before multiplying in integer math: 2400 gives 800 * 2 = 1600, and 2401 also
        // gives 1600.
        int height = mContext.getResources().getDisplayMetrics().heightPixels / 3 * 2;
        // The content and window attributes are applied after show, and the update listener is
        // added last; if anything in the block throws, the exception is swallowed and the listener
        // may not be registered.
        try{
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(mView);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = height;
            layoutParams.windowAnimations = R.style.main_menu_animStyle;
            window.setAttributes(layoutParams);
            CommentUpdateDispatcher.addListener(mModel.getId(), mCommentsUpdateListener);
        }catch (Exception e){
        }
    }

    /**
     * Ignores null or empty input; otherwise removes the placeholder first, then inserts at
     * position, scrolling to the top for position 0 so the new rows are visible, or appends when
     * position is negative.
     */
    public void addViewObjectList(int position, List<BaseViewObject> viewObjectList) {
        if (viewObjectList == null || viewObjectList.isEmpty()) {
            return;
        }
        if (mEmptyViewObject != null && mAdapter.getViewObjectList() != null && mAdapter.getViewObjectList().contains(mEmptyViewObject)) {
            mEmptyViewObject.remove();
        }
        if (position >= 0) {
            mAdapter.addAll(position, viewObjectList);
            if (position == 0) {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            mAdapter.addAll(viewObjectList);
        }
    }

    @Override
    public void setPresenter(DetailPageView detailPageView) {
        // Replaces the presenter created in the constructor, so later loads go through the one
        // passed in.
        mPresenter = ((DetailPresenter) detailPageView);
    }

    /**
     * Each callback scans the current rows and updates only the first row whose comment id
     * matches, then stops.
     */
    private class CommentsReplyUpdateListener implements CommentUpdateDispatcher.CommentUpdateListener {

        @Override
        public void onCommentReplyAdd(String commentId, CommentModel commentModel) {
            for (BaseViewObject viewObject : mAdapter.getList()) {
                if (!(viewObject instanceof NewsDetailCommentViewObject)) {
                    continue;
                }
                NewsDetailCommentViewObject p = (NewsDetailCommentViewObject) viewObject;
                if (commentId.equals(p.getCommentId())) {
                    p.addReply(commentModel);
                    break;
                }
            }
        }

        @Override
        public void onCommentReplyDeleted(String commentId, CommentModel replyCommentModel) {
            for (BaseViewObject viewObject : mAdapter.getList()) {
                if (!(viewObject instanceof NewsDetailCommentViewObject)) {
                    continue;
                }
                NewsDetailCommentViewObject p = (NewsDetailCommentViewObject) viewObject;
                if (commentId.equals(p.getCommentId())) {
                    p.removeReplyById(replyCommentModel.reviewId);
                    // A deleted reply is also forwarded to the video's view object, unlike an
                    // added reply, which only updates this row.
                    mViewObject.onCommentReplyDeleted(commentId, replyCommentModel);
                    break;
                }
            }
        }

        @Override
        public void onCommentLikeChanged(CommentModel lastAttitudeModel) {
            for (BaseViewObject viewObject : mAdapter.getList()) {
                if (!(viewObject instanceof AbsCommentViewObject)) {
                    continue;
                }
                AbsCommentViewObject p = (AbsCommentViewObject) viewObject;
                if (lastAttitudeModel.reviewId.equals(p.getCommentId())) {
                    p.updateLikeStatus(lastAttitudeModel.supported, lastAttitudeModel.supportNum);
                    break;
                }
            }
        }
    }
}
