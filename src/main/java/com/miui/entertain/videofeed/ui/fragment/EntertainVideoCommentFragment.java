/*
 * Comment pages are requested through EntertainCommentPresenter, and the results return through
 * the IView callbacks, chiefly onCommentLoaded. loadData sends the current time and loadMore sends
 * the last page's create time, and both pass mPageNumber as the cursor that onCommentLoaded
 * advances. Comment changes arrive two ways: from CommentUpdateDispatcher callbacks, registered in
 * onViewCreated and removed in onDestroy, and from action delegates on mActionDelegateProvider
 * that the item view objects fire. Any count change sets mCommentSizeChanged, which makes
 * onDestroy push the new count to NewsStatusManager. The list stays hidden until the root layout's
 * enter animation ends in oEnterAnimEnd.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.entertain.videofeed.utils.EntertainCommentUtils;
import com.miui.entertain.videofeed.view.EntertainCommentDialog;
import com.miui.entertain.videofeed.viewobject.EntertainAbsCommentViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainNewsDetailCommentViewObject;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.Backable;
import com.miui.newhome.view.ChannelGestureFrameLayout;
import com.miui.newhome.view.CommentLoadMoreView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Bottom sheet that lists comments for the item passed under KEY_DATA. It merges locally stored
 * comments into the first server page and local replies into each page, and keeps mData's comment
 * count in step with adds and deletes. When the exit animation ends it removes itself and finishes
 * the host Activity.
 */
@Deprecated
public class EntertainVideoCommentFragment extends Fragment implements 
        FeedMoreRecyclerHelper.ILoadMoreInterface,
        ChannelGestureFrameLayout.ExitAnimListener, BackPressListener,
        EntertainCommentPresenter.IView, CommentUpdateDispatcher.CommentUpdateListener,
        EntertainCommentDialog.OnSubmitClickListener {
    private static final int COMMENT_HAS_SHOW = 5;
    /**
     * Bundle key under which onCreate reads the serializable HomeBaseModel whose comments are
     * shown.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_PATH = "key_path";
    private static final int DURATION_ACTION = 100;
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Create time of the last loaded page, sent as the time bound by loadMore; the first request
     * sends System.currentTimeMillis() instead.
     */
    private double mLastCreateTime;
    /**
     * The recycler's default animator, saved in onCreateView so it can be put back after the first
     * page is loaded with no animator.
     */
    private RecyclerView.ItemAnimator mItemAnimator;
    /**
     * Paging cursor: starts at "0", is compared with PAGE_NUM_FIRST to decide whether local
     * comments are merged, and is replaced by each page's "after" value; an empty value means
     * there is no more data.
     */
    private String mPageNumber = "0";
    private TextView mTitle;
    private ChannelGestureFrameLayout mRoot;
    private EntertainCommentPresenter mCommentPresenter;
    /**
     * When set and non-empty, its first items (up to five) replace server items at the same index
     * with the same reviewId on the first page.
     */
    private CommentBean mPreCommentData;
    private CommentLoadMoreView mCommentLoadMoreView;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    private RecyclerView mRecyclerView;
    private HomeBaseModel mData;
    private Context mContext;
    private Backable mBackAbleContext;
    /**
     * Set by every add or delete that changes mData's comment count; only then does onDestroy
     * write the count back.
     */
    private boolean mCommentSizeChanged;
    /**
     * Copied from each loaded page and passed to view object conversion.
     */
    private String mStragerId;
    /**
     * "user" when mData is a FollowUserModel, otherwise "author"; sent with every comment request
     * and conversion.
     */
    private String mType;
    /**
     * Handed to every view object created here, so the handlers registered in onCreateView receive
     * the item actions.
     */
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();

    private void loadData () {
        mCommentPresenter.getComments(mData.getId(), mPageNumber, System.currentTimeMillis(), mType);
    }

    private void updateTittle() {
        if (mData != null) {
            // The count serves as both the plural quantity and the format argument, so a count of
            // 3 picks the plural form for 3 and prints 3.
            mTitle.setText(mTitle.getResources().getQuantityString(R.plurals.short_video_comment_counts, mData.getCommentCnt(), mData.getCommentCnt()));
        }
    }

    @Override
    public void loadMore() {
        // Called by FeedMoreRecyclerHelper, which gets this fragment as its load-more interface,
        // and continues from the cursor and time stored by the previous onCommentLoaded.
        mCommentPresenter.getComments(mData.getId(), mPageNumber, mLastCreateTime, mType);
    }

    @Override
    public void oEnterAnimEnd() {
        // Alpha goes to 0 before the list becomes visible, so it fades in over 150 ms instead of
        // appearing at full opacity.
        mRecyclerView.setAlpha(0f);
        mRecyclerView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 0f, 1f);
        animator.setDuration(150);
        animator.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Back presses are only received when the host implements Backable; the listener is
        // registered in onCreateView.
        if (context instanceof Backable) {
            mBackAbleContext = (Backable) context;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press; the exit animation then reaches onExitAnimEnd, which removes
        // the fragment and finishes the Activity.
        mRoot.startExitAnim();
        return true;
    }

    @Override
    public void onCommentAdded(CommentModel commentModel) {
        // The new comment's view objects go in at index 0 and the list scrolls to the top so they
        // are visible; the count rises by one.
        mAdapter.addAll(0, EntertainNewsDetailCommentViewObject.convertToVoList(getContext(), mData.getId(), commentModel, this.mActionDelegateProvider, this.mType));
        mData.setCommentCnt(mData.getCommentCnt() + 1);
        mRecyclerView.scrollToPosition(0);
        mCommentSizeChanged = true;
        updateTittle();
    }

    @Override
    public void onCommentLikeChanged(CommentModel commentModel) {
        // Linear scan that updates only the first comment view object with a matching id; if none
        // matches, nothing changes.
        for (BaseViewObject viewObject : this.mAdapter.getList()) {
            if (!(viewObject instanceof EntertainAbsCommentViewObject)) {
                continue;
            }
            if (commentModel.reviewId.equals(((EntertainAbsCommentViewObject) viewObject).getCommentId())) {
                ((EntertainAbsCommentViewObject) viewObject).updateLikeStatus(commentModel.supported, commentModel.supportNum);
                break;
            }
        }
    }

    @Override
    public void onCommentLoaded(@Nullable CommentBean result) {
        // Results can arrive after the fragment is detached, and then the list is no longer
        // updated.
        if (isDetached()) {
            return;
        }
        // Locally stored comments for this item are placed ahead of the server items of the first
        // page only.
        LinkedList<CommentModel> docCommentList = EntertainCommentUtils.getDocCommentModelList(mData.getId());
        List<CommentModel> All = new ArrayList<>();
        if (docCommentList != null && EntertainCommentPresenter.PAGE_NUM_FIRST.equals(mPageNumber)) {
            All.addAll(docCommentList);
        }
        List<BaseViewObject> newItems = new ArrayList<>();
        if (result != null) {
            mStragerId = result.stragerId;
            if (result.items != null && !result.items.isEmpty()) {
                // An empty adapter marks the first page: inserting it with no item animator avoids
                // animating the initial fill, while later pages use the saved animator.
                if (this.mAdapter.getList().isEmpty()) {
                    this.mRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
                    this.mRecyclerView.scrollToPosition(0);
                    if (this.mPreCommentData != null && this.mPreCommentData.items != null && this.mPreCommentData.items.size() > 0) {
                        // keep the already shown first comments when the server returns the same ones
                        for (int i = 0; i < 5 && i < result.items.size() && i < this.mPreCommentData.items.size(); i++) {
                            // For example, if indexes 0 and 1 have matching reviewIds but index 2
                            // does not, items 0 and 1 become the stored objects and item 2 stays
                            // the server's.
                            if (TextUtils.equals(result.items.get(i).reviewId, this.mPreCommentData.items.get(i).reviewId)) {
                                result.items.set(i, this.mPreCommentData.items.get(i));
                            }
                        }
                    }
                } else {
                    this.mRecyclerView.setItemAnimator(this.mItemAnimator);
                }
            }
            if (result.items != null) {
                All.addAll(result.items);
            }
            // Covers local and server comments alike: a comment liked by the user gets supportNum
            // raised by one (7 becomes 8) and supported set, and locally stored replies are
            // appended, creating the reply list if it is null.
            for (CommentModel commentModel : All) {
                if (EntertainCommentUtils.isSuppotedByMe(commentModel)) {
                    commentModel.supportNum++;
                    commentModel.supported = true;
                }
                LinkedList<CommentModel> replyList = EntertainCommentUtils.getReply(commentModel.docId, commentModel);
                if (replyList != null) {
                    if (commentModel.reply == null) {
                        commentModel.reply = new ArrayList<>();
                    }
                    commentModel.reply.addAll(replyList);
                }
            }
            newItems.addAll(EntertainNewsDetailCommentViewObject.convertToVoList(getContext(), this.mData.getId(),this.mData.getRecommendType(),  All, this.mActionDelegateProvider, this.mType, mStragerId));
            this.mAdapter.addAll(newItems);
            // Advance the cursor to the next page; an empty value stops loading, otherwise
            // load-more is re-enabled and the current load is marked finished.
            mPageNumber = result.after;
            mLastCreateTime = result.lastCreateTime;
            if (TextUtils.isEmpty(mPageNumber)) {
                this.mFeedMoreRecyclerHelper.setNoMoreData(true);
            } else {
                this.mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
                this.mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            }
        } else {
            // A null result leaves mPageNumber unchanged, so the next load-more retries the same
            // page.
            this.mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
        }
        // The empty state follows the adapter contents, so it also appears after a failed first
        // load.
        this.mCommentLoadMoreView.setIsNoComment(this.mAdapter.isNoComment());
        if (this.mAdapter.isNoComment()) {
            TextView textView = (TextView) this.mCommentLoadMoreView.getView().findViewById(R.id.tv_comment_empty_content);
            textView.setText(R.string.entertain_no_comment);
        }
    }

    @Override
    public void onCommentReplyAdd(String parentCommentId, CommentModel replyComment) {
        for (BaseViewObject viewObject : this.mAdapter.getList()) {
            if (!(viewObject instanceof EntertainNewsDetailCommentViewObject)) {
                continue;
            }
            // Only full comment view objects hold replies; the reply is added to the first one
            // whose id matches parentCommentId.
            if (parentCommentId.equals(((EntertainNewsDetailCommentViewObject) viewObject).getCommentId())) {
                ((EntertainNewsDetailCommentViewObject) viewObject).addReply(replyComment);
                break;
            }
        }
    }

    @Override
    public void onCommentReplyDeleted(String parentCommentId, CommentModel comment) {
        for (BaseViewObject viewObject : this.mAdapter.getList()) {
            if (!(viewObject instanceof EntertainNewsDetailCommentViewObject)) {
                continue;
            }
            EntertainNewsDetailCommentViewObject commentViewObject = (EntertainNewsDetailCommentViewObject) viewObject;
            // The count drops by one only when the parent comment is found in the list.
            if (parentCommentId.equals(commentViewObject.getCommentId())) {
                commentViewObject.removeReplyById(comment.reviewId);
                mData.setCommentCnt(mData.getCommentCnt()-1);
                mCommentSizeChanged = true;
                updateTittle();
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mData = (HomeBaseModel) bundle.getSerializable(KEY_DATA);
            // The type is derived once from the argument's class.
            mType = mData instanceof FollowUserModel ? "user" : "author";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = (ChannelGestureFrameLayout) inflater.inflate(R.layout.dialog_comments, null);
        // Tapping the background or the close button starts the same exit animation as a back
        // press.
        mRoot.findViewById(R.id.bg).setOnClickListener(view -> {
            mRoot.startExitAnim();
        });
        mRoot.findViewById(R.id.close).setOnClickListener(view -> {
            mRoot.startExitAnim();
        });
        // The layout does not finish anything itself; onExitAnimEnd here does the removal and the
        // finish.
        mRoot.setAutoFinish(false);
        mRoot.setExitAnimListener(this);
        // The comment panel is 70% of the screen height, so a 2400 px screen gives 1680 px.
        mRoot.findViewById(com.kwad.sdk.R.id.content).getLayoutParams().height = (int) (0.7f * DisplayUtil.getScreenHeight());
        mTitle = (TextView) mRoot.findViewById(com.kwad.sdk.R.id.title);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Saved before onCommentLoaded may replace it with null.
        mItemAnimator = mRecyclerView.getItemAnimator();
        mCommentLoadMoreView = new CommentLoadMoreView(mRecyclerView);
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView, mCommentLoadMoreView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        // The adapter comes from the helper, so comment items and the load-more footer share one
        // adapter.
        mAdapter = mFeedMoreRecyclerHelper.getAdapter();
        // The input row is hidden, but its listener would open EntertainCommentDialog, whose
        // submit reaches onSubmitClick and then the presenter's addComment.
        mRoot.findViewById(R.id.tv_detail_input).setVisibility(View.GONE);
        mRoot.findViewById(R.id.tv_detail_input).setOnClickListener(v -> {
            EntertainCommentDialog dialog = new EntertainCommentDialog(getContext(), mData.getId(), false, null, false);
            dialog.setOnSubmitClickListener(this);
            dialog.show();
        });
        // Reply added: count plus one; comment deleted: count minus one and the stored local
        // comment is removed; reply act: no action.
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_comment_reply_added, (context, position, action, view) -> {
             mData.setCommentCnt(mData.getCommentCnt() + 1);
             mCommentSizeChanged = true;
             updateTittle();
        });
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_comment_deleted, (context, position, action, view) -> {
            mData.setCommentCnt(mData.getCommentCnt() - 1);
            mCommentSizeChanged = true;
            // For a delete, the action carries the removed CommentModel.
            CommentModel commentModel_ = (CommentModel) action;
            EntertainCommentUtils.removeDocComment(commentModel_.docId, commentModel_);
            updateTittle();
        });
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_comment_reply_act, (context, position, action, view) -> {
        });

        if (mBackAbleContext != null) {
            mBackAbleContext.registerBackPressListener(this);
        }
        updateTittle();
        // The list stays hidden until oEnterAnimEnd fades it in.
        mRecyclerView.setVisibility(View.GONE);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackAbleContext != null) {
            mBackAbleContext.unRegisterBackPressListener(this);
        }
        // The count is written to NewsStatusManager only when something changed it, using the root
        // view's context.
        if (mCommentSizeChanged) {
            NewsStatusManager.updateNewsStatus(mRoot.getContext(),
                    false,
                    null,
                    false,
                    mData.getId(), mData.getLikeCnt(), mData.getCommentCnt(),
                    mData.isLike());
        }
        // Matches the addListener call in onViewCreated, which is keyed by the same item id.
        CommentUpdateDispatcher.removeListener(mData.getId(), this);
    }

    @Override
    public void onExitAnimEnd() {
        // The root's context is cast to FragmentActivity; commitAllowingStateLoss lets the removal
        // run even after state has been saved, before the Activity in mContext is finished.
        FragmentActivity fragmentActivity = (FragmentActivity) mRoot.getContext();
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
    @Override
    public void onSubmitClick(EntertainCommentDialog dialog,
                              CommentModel commentModel,
                              CommentModel replyCommentModel) {
        this.mCommentPresenter.addComment(commentModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before loadData runs, so it is created here, after the listener
        // is registered and before the first request.
        CommentUpdateDispatcher.addListener(mData.getId(), this);
        mCommentPresenter = new EntertainCommentPresenter(new EntertainCommentPresenter.CommentsDelegate(view.getContext(), this));
        loadData();
        // The enter animation's end calls oEnterAnimEnd, which reveals the list.
        mRoot.startEnterAnim();
    }
}
