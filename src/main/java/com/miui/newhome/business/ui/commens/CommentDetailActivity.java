/*
 * Shows one comment with a paged list of its replies, a like button and a reply input. start packs
 * the arguments into the intent; onCreate reads them, finishes when docId or the comment is
 * missing, and then runs initView, initProvider, initPresenter and loadData in that order, since
 * each step uses objects built by the one before. The presenter's callbacks (onDataLoaded for the
 * first page, onLoadMore for later pages, onReplySuccess for a posted reply) add view objects to
 * the adapter owned by the load-more helper. replyPageIndex tracks the next page to request, and
 * the exposure tracker runs between onResume and onPause.
 */
package com.miui.newhome.business.ui.commens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.listcomponets.comment.CommentDetailAllReplyViewObject;
import com.miui.home.feed.ui.listcomponets.comment.CommentDetailMainCommentViewObject;
import com.miui.home.feed.ui.listcomponets.comment.ReplyCommentViewObject;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.statistics.StaticParamsHolder;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.util.imagepick.ImagePIckerDelegate;
import com.miui.newhome.view.CommentLoadMoreView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.galterex.pro.comment.CommentRepliesPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends SwipeBackActivity implements CommentRepliesPresenter.CommentRepliesView, FeedMoreRecyclerHelper.ILoadMoreInterface, IImagePicker {

    /**
     * Shared by the main comment view object, the presenter and every reply view object, so their
     * action delegates go through one provider.
     */
    protected ActionDelegateProvider actionDelegateProvider = new ActionDelegateProvider();

    private RecyclerView listView;
    private CommonRecyclerViewAdapter adapter;
    private CommentLoadMoreView loadMoreView;

    private String docId;
    private CommentModel comment;

    private View likeButton;
    private CommentRepliesPresenter presenter;
    private StaticParamsHolder secondLevelStatParams;
    private StaticParamsHolder firstLevelStatParams;
    private JsonParams commentStatParams;

    /**
     * Index into the first loaded page of the reply to highlight; -1 means none.
     */
    private int selectIndex = -1;
    /**
     * Page number passed with the next reply request; reset to 0 in loadData and advanced by each
     * page that arrives.
     */
    private int replyPageIndex = 0;
    private FeedMoreRecyclerHelper loadMoreHelper;

    private String type;
    private CommentDetailMainCommentViewObject mainCommentViewObject;
    private RecyclerView.ItemAnimator itemAnimator;

    private ExposureScrollListener exposeTracker;
    private String contentType;
    /**
     * Set to comment_sent when the input bar opens the reply dialog; the submit listener compares
     * against it.
     */
    private String sentFrom = "";
    private ImagePIckerDelegate imagePickerDelegate = new ImagePIckerDelegate(this);
    private String strangerId;

    public static void start(Context context, String docId, String contentType, String circleName,
                             String type, CommentModel comment, int selectIndex, String strangerId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("type", type);
        intent.putExtra("data", comment);
        intent.putExtra("selectIndex", selectIndex);
        intent.putExtra("contentType", contentType);
        intent.putExtra("circleName", circleName);
        // The key is spelled stragerId here and where onCreate reads it, so both must change
        // together.
        intent.putExtra("stragerId", strangerId);
        context.startActivity(intent);
    }

    public static void start(Context context, String docId, String contentType,
                             String type, CommentModel comment, int selectIndex, String strangerId) {
        // Same as the full overload with no circle name.
        start(context, docId, contentType, null, type, comment, selectIndex, strangerId);
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.pagename_comment_detail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        docId = intent.getStringExtra("docId");
        comment = (CommentModel) intent.getSerializableExtra("data");
        selectIndex = intent.getIntExtra("selectIndex", -1);
        type = intent.getStringExtra("type");
        contentType = intent.getStringExtra("contentType");
        String circleName = intent.getStringExtra("circleName");
        strangerId = intent.getStringExtra("stragerId");

        // Without a document id or the comment there is nothing to show, so the activity closes
        // before any view is built.
        if (docId == null || comment == null) {
            finish();
            return;
        }

        // initPresenter needs secondLevelStatParams from initProvider, and loadData needs the
        // adapter from initView and the presenter from initPresenter.
        initView();
        initProvider();
        initPresenter();
        loadData();
    }

    @Override
    protected void onNetworkConnected(boolean toggleData) {

    }

    private void checkAddExposeData() {
        // Runs the exposure check on the main thread 100 ms later, after the callers have added
        // their items to the adapter.
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                exposeTracker.checkExpose();
            }
        }, 100);
    }

    private void initPresenter() {
        // Reply models are built into ReplyCommentViewObject instances tied to the main comment's
        // reviewId and carrying the second-level parameters.
        secondLevelStatParams.registerViewObjectCreator(CommentModel.class,
                (recyclerVO, context, viewObjectFactory, listComponentFactory) -> new ReplyCommentViewObject(context,
                        docId, type, comment.reviewId, recyclerVO, viewObjectFactory, secondLevelStatParams)
        );
        presenter = new CommentRepliesPresenter(this, secondLevelStatParams, actionDelegateProvider);

        presenter.registerActionDelegate(R.id.item_action_comment_deleted,
                CommentModel.class, (context, position, commentModel, extraInfo) -> {
                    // Restores the saved animator that onDataLoaded cleared, so the removal of a
                    // deleted reply is animated.
                    listView.setItemAnimator(itemAnimator);
                    CommentUpdateDispatcher.notifyReplyDeleted(docId, comment.reviewId, commentModel);
                });

        presenter.registerActionDelegate(R.id.item_action_comment_like_status_changed, CommentModel.class,
                (context, position, commentModel, extraInfo) -> {
                    // Only a like change on the main comment itself is mirrored on the bottom like
                    // button; likes on replies are ignored here.
                    if (comment.reviewId.equals(commentModel.reviewId)) {
                        likeButton.setSelected(commentModel.supported);
                    }
                });
    }

    private void initProvider() {
        // Reply items get second-level parameters that also carry fromReviewId; the main comment
        // gets the first-level set below.
        secondLevelStatParams = new StaticParamsHolder();
        secondLevelStatParams.addStaticParams("stockId", docId);
        secondLevelStatParams.addStaticParams("stockId", docId);
        secondLevelStatParams.addStaticParams("itemType", contentType);
        secondLevelStatParams.addStaticParams("fromReviewId", comment.reviewId);
        secondLevelStatParams.addStaticParams("stragerId", strangerId);
        secondLevelStatParams.addStaticParams("commentDegree", "二级");

        firstLevelStatParams = new StaticParamsHolder();
        firstLevelStatParams.addStaticParams("stockId", docId);
        firstLevelStatParams.addStaticParams("itemType", contentType);
        firstLevelStatParams.addStaticParams("stragerId", strangerId);
        firstLevelStatParams.addStaticParams("commentDegree", "一级");

        commentStatParams = new JsonParams();
        commentStatParams.putParam("stockId", docId);
        commentStatParams.putParam("itemType", contentType);
        commentStatParams.putParam("stragerId", strangerId);
    }

    private void initView() {
        setContentView(R.layout.activity_comment_detail);
        View titleBackImage = findViewById(R.id.iv_title_back);
        titleBackImage.setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.comment_title);

        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        // Pads the content by the status bar height so the title row starts below the status bar.
        findViewById(R.id.detail_container).setPadding(0, statusBarHeight, 0, 0);

        listView = (RecyclerView) findViewById(R.id.comment_list);
        // The default animator is kept because onDataLoaded sets it to null and later callbacks
        // put it back.
        itemAnimator = listView.getItemAnimator();
        likeButton = findViewById(R.id.like_iv);
        // mainCommentViewObject is created in loadData, which onCreate runs right after initView.
        likeButton.setOnClickListener(v -> mainCommentViewObject.doLikeAction());

        listView.setLayoutManager(new LinearLayoutManager(this));
        exposeTracker = new ExposureScrollListener(listView);
        findViewById(R.id.tv_detail_input).setOnClickListener(v -> {
            // The input bar always opens a reply to the main comment.
            openCommentDialog(comment);
            sentFrom = "comment_sent";
        });

        loadMoreView = new CommentLoadMoreView(listView);
        loadMoreView.setIsNoComment(false);

        loadMoreHelper = new FeedMoreRecyclerHelper(listView, loadMoreView);
        loadMoreHelper.setLoadMoreInterface(this);
        // The adapter belongs to the load-more helper, so items added to it sit above the
        // load-more view.
        adapter = loadMoreHelper.getAdapter();
    }

    private void loadData() {
        // Position 0 holds the main comment and position 1 the all-replies header; replies follow,
        // which is why onReplySuccess inserts at index 2.
        mainCommentViewObject = new CommentDetailMainCommentViewObject(this, docId, type,
                comment, actionDelegateProvider, firstLevelStatParams);
        adapter.add(mainCommentViewObject);
        adapter.add(new CommentDetailAllReplyViewObject(this));

        // Starts from the like state passed in the intent; onDataLoaded replaces it with the value
        // that comes back with the first page.
        likeButton.setSelected(comment.supported);
        replyPageIndex = 0;
        presenter.getReplies(docId, comment.reviewId, replyPageIndex, type);
    }

    private void openCommentDialog(CommentModel commentModel) {
        // Every submission replies to this model's reviewId and sends its author, text and images
        // along with the new text and any picked image.
        CommentDialog commentDialog = new CommentDialog(this, commentModel.reviewId, false, commentModel);
        commentDialog.setSubmitListener((dialog, sendText, mCommentModel, mSelectedImageData) -> {
            presenter.submitReply(docId, commentModel.reviewId, sendText, commentModel.authorUserId, commentModel.textCommentContent, commentModel.images, mSelectedImageData, type);

            CommentModel newCommentModel;
            if (TextUtils.equals(sentFrom, "comment_sent")
                    || TextUtils.equals(sentFrom, "comment_reply_sent")) {
                newCommentModel = new CommentModel();
                newCommentModel.textCommentContent = sendText;
                if (mSelectedImageData != null) {
                    List<Image> images = new ArrayList<>();
                    images.add(mSelectedImageData);
                    newCommentModel.images = images;
                }
            }
        });
        commentDialog.show2();
    }


    @Override
    public void loadMore() {
        // Requests the page after the last one loaded, using the same reply id and type as the
        // first request.
        presenter.getMoreReplies(docId, comment.reviewId, replyPageIndex, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker's result reaches the delegate only through this forwarding, and the
        // permission result below works the same way.
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePickerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDataLoaded(List<CommentModel> commentModels, boolean supported, int replyCount) {
        if (commentModels != null) {
            // At most the first two loaded replies are swapped for the copies already in
            // comment.reply when reviewIds match at the same index; e.g. reply [A, B] and loaded
            // [A, C, D] replace index 0 with the passed A and keep C.
            if (comment.reply != null && comment.reply.size() > 0) {
                for (int i = 0; i < 2 && i < commentModels.size() && i < comment.reply.size(); i++) {
                    if (TextUtils.equals(commentModels.get(i).reviewId, comment.reply.get(i).reviewId)) {
                        commentModels.set(i, comment.reply.get(i));
                    }
                }
            }

            List<BaseViewObject> convertList = presenter.convertToVoList(commentModels);
            // An out-of-range index highlights nothing; an index in range must point at a
            // ReplyCommentViewObject, and its highlight is removed 2000 ms later.
            if (selectIndex != -1 && selectIndex < convertList.size()) {
                final ReplyCommentViewObject vo = (ReplyCommentViewObject) (convertList.get(selectIndex));
                vo.highLighte();
                ThreadDispatcher.getInstance().postToMainThread(() -> vo.removeHighLight(), 2000);
                loadMoreHelper.reset();
            }

            // The page counter advances for any non-null list, even an empty one, and load more is
            // switched on.
            replyPageIndex++;
            loadMoreHelper.setLoadMoreEnable(true);

            // The animator is cleared so the first page is added in bulk without item animations.
            listView.setItemAnimator(null);
            adapter.addAll(convertList);
        }
        likeButton.setSelected(supported);
        // The main comment item is notified only when the server's like state differs from the one
        // passed in.
        if (comment.supported != supported) {
            comment.supported = supported;
            mainCommentViewObject.notifyChanged(R.id.item_action_comment_like_status_changed);
        }

        checkAddExposeData();
    }

    @Override
    public void onLoadMore(List<CommentModel> list, int replyCount) {
        // An empty page marks the end of the replies and leaves replyPageIndex unchanged.
        if (!list.isEmpty()) {
            replyPageIndex++;
            List<BaseViewObject> convertList = presenter.convertToVoList(list);
            listView.setItemAnimator(itemAnimator);
            adapter.addAll(convertList);
            loadMoreHelper.setLoadMoreFinished(true);
        } else {
            loadMoreHelper.setNoMoreData(true);
        }
        checkAddExposeData();
    }

    @Override
    public void onLoadMoreFailed(String msg) {
        // A failed load ends the loading state with false, and replyPageIndex stays where it was.
        loadMoreHelper.setLoadMoreFinished(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposeTracker.stopExposing();
    }

    @Override
    public void onReplySuccess(CommentModel commentModel) {
        listView.setItemAnimator(itemAnimator);
        // The new reply goes to index 2, directly under the all-replies header, and the list
        // scrolls to the top so it is in view.
        adapter.add(2, new ReplyCommentViewObject(this, docId, type, comment.reviewId,
                commentModel, actionDelegateProvider, secondLevelStatParams));
        listView.scrollToPosition(0);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(CommentRepliesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposeTracker.startExposing();

    }

    @Override
    public void pickImage(ImageHandler imageHandler, int maxNum) {
        imagePickerDelegate.pickImage(imageHandler, maxNum);
    }
}
