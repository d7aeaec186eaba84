/*
 * Shows one main comment and its paged reply thread, launched through start with a document id and
 * the comment model as extras. onCreate reads the extras, then builds views, tracking parameter
 * holders and the presenter, in that order, before loadData adds the fixed rows and requests reply
 * page 0. The presenter reports the first page through onDataLoaded and later pages, requested by
 * loadMore, through onLoadMore, while mPageIndex counts the pages received. Replies typed in the
 * comment dialog are posted through the presenter, and image picking with its activity and
 * permission results goes through ImagePIckerDelegate.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.presenter.EntertainCommentDetailPresenter;
import com.miui.entertain.videofeed.utils.EntertainCommentUtils;
import com.miui.entertain.videofeed.view.EntertainCommentDialog;
import com.miui.entertain.videofeed.viewobject.EntertainCommentDetailMainCommentViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainReplyCommentViewObject;
import com.miui.home.feed.ui.listcomponets.comment.CommentDetailAllReplyViewObject;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.statistics.StaticParamsHolder;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.util.imagepick.ImagePIckerDelegate;
import com.miui.newhome.view.CommentLoadMoreView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class EntertainCommentDetailActivity extends SwipeBackActivity implements EntertainCommentDetailPresenter.IView,
        FeedMoreRecyclerHelper.ILoadMoreInterface, IImagePicker {

    /**
     * Bottom like icon. Its selected state mirrors the main comment's supported flag, taken from
     * the model and from like-status actions on the main comment.
     */
    private View mBottomLikeButton;
    private CommentModel mMainCommentData;
    private String mDocId;
    private String mType;
    private String mContentType;
    private RecyclerView mRecyclerView;
    private CommonRecyclerViewAdapter mAdapter;
    private FeedMoreRecyclerHelper mFeedMorerecyclerHelper;
    private ExposureScrollListener mExposeHelper;
    private CommentLoadMoreView mCommentLoadMoreView;
    /**
     * Animator captured at setup. It is set to null for the first bulk insert and restored before
     * later inserts and removals, so only those animate.
     */
    private RecyclerView.ItemAnimator mSavedAnimator;
    /**
     * Shared with the presenter and every view object, so the delegates registered in
     * initPresenter receive actions from all rows.
     */
    protected ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    private EntertainCommentDetailPresenter mCommentDetailPresenter;
    /**
     * Tracking parameters for the main comment row, at level one. replyProvider holds the
     * level-two set plus the parent review id.
     */
    private StaticParamsHolder mainCommentProvider;
    private StaticParamsHolder replyProvider;
    private JsonParams staticParamsProvider;

    /**
     * Position in the first reply batch to highlight, from the selectIndex extra. A value of -1
     * means no highlight.
     */
    private int mSelectIndex = -1;
    /**
     * Next reply page to request. loadData resets it to 0, and it grows by one per non-empty page
     * delivered, so loadMore asks for page 1 after the first load.
     */
    private int mPageIndex = 0;
    private String mCircleName;
    /**
     * Adapter position for a newly posted reply. Index 0 holds the main comment and index 1 the
     * all-replies header added in loadData, so 2 places the reply first under them.
     */
    private static final int REPLY_HAS_SHOW = 2;
    private String mCommentActKey = "";
    private String mStragerId;
    private ImagePIckerDelegate mImagePIckerDelegate = new ImagePIckerDelegate(this);

    /**
     * Needs replyProvider from initProvider, because the creator is registered on it. The creator
     * turns each reply CommentModel into an EntertainReplyCommentViewObject tied to the main
     * comment's review id.
     */
    private void initPresenter() {
        replyProvider.registerViewObjectCreator(CommentModel.class, (data, context, cOptions, aOptions) ->
                new EntertainReplyCommentViewObject(context, mDocId, mType, mMainCommentData.reviewId, data, cOptions, replyProvider));
        mCommentDetailPresenter = new EntertainCommentDetailPresenter(this, replyProvider, mActionDelegateProvider);
        // On delete, the animator is restored so the removal animates. CommentUpdateDispatcher
        // listeners are then notified, and the reply is dropped from the local store that
        // onDataLoaded merges back in.
        mCommentDetailPresenter.registerActionDelegate(R.id.item_action_comment_deleted, CommentModel.class, (context, index, data, viewObject) -> {
            mRecyclerView.setItemAnimator(mSavedAnimator);
            CommentUpdateDispatcher.notifyReplyDeleted(mDocId, mMainCommentData.reviewId, data);
            EntertainCommentUtils.removeReply(mDocId, mMainCommentData, data);
        });
        mCommentDetailPresenter.registerActionDelegate(R.id.item_action_comment_like_status_changed, CommentModel.class, (context, index, data, viewObject) -> {
            // Only a like change on the main comment itself updates the bottom button. Likes on
            // replies leave it as is.
            if (mMainCommentData.reviewId.equals(data.reviewId)) {
                mBottomLikeButton.setSelected(data.supported);
            }
        });
        // Reply buttons on any row open the dialog with that row's comment as its target.
        mCommentDetailPresenter.registerActionDelegate(R.id.btn_comment_reply, CommentModel.class, (context, index, data, viewObject) -> openCommentDialog(data));
    }

    /**
     * Builds three parameter sets from the extras: one for reply rows, at level two with the
     * parent review id; one for the main row, at level one; and a JSON set without a level.
     */
    private void initProvider() {
        replyProvider = new StaticParamsHolder();
        replyProvider.addStaticParams("stockId", mDocId);
        replyProvider.addStaticParams("stockId", mDocId);
        replyProvider.addStaticParams("itemType", mContentType);
        replyProvider.addStaticParams("fromReviewId", mMainCommentData.reviewId);
        replyProvider.addStaticParams("stragerId", mStragerId);
        replyProvider.addStaticParams("commentDegree", "二级");

        mainCommentProvider = new StaticParamsHolder();
        mainCommentProvider.addStaticParams("stockId", mDocId);
        mainCommentProvider.addStaticParams("itemType", mContentType);
        mainCommentProvider.addStaticParams("stragerId", mStragerId);
        mainCommentProvider.addStaticParams("commentDegree", "一级");

        staticParamsProvider = new JsonParams();
        staticParamsProvider.putParam("stockId", mDocId);
        staticParamsProvider.putParam("itemType", mContentType);
        staticParamsProvider.putParam("stragerId", mStragerId);
    }

    /**
     * Must run before loadData, which adds rows to mAdapter. The like listener reads mMainObject
     * only when clicked, and loadData sets it during onCreate.
     */
    private void initView() {
        setContentView(R.layout.activity_comment_detail);

        findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.comment_title);

        // Top padding equal to the status bar height keeps the content below the bar.
        findViewById(R.id.detail_container).setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.comment_list);
        mSavedAnimator = mRecyclerView.getItemAnimator();
        View commentInput = findViewById(R.id.tv_detail_input);
        // Hides the parent of the input box. While it stays gone, the input's click listener set
        // below cannot be reached.
        View bottomContainer = (View) commentInput.getParent();
        bottomContainer.setVisibility(View.GONE);

        mBottomLikeButton = findViewById(R.id.like_iv);
        mBottomLikeButton.setSelected(mMainCommentData.supported);
        mBottomLikeButton.setOnClickListener(v -> mMainObject.doLikeAction());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mExposeHelper = new ExposureScrollListener(mRecyclerView);

        findViewById(R.id.tv_detail_input).setOnClickListener(v -> {
            openCommentDialog(mMainCommentData);
        });
        mCommentLoadMoreView = new CommentLoadMoreView(mRecyclerView);
        mCommentLoadMoreView.setIsNoComment(false);
        // The helper wraps the list with the load-more footer, registers this activity as its
        // load-more callback and supplies the adapter.
        mFeedMorerecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView, mCommentLoadMoreView);
        mFeedMorerecyclerHelper.setLoadMoreInterface(this);
        mAdapter = mFeedMorerecyclerHelper.getAdapter();
    }

    private EntertainCommentDetailMainCommentViewObject mMainObject;

    /**
     * Adds the two fixed rows at positions 0 and 1 before any reply, which REPLY_HAS_SHOW relies
     * on, then requests the first page.
     */
    private void loadData() {
        mMainObject = new EntertainCommentDetailMainCommentViewObject(this, mDocId, mType, mMainCommentData,
                mActionDelegateProvider, mainCommentProvider);
        mAdapter.add(mMainObject);
        mAdapter.add(new CommentDetailAllReplyViewObject(this));
        mBottomLikeButton.setSelected(mMainCommentData.supported);

        mPageIndex = 0;
        mCommentDetailPresenter.getReplies(mDocId, mMainCommentData.reviewId, mPageIndex, mType);
    }

    /**
     * Submitting posts the text as a reply to the main comment through the presenter, whichever
     * comment the dialog was opened for.
     */
    private void openCommentDialog(CommentModel reviewModel) {
        EntertainCommentDialog dialog = new EntertainCommentDialog(this, reviewModel.reviewId, false, reviewModel
                , false);
        dialog.setOnSubmitClickListener((dialogFragment, comment, covers) -> {
            mCommentDetailPresenter.doReply(mMainCommentData, comment);
        });
        dialog.show();
    }

    @Override
    public void onLoadMore(List<CommentModel> replyModels, int pageIndex) {
        if (!replyModels.isEmpty()) {
            mPageIndex++;
            List<BaseViewObject> viewObjects = mCommentDetailPresenter.convertToVoList(replyModels);
            mRecyclerView.setItemAnimator(mSavedAnimator);
            mAdapter.addAll(viewObjects);
            mFeedMorerecyclerHelper.setLoadMoreFinished(true);
        } else {
            mFeedMorerecyclerHelper.setNoMoreData(true);
        }
    }

    @Override
    public void onDataLoaded(List<CommentModel> replyModels, boolean adData, int pageIndex) {
        LinkedList<CommentModel> store = EntertainCommentUtils.getReply(mDocId, mMainCommentData);
        if (replyModels != null && store != null) {
            replyModels.addAll(store);
        }
        if (replyModels != null) {
            for (CommentModel c : replyModels) {
                if (EntertainCommentUtils.isSuppotedByMe(c)) {
                    c.supportNum = c.supportNum + 1;
                    c.supported = true;
                }
            }
            List<BaseViewObject> viewObjects = mCommentDetailPresenter.convertToVoList(replyModels);
            // mSelectIndex indexes the converted reply list, not the adapter. The cast expects
            // every converted item to be an EntertainReplyCommentViewObject, and the highlight is
            // removed on the main thread 2000 ms later.
            if (mSelectIndex != -1 && mSelectIndex < viewObjects.size()) {
                EntertainReplyCommentViewObject vo = (EntertainReplyCommentViewObject) viewObjects.get(mSelectIndex);
                vo.highLighte();
                ThreadDispatcher.getInstance().postToMainThread(() -> vo.removeHighLight(), 2000);
                mFeedMorerecyclerHelper.reset();
            }
            mPageIndex++;
            mFeedMorerecyclerHelper.setLoadMoreEnable(true);
            // The first batch is added without animation. Later inserts and deletions put the
            // animator back.
            mRecyclerView.setItemAnimator(null);
            mAdapter.addAll(viewObjects);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of image picking started through pickImage reach the delegate.
        mImagePIckerDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReplySuccess(CommentModel commentModel) {
        mRecyclerView.setItemAnimator(mSavedAnimator);
        // Inserted at position 2, directly under the header, instead of appended. The list then
        // scrolls to the top. The row shares mActionDelegateProvider, so the delete, like and
        // reply delegates apply to it.
        mAdapter.add(REPLY_HAS_SHOW,
                new EntertainReplyCommentViewObject(this, mDocId, mType, mMainCommentData.reviewId, commentModel,
                        mActionDelegateProvider, replyProvider));
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onLoadMoreFailed(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // docId and data are required. Without either, the activity finishes before any view or
        // presenter is created. The other extras may be null, and selectIndex defaults to -1.
        Intent intent = getIntent();
        mDocId = intent.getStringExtra("docId");
        mMainCommentData = (CommentModel) intent.getSerializableExtra("data");
        mSelectIndex = intent.getIntExtra("selectIndex", -1);
        mType = intent.getStringExtra("type");
        mContentType = intent.getStringExtra("contentType");
        mCircleName = intent.getStringExtra("circleName");
        mStragerId = intent.getStringExtra("stragerId");
        if (mDocId == null || mMainCommentData == null) {
            finish();
            return;
        }
        initView();
        initProvider();
        initPresenter();
        loadData();
        // Records the comment-detail page under the entertainPage local preference.
        PreferenceUtil.getLocalInstance().setString("entertainPage", "comment_detail");
    }

    @Override
    public void setPresenter(EntertainCommentDetailPresenter presenter) {
        mCommentDetailPresenter = presenter;
    }

    public static void start(Context context, String docId, String contentType, String circleName, String commentType,
                             CommentModel reviewModel, int index, String stragerId) {
        Intent intent = new Intent(context, EntertainCommentDetailActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("type", commentType);
        intent.putExtra("data", reviewModel);
        intent.putExtra("selectIndex", index);
        intent.putExtra("contentType", contentType);
        intent.putExtra("circleName", circleName);
        intent.putExtra("stragerId", stragerId);
        context.startActivity(intent);
    }

    public static void start(Context context, String docId, String contentType, String commentType,
                             CommentModel reviewModel, int index, String stragerId) {
        start(context, docId, contentType, null, commentType, reviewModel, index, stragerId);
    }

    @Override
    public void loadMore() {
        // Requests the page numbered by mPageIndex for the main comment's replies. Non-empty
        // results advance it in onLoadMore.
        mCommentDetailPresenter.getMoreReplies(mDocId, mMainCommentData.reviewId, mPageIndex, mType);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mImagePIckerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void pickImage(ImageHandler imageHandler, int maxLeftImageNum) {
        mImagePIckerDelegate.pickImage(imageHandler, maxLeftImageNum);
    }
}
