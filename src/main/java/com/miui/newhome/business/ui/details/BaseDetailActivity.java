/*
 * Shared base for the app's detail screens: it reads entry extras and deep-link parameters in
 * onCreate, caps how many detail screens stay open, and holds the current HomeBaseModel that the
 * comment, share, report, favorite and game actions all act on. The lifecycle callbacks drive two
 * clocks: a handler-based per-second counter (mDutationTime) and a Timer whose stopped value is
 * reported as view and duration events shortly after onStop. Like and favorite requests go through
 * DetailHandler as delayed messages that a cancel message can wipe out. setContentView binds the
 * bottom bar, and setModel then wires the model into the UI, share image and tracking data.
 */
package com.miui.newhome.business.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.NewsDetailViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.newhome.NHApplication;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.VideoActivity;
import com.miui.newhome.business.ui.commens.CommentDialog;
import com.miui.newhome.statistics.UserActionModel;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.TrackingSession;
import com.miui.newhome.util.AppStartManager;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.IPath;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NewsReadPosUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.util.imagepick.ImagePIckerDelegate;
import com.miui.newhome.view.CommonDialogVerticalView;
import com.miui.newhome.view.CommonDialogView;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.dialog.DetailSecondaryDialog;
import com.miui.newhome.view.dialog.SlideUpGuideDialog;
import com.miui.newhome.view.newsdetail.NewsDetailBottomLayout;
import com.miui.newhome.view.newsdetail.NewsDetailLayout;
import com.miui.newhome.view.newsdetail.NewsDetailViewGroup;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.galterex.pro.detail.DetailPresenter;
import com.galterex.pro.feedview.MemoryCleaner;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公用详情页内容的基类
 */
public class BaseDetailActivity extends SwipeBackActivity implements NewsDetailBottomLayout.OnClickListener, IImagePicker,
        CommonDialogView.OnClickListener, FeedMoreRecyclerHelper.ILoadMoreInterface, CommonDialogVerticalView.OnClickListener,
        WbShareCallback, IPath, IModule, ScreenStateManager.ScreenListener {
    public static final String KEY_PATH = "key_path";
    public static final int REQUEST_CODE_DETAIL = 0x1001;
    public static final int DELAY = 1500;
    private static final String TAG = "BaseDetailActivity";
    private static final int MAX_DETAIL_SIZE = 3;
    /**
     * Shared by every instance as a FIFO of open detail screens; weak references let a screen be
     * collected even if its entry is never removed.
     */
    private static List<WeakReference<Activity>> sDetailActivityList = new ArrayList<>();
    /**
     * Delay in milliseconds before a like or collect message is delivered, leaving time for a
     * cancel to clear it.
     */
    private static final int MESSAGE_DELAY = 3000;
    /**
     * Message code that makes DetailHandler empty its whole queue.
     */
    private static final int WHAT_CANCEL = 1;
    protected DetailPresenter mPresenter;
    protected String entryFromStockId;
    protected DocInfo mDocInfo;
    protected String from;
    protected DetailDialog mDialog;
    protected DetailSecondaryDialog mDetailSecondaryDialog;
    protected NewsDetailLayout mNewsDetailLayout;
    protected NewsDetailBottomLayout mBottomBar;
    protected boolean mIsShowHotBanner;//是否显示联动热点tab标签
    protected boolean mIsCommentNumber;//是否是看评论数，还是写评论

    protected String mPath;//path用于区别是哪个渠道的入口跳转
    protected boolean isNewsStatusUpdated = false;
    protected boolean mShortVideoEnable = false;
    protected long mDutationTime = 0;
    protected boolean isReadingComplete = false;
    protected boolean isFront = false;
    protected boolean isPushPolitics;
    protected CommentDialog mCommentDialog;
    protected String fromPath;
    protected View mContainer;
    protected boolean mFavState;
    /**
     * The exact reference added to sDetailActivityList, kept so onDestroy can remove this same
     * object.
     */
    private WeakReference<Activity> activityWeakReference;
    private int cardId;
    private int cardPosition;
    private String cardStyle;
    protected Timer mTimer;
    protected JsonParams postParamsProvider;
    private NewsDetailViewObjectProvider viewObjectProvider;
    private String mFrom;
    private String mIconName;
    private String mIconType;
    private String mIconFromPath;
    private String mContentName;
    private String mContentFromPath;
    /**
     * First image of the model, loaded asynchronously for share thumbnails; stays null until the
     * load succeeds.
     */
    private Bitmap mBitmapShare;
    private HomeBaseModel mModel;
    /**
     * Built once in stopTimer and reused, so onScreenOff can remove the same pending instance from
     * ThreadDispatcher.
     */
    private Runnable mTrackDuration;
    /**
     * Set by onScreenOff and cleared in onResume; mTrackDuration reads it to decide between
     * pausing and reporting.
     */
    public boolean isScreenOff;
    /**
     * Adds 1000 to mDutationTime and reposts itself every second while the screen is in front;
     * after 7 ticks the count is 7000.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mDutationTime += 1000;
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Holds only a weak reference to this activity; onPause and onDestroy clear its queue, which
     * drops pending like or collect messages and the timer runnable.
     */
    protected DetailHandler mHandler = new DetailHandler(this);
    protected boolean isScrollToShrinkGameViewEnable = false;
    private ImagePIckerDelegate mImagePIckerDelegate = new ImagePIckerDelegate(this);
    /**
     * Latches after the first short-video card is seen, so checkShortVideoExpose stops scanning.
     */
    private boolean mHasReportedShortVideoShow = false;
    private DetailGameInfo mDetailGameInfo = null;
    protected ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();

    /**
     * Asks feed lists to drop this item by sending a global broadcast that carries the model id;
     * model must not be null because its id is read directly.
     */
    public static void removeCurrentItem(Context context, HomeBaseModel model) {
        Intent intent = new Intent("com.qxr.feedaction_remove_item_data");
        intent.putExtra("remove_id", model.getId());
        context.sendBroadcast(intent);
    }

    /**
     * 链接中没有requestId时，从intent中获取埋点信息
     */
    private void buildTrackModel(Intent intent) {
        // Copies trackModel only when the deep link lacks a requestId; mModel must already be set,
        // which setModel ensures by assigning it first.
        if (intent != null && intent.getData() != null && TextUtils.isEmpty(intent.getData().getQueryParameter("requestId"))) {
            String trackedInfo = intent.getStringExtra("trackModel");
            mModel.trackedItem2 = trackedInfo;
        }
    }

    /**
     * Stores the fields that oneTrackDuration later reports; any other "from" value leaves the
     * icon and content fields null, so no operation event is sent.
     */
    private void getOneTrackOperationParam(Intent intent) {
        this.mFrom = intent.getStringExtra("from");
        if (TextUtils.equals(mFrom, "operation_icon")) {
            this.mIconName = intent.getStringExtra("icon_name");
            this.mIconType = intent.getStringExtra("icon_type");
            this.mIconFromPath = intent.getStringExtra("from_path");
        } else if (TextUtils.equals(mFrom, "operation_content")) {
            this.mContentName = intent.getStringExtra("content_name");
            this.mContentFromPath = intent.getStringExtra("from_path");
        }
    }

    @Override
    public String getPath() {
        return "mcc-detail";
    }

    /**
     * 热点的标签才会根据具体模块上报来源，其余来源入口为空
     */
    private String getReportSource() {
        // Only the hot-banner entry reports a source; the web-view subclass gets the news hot tab
        // label and every other subclass gets the video one.
        if (!mIsShowHotBanner) {
            return "";
        }
        return this instanceof WebViewDetailActivity ? getResources().getString(R.string.zixun_hot_tab_str) :
                getResources().getString(R.string.video_hot_tab_str);
    }

    /**
     * 先找url获取参数，若没有，再从push_category看是不是政治tab进入的
     */
    private void isPolitics() {
        // A nested category takes priority: with url=".../?push_category=politics" the flag is
        // true and the method returns; if the nested URL is empty or has no category, the outer
        // link's push_category decides. With no intent data the flag keeps its default false.
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String url;
            if (!TextUtils.isEmpty(data.getQueryParameter("url"))) {
                url = data.getQueryParameter("url");
            } else {
                url = data.getQueryParameter("videoUrl");
            }
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String category = uri.getQueryParameter("push_category");
                    if (!TextUtils.isEmpty(category)) {
                        isPushPolitics = "politics".equals(category);
                        return;
                    }
                }
            }
            isPushPolitics = "politics".equals(data.getQueryParameter("push_category"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed at the end of onDestroy, so screen on/off callbacks cover
        // the whole lifetime.
        ScreenStateManager.getInstance(this).addListener(this);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("param_from");
            mPath = getIntent().getStringExtra("path");
            // Card extras default to -1; they are copied into the model in onStart only when
            // card_style is present.
            this.cardId = getIntent().getIntExtra("card_id", -1);
            this.cardStyle = getIntent().getStringExtra("card_style");
            this.cardPosition = getIntent().getIntExtra("card_position", -1);
            this.fromPath = getIntent().getStringExtra("fromPath");
            this.entryFromStockId = getIntent().getStringExtra("entryFromStockId");
            getOneTrackOperationParam(getIntent());
            // The slide-up guide is decided from the deep-link data before the politics flag is
            // parsed.
            if (SlideUpGuideDialog.isNeedShowSlideUpDialog(this, getIntent().getData(), false)) {
                SlideUpGuideDialog.showSlideUpDialog(this, getIntent().getData());
            }
            isPolitics();
        }
        activityWeakReference = new WeakReference<>(this);
        sDetailActivityList.add(activityWeakReference);
        // Caps the stack at MAX_DETAIL_SIZE: when a fourth detail screen opens, the oldest entry
        // is removed and that screen is finished if it is still alive.
        if (sDetailActivityList.size() > MAX_DETAIL_SIZE) {
            Activity activity = sDetailActivityList.get(0).get();
            sDetailActivityList.remove(0);
            if (activity != null) {
                activity.finish();
            }
        }
        viewObjectProvider = new NewsDetailViewObjectProvider();
        // Must run after the intent extras are read, because fromPath and entryFromStockId come
        // from them.
        viewObjectProvider.addStaticParams("fromPath", this.getFromPath());
        viewObjectProvider.addStaticParams("entryFromStockId", this.getEntryFromStockId());
        initView();
    }

    private void initView() {
    }

    /**
     * 赋值评论高亮点
     */
    protected void setModel(HomeBaseModel model) {
        if (model == null) {
            return;
        }
        mModel = model;
        NewsDetailViewGroup.Pos pos = NewsReadPosUtil.getPos(mModel.getId());
        if (mBottomBar != null) {
            if (pos != null) {
                mBottomBar.updateCommentUI(pos.getPosition() == 0);
                mIsCommentNumber = pos.getPosition() == 0;
            } else {
                mBottomBar.updateCommentUI(true);
                mIsCommentNumber = true;
            }
        } else {
            mIsCommentNumber = true;
        }
        loadShareData();
        // Fills tracking data only when the model does not already carry it.
        if (mModel.trackedItem2 == null && getIntent() != null && getIntent().getData() != null) {
            buildTrackModel(getIntent());
        }
    }

    private void loadShareData() {
        // Only the first image is used; if loading fails mBitmapShare stays null and
        // getShareThumbData falls back to the shared default picture.
        if (mModel != null && mModel.getImages() != null && !mModel.getImages().isEmpty()) {
            Image image = mModel.getImages().get(0);
            if (image != null && !TextUtils.isEmpty(image.url)) {
                ImageLoader.loadPhoto(this, image.url, new ImageLoader.OnProgressListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mBitmapShare = bitmap;
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }
    }

    protected NewsDetailViewObjectProvider getProvider() {
        return viewObjectProvider;
    }

    protected void setDetailGameInfo(DetailGameInfo detailGameInfo) {
        this.mDetailGameInfo = detailGameInfo;
    }

    /**
     * Fills category and sub-category from the document only when the model's own values are
     * empty, so values already set are never overwritten.
     */
    protected void setModelCategory(DocInfo docInfo) {
        if (docInfo != null && mModel != null) {
            if (TextUtils.isEmpty(mModel.getCategory())) {
                mModel.setCategory(docInfo.category);
            }
            if (TextUtils.isEmpty(mModel.getSubCategory())) {
                mModel.setSubCategory(docInfo.subCategory);
            }
        }
    }

    /**
     * Builds a new JsonParams on each call; stockId and itemType are added only when a model is
     * set, while stragerId and the comment degree are always added.
     */
    public void setStaticParamsPorvider(String stragerId) {
        postParamsProvider = new JsonParams();
        if (mModel != null) {
            postParamsProvider.putParam("stockId", mModel.getId());
            postParamsProvider.putParam("itemType", mModel.getRecommendType());
        }
        postParamsProvider.putParam("stragerId", stragerId);
        postParamsProvider.putParam("commentDegree", "一级");
    }

    /**
     * 点击评论框会跳到写评论页面
     */
    @Override
    public void onInputClick() {
        if (mModel == null) {
            return;
        }

        // The dialog is created once per screen and reused so a draft survives; the listener reads
        // mModel and mPresenter at submit time, and without a presenter the submission is dropped.
        if (mCommentDialog == null) {
            mCommentDialog = new CommentDialog(this, mModel.getId(), false, null);
            mCommentDialog.setSubmitListener((dialog, content, comment, imagePaths) -> {
                // An author with no followable role is sent as an empty role string.
                String authorRole = mModel.getFollowableRole() == null ? "" : mModel.getFollowableRole().getType();
                if (mPresenter != null) {
                    mPresenter.sendGameImage(content, mModel.getId(), authorRole, imagePaths);
                }
            });
        }
        mCommentDialog.show2();
        mCommentDialog.showSoftInput();
    }

    /**
     * Checks only the children currently attached to the RecyclerView; a short-video holder at
     * least half visible sets the latch, and an exception for one child is logged and the scan
     * moves on.
     */
    protected void checkShortVideoExpose(RecyclerView recyclerView) {
        if (mHasReportedShortVideoShow) {
            return;
        }
        int childCount = 0;
        if (recyclerView != null) {
            childCount = recyclerView.getChildCount();
        }
        for (int i = 0; i < childCount; i++) {
            try {
                View childAt = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childAt);
                if (viewHolder instanceof HotSoonVideoViewObject.ViewHolder) {
                    boolean isShow = ViewUtil.isViewShowByPercent(viewHolder.itemView, 0.5f);
                    if (isShow) {
                        mHasReportedShortVideoShow = true;
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception", e);
            }
        }
    }

    /**
     * 这个人主页按钮被点击的时候，会路由到作者页
     */
    protected void gotoAuthorActivity(AuthorModel model) {
        // Opens the author page for a result with REQUEST_CODE_DETAIL; mModel must be set because
        // its tracking object is passed along.
        if (model == null) {
            return;
        }

        Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
        intent.putExtra("key_author_id", model.getCpAuthorId());
        intent.putExtra("key_local_id", model.getLocalId());
        intent.putExtra("from_page", getOneTrackPath());
        intent.putExtra("key_onerack_model", mModel.getOneTrackedItemVO());
        AppUtil.startActivityNewTaskForResult(this, intent, REQUEST_CODE_DETAIL);
    }

    protected Bitmap getShareThumbData() {
        // A bitmap the loader has since recycled is treated as missing.
        if (mBitmapShare != null && !mBitmapShare.isRecycled()) {
            return mBitmapShare;
        } else {
            return ShareUtil.getInstance().getSharePicture(this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.show(this, R.string.dialog_share_succedd);
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    protected String getPathByFrom() {
        return mPath;
    }

    protected String getFromPath() {
        return this.fromPath;
    }

    protected String getEntryFromStockId() {
        return this.entryFromStockId;
    }

    /**
     * 复制操作
     */
    protected void dealCopyAction() {
        // Copies the model's URL and shows the toast only when the copy reports success.
        if (ClipUtil.copy2Clip(this, mModel.getUrl())) {
            ToastUtil.show(getApplicationContext(), R.string.copied);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the timers restart so a later stopTimer reports instead of pausing.
        isScreenOff = false;
        onResumeTimer();
        if (mTimer != null) {
            mTimer.startTimer();
        }
        // The same page key is written in onStart, onResume and onPause, so it always names this
        // screen while it is visible.
        PreferenceUtil.getLocalInstance().setString("page", getOneTrackPath());
    }

    protected void onResumeTimer() {
        isFront = true;
        // Video detail screens and mini-video mode skip the per-second counter.
        if (!((this instanceof VideoDetailActivity) || isInMiniVideo())) {
            startTimer();
        }
    }

    public boolean isPathHot() {
        String pathByFrom = getPathByFrom();
        // Matches any path containing mccHot, while the push and assistant checks below need an
        // exact match.
        return pathByFrom != null && pathByFrom.contains("mccHot");
    }

    public boolean isPathPush() {
        return "mccPush".equals(getPathByFrom());
    }

    public boolean isPathAssistant() {
        return "mccassistant".equals(getPathByFrom());
    }

    public boolean isInMiniVideo() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseTimer();
        if (mCommentDialog != null) {
            mCommentDialog.saveDraft();
        }

        if (mTimer != null) {
            mTimer.pauseTimer();
        }
        PreferenceUtil.getLocalInstance().setString("page", getOneTrackPath());
    }

    protected void onPauseTimer() {
        isFront = false;
        // Clears every pending message and runnable, including the second counter and any delayed
        // like or collect message not yet delivered.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        if (mCommentDialog != null) {
            mCommentDialog.dismissDialog();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (activityWeakReference != null) {
            sDetailActivityList.remove(activityWeakReference);
        }
        // mFavState is the favorite state to compare with; a local broadcast carrying id, new
        // state and model is sent only when they differ.
        if (mModel != null && mFavState != mModel.isFav()) {
            Intent intent = new Intent("com.miui.newhome_fav");
            intent.putExtra("id", mModel.getId());
            intent.putExtra("fav", mModel.isFav());
            intent.putExtra("fav_model", mModel);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        DialogUtil.dismissDialog(false);
        // The presenter is nulled after being destroyed, so any later null-checked call is
        // skipped.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
        // Runs after super.onDestroy, releasing the share handler and scheduling memory cleanup.
        ShareUtil.getInstance().resetWbShareHandler();
        MemoryCleaner.scheduleDefaultForegroundClean();
        ScreenStateManager.getInstance(this).removeListener(this);
    }

    @Override
    public void onBottomRepeateClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both the image picker and the Weibo handler; each ignores results that are
        // not its own.
        mImagePIckerDelegate.onActivityResult(requestCode, resultCode, data);
        WbShareHandler handler = ShareUtil.getInstance().getWbShareHandler();
        if (handler != null) {
            handler.doResultIntent(data, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mImagePIckerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBottomShareClick() {
    }

    @Override
    public void onBottomCommentClick() {
        LogUtil.v(TAG, "onBottomCommentClick() called");
    }

    @Override
    public void onBottomMoreClick() {

    }

    @Override
    public void onBottomLikeClick(boolean isLike) {
    }

    /**
     * The secondary dialog is created once with the first model passed in and then reused for each
     * type.
     */
    private void showSecondaryDialog(HomeBaseModel model, DetailDialogModel.TYPE type) {
        if (mDetailSecondaryDialog == null) {
            mDetailSecondaryDialog = new DetailSecondaryDialog(this, this, model);
        }
        mDetailSecondaryDialog.show(type);
    }

    protected void doDislikeAction() {
        showSecondaryDialog(mModel, DetailDialogModel.TYPE.dislike);
    }

    @Override
    public boolean onItemClick(DetailDialogModel model) {
        LogUtil.i(TAG, "onItemClick model = " + model);
        if (model == null) {
            return true;
        }
        DetailDialogModel.TYPE type = model.getType();
        onDialogAnalyse(type.name());
        switch (type) {
            case report:                            // 举报
                doReportAction();
                break;
            case dislike:                           // 不喜欢
                doDislikeAction();
                break;
            case shield:                            // 屏蔽
                doShieldAction();
                break;
            case copy:                              // 复制链接
                dealCopyAction();
                break;
            case weibo:                             // 分享到微博
                ShareUtil.getInstance().shareContent(this,
                        mModel.getTitle(), null, getShareUrl(), null, mModel,
                        ShareUtil.TYPE.weibo);
                OneTrackEvents.reportContentShare(mModel, "微博");
                break;
            case wechat:                            // 分享到微信
                ShareUtil.getInstance().shareContent(this,
                        mModel.getTitle(), null, getShareUrl(), null, mModel,
                        ShareUtil.TYPE.wechat);
                OneTrackEvents.reportContentShare(mModel, "微信");
                break;
            case wechatTimeLine:                    // 分享到朋友圈
                ShareUtil.getInstance().shareContent(this,
                        mModel.getTitle(), null, getShareUrl(), null, mModel,
                        ShareUtil.TYPE.wechatTimeLine);
                OneTrackEvents.reportContentShare(mModel, "朋友圈");
                break;
            case shareMore:                     // 分享更多
                ShareUtil.getInstance().shareContent(this,
                        mModel.getTitle(), null, getShareUrl(), null, mModel,
                        ShareUtil.TYPE.more);
                OneTrackEvents.reportContentShare(mModel, "更多");
                break;
            case fav:                               // 收藏
                if (mPresenter != null) {
                    mPresenter.setFavorState(mModel, !mModel.isFav());
                }
                break;
            default:
                ToastUtil.show(getApplicationContext(), "该功能开发中，敬请期待：" + type);
                break;
        }
        return true;
    }

    @Override
    public boolean onItemClick(DetailDialogModel.TYPE type, DialogItemContent content) {
        // Every choice first broadcasts the item's removal; only the toast and the reported event
        // depend on the type, and shield prefixes the keyword label to the visible text.
        removeCurrentItem(this, mModel);
        if (type == DetailDialogModel.TYPE.dislike) {
            ToastUtil.show(this, R.string.dialog_remove_item_slogan);
            OneTrackEvents.reportContentNotInteresting(mModel, content.visibleContent, content.value);
        } else if (type == DetailDialogModel.TYPE.shield) {
            ToastUtil.show(this, R.string.dialog_remove_item_slogan);
            OneTrackEvents.reportContentNotInteresting(mModel,
                    getString(R.string.dialog_shield_keyword_str) + "：" + content.visibleContent, content.value);
        } else if (type == DetailDialogModel.TYPE.report) {
            OneTrackEvents.reportContentReport(mModel, content.visibleContent, content.value);
            ToastUtil.show(this, R.string.dialog_complaint_success);
        } else {
            ToastUtil.show(this, R.string.dialog_remove_item_slogan);
        }
        return true;
    }

    protected void onDialogAnalyse(String type) {
    }

    /**
     * The model's flag changes at once, but the collect event waits MESSAGE_DELAY; un-favoriting
     * sends WHAT_CANCEL straight away, so favoriting at 0 s and undoing at 1 s leaves no collect
     * message in the queue.
     */
    protected void doFavAction(boolean fav) {
        Message msg = new Message();
        msg.obj = mModel;
        if (fav) {
            mModel.setFav(true);
            msg.what = UserActionModel.EVENT_TYPE.item_collect.ordinal();
            mHandler.sendMessageDelayed(msg, MESSAGE_DELAY);
        } else {
            mModel.setFav(false);
            msg.what = WHAT_CANCEL;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The path rides in the message bundle under KEY_PATH; a like waits MESSAGE_DELAY, an unlike
     * clears the queue, and either way isNewsStatusUpdated is set.
     */
    protected void doLikeAction(boolean isLike, String path) {
        Message msg = new Message();
        msg.obj = mModel;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        msg.setData(bundle);
        if (isLike) {
            msg.what = UserActionModel.EVENT_TYPE.item_like.ordinal();
            mHandler.sendMessageDelayed(msg, MESSAGE_DELAY);
        } else {
            msg.what = WHAT_CANCEL;
            mHandler.sendMessage(msg);
        }
        isNewsStatusUpdated = true;
    }

    protected void doLikeAction(boolean isLike) {
        doLikeAction(isLike, getPathByFrom());
    }

    /**
     * 这个地方给举报按钮做事件监听
     */
    public void doReportAction() {
        // When the model has quality feedback options the user picks a reason first; otherwise the
        // report is sent at once with a default reason and the item is removed.
        if (mModel != null && mModel.getFeedbackV2() != null
                && mModel.getFeedbackV2().getItemQuality() != null
                && mModel.getFeedbackV2().getItemQuality().size() != 0) {
            showSecondaryDialog(mModel, DetailDialogModel.TYPE.report);
            return;
        }
        ToastUtil.show(this, R.string.dialog_complaint_success);
        removeCurrentItem(this, mModel);
        OneTrackEvents.reportContentReport(mModel, getString(R.string.dialog_complaint_content), "");
    }

    /**
     * 这个地方给屏蔽按钮做事件监听
     */
    protected void doShieldAction() {
        showSecondaryDialog(mModel, DetailDialogModel.TYPE.shield);
    }

    public void bookGame() {
        // An unbooked game with a presenter is booked and the method returns; an already booked
        // game, or one with no presenter, tries the download link instead, and only if that fails
        // and the game-center app is missing is the tip shown.
        if (null != mDocInfo && null != mDocInfo.miGameVo) {
            if (null != mDocInfo.miGameVo.topAdGameDownInfo) {
                DetailGameInfo detailGameInfo = mDocInfo.miGameVo.topAdGameDownInfo;
                if (!detailGameInfo.bookedGame) {
                    if (null != mPresenter) {
                        mPresenter.bookGame(detailGameInfo.gamePackageName, detailGameInfo.channelNumber);
                        return;
                    }
                }
                if (!AppUtil.startActivityByUri(this, detailGameInfo.gameDownloadLink)) {
                    if (!AppUtil.isAppInstalled(this, "com.xiaomi.gamecenter")) {
                        ToastUtil.show(this, getResources().getString(R.string.book_game_tips));
                    }
                }
            }
        }
    }

    public void changeBackgroundIfNeed(String customColor, int... views) {
        if (TextUtils.isEmpty(customColor)) {
            return;
        }
        try {
            // The color string comes from formatting a resource with customColor; a bad color or a
            // missing view id throws, is caught, and the remaining views are skipped.
            String color = String.format(BaseDetailActivity.this.getResources().getString(R.string.url_color), customColor);
            for (int view : views) {
                BaseDetailActivity.this.findViewById(view).setBackgroundColor(
                        TextUtils.isEmpty(color)
                                ? ContextCompat.getColor(BaseDetailActivity.this, R.color.white_mcc)
                                : Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startTimer() {
        // Removing first keeps only one counter posted; the count then restarts from zero.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 1000);
        mDutationTime = 0;
    }

    protected void stopTimer() {
        // A stay under 5000 ms clears isReadingComplete; longer stays leave it as it is.
        if (mDutationTime < 5 * 1000) {
            isReadingComplete = false;
        }
        if (mTrackDuration == null) {
            mTrackDuration = () -> {
                if (mTimer != null) {
                    if (isScreenOff) {
                        mTimer.pauseTimer();
                    } else {
                        long duration = mTimer.stopTimer();
                        BaseDetailActivity.this.reportOneTrackView(duration);
                        oneTrackDuration(duration);
                    }
                }
            };
        }
        // Report runs 1500 ms later on the main thread; if the screen turned off in between,
        // onScreenOff removes it, and if it still runs with the screen off the Timer is paused
        // instead of reported.
        ThreadDispatcher.getInstance().postDelayToMainThread(mTrackDuration, DELAY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Launch-way tracking is set before the model fields so the session start reflects a push
        // or assistant entry.
        setOneTrackCommonParams();
        if (mModel != null) {
            mModel.path = getOneTrackPath();
            mModel.fromPath = getPreOneTrackPath();
            mModel.module = getModule();
            mModel.fromModule = getPreModule();
            if (!TextUtils.isEmpty(cardStyle)) {
                mModel.setBannerCardId(cardId);
                mModel.setBannerCardStyle(cardStyle);
                mModel.setBannerCardItemPosition(cardPosition);
            }
        }

        // Created lazily and started only when not already running, so onStart after onStop
        // resumes the same Timer.
        if (mTimer == null) {
            mTimer = new Timer("shortVideoFragment");
        }
        if (!mTimer.isRunning()) {
            mTimer.startTimer();
        }
        PreferenceUtil.getLocalInstance().setString("page", getOneTrackPath());
        // When launched from the overlay while the main feed view is hidden, a broadcast asks for
        // the feed to be shown.
        if (ApplicationUtil.isLaunchByOverlay() && !ApplicationUtil.isNewHomeShow()) {
            LogUtil.v("ShowFeed", TAG, "onStart() called, show feed");
            sendBroadcast(new Intent("action_show_newhomeview"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    protected long getPercent() {
        return 0;
    }

    protected long getMaxPercent() {
        return 0;
    }

    public void reportOneTrackView(long viewTime) {
        Map<String, Object> ext = new HashMap<>();
        if (mModel instanceof HomeVideoModel) {
            // Video length is stored in seconds and reported in milliseconds: 90 becomes 90000.
            ext.put("item_video_length", ((HomeVideoModel) mModel).getDuration() * 1000L);
        }
        if (null != mModel && !TextUtils.isEmpty(mModel.getItemFromId())) {
            ext.put("item_from_id", mModel.getItemFromId());
        }
        ext.put("item_percent", getMaxPercent());
        if (null != mModel) {
            mModel.module = "detail_main";
        }

        // The view event gets a copy with duration added, so the push expose event below uses ext
        // without duration.
        Map<String, Object> extViews = new HashMap<>(ext);
        extViews.put("duration", viewTime);
        OneTrackEvents.reportEvent("content_item_view", mModel, extViews);

        if (isPathPush()) {
            if (null != mModel) {
                // The module is changed again for the expose event and stays changed on the model
                // afterwards.
                mModel.module = "detail_videofinish_recommend";
            }
            OneTrackEvents.reportEvent("content_item_expose", mModel, ext);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclasses must call this before setModel for the bottom bar to be bound; without the
        // view, setModel assumes comment-count mode.
        super.setContentView(layoutResID);
        mContainer = findViewById(R.id.detail_container);
        mBottomBar = findViewById(R.id.ll_bottom_bar);
        if (mBottomBar != null) {
            mBottomBar.setListener(this);
        }
    }

    protected void setCpAuthorid(AuthorModel model) {
        // Fills the author's CP id from the model's followable role only when the author has none.
        if (model != null && mModel != null && mModel.getFollowableRole() != null
                && TextUtils.isEmpty(model.getCpAuthorId())) {
            model.setCpAuthorId(mModel.getFollowableRole().getCpAuthorId());
        }
    }

    @Override
    public void loadMore() {
    }

    @Override
    public String getOneTrackPath() {
        // Both video screens report as video; every other subclass reports as news.
        if (this instanceof VideoActivity || this instanceof VideoDetailActivity) {
            return "content_detail_video";
        } else {
            return "content_detail_news";
        }
    }

    public String getOpOneTrackPath() {
        // Unlike getOneTrackPath, subclasses that are neither video nor web view report "detail"
        // here.
        if (this instanceof VideoActivity || this instanceof VideoDetailActivity) {
            return "content_detail_video";
        } else if (this instanceof WebViewDetailActivity) {
            return "content_detail_news";
        } else {
            return "detail";
        }
    }

    private void setOneTrackCommonParams() {
        if (isPathPush()) {
            AppStartManager.updateTodayFirstEnterWay("push");
        }
        // The assistant entry is checked before push, and either one starts a tracking session
        // only while the main feed has not been shown.
        if (isPathAssistant() && !PreferenceUtil.getLocalInstance().getBoolean("key_newhome_show", false)) {
            PreferenceUtil.getLocalInstance().setString("app_launch_way", "assistant");
            TrackingSession.startTracking("assistant");
        } else if (isPathPush() && !PreferenceUtil.getLocalInstance().getBoolean("key_newhome_show", false)) {
            PreferenceUtil.getLocalInstance().setString("app_launch_way", "push");
            TrackingSession.startTracking("push");
        }
    }

    @Override
    public String getPreOneTrackPath() {
        // Push returns the lower-case "mccpush", though the path it matches is "mccPush"; other
        // entries use the from_page extra.
        if (isPathAssistant()) return "mccassistant";
        if (isPathPush()) return "mccpush";
        return getIntent().getStringExtra("from_page");
    }

    @Override
    public String getPreModule() {
        // Only the video-finish recommend path maps to a fixed module; others read from_module
        // from the intent.
        if (TextUtils.equals("mcc-detail-videofinish-recommend", mPath)) {
            return "detail_videofinish_recommend";
        }
        return getIntent().getStringExtra("from_module");
    }

    protected void oneTrackDuration(long duration) {
        // An operation-specific event is sent only for the two operation entries, and
        // content_duration is always sent after it.
        if (TextUtils.equals(mFrom, "operation_icon")) {
            oneTrackOpIconDuration(duration);
        } else if (TextUtils.equals(mFrom, "operation_content")) {
            oneTrackOpConDuration(duration);
        }

        Map<String, Object> extViews = new HashMap<>();
        extViews.put("duration_type", "详情页");
        extViews.put("duration", duration);
        extViews.put("item_percent", getMaxPercent());
        OneTrackEvents.reportEvent("content_duration", mModel, extViews);
    }

    private void oneTrackOpIconDuration(long duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("icon_name", mIconName);
        params.put("icon_type", mIconType);
        params.put("duration", duration);
        params.put("page", getOpOneTrackPath());
        params.put("from_page", mIconFromPath);
        OneTrackEvents.reportOperationIconView(params);
    }

    private void oneTrackOpConDuration(long duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_name", mContentName);
        params.put("duration", duration);
        params.put("page", getOpOneTrackPath());
        params.put("from_page", mContentFromPath);
        OneTrackEvents.reportOperationContentView(params);
    }

    @Override
    public void pickImage(ImageHandler handler, int imageCount) {
        mImagePIckerDelegate.pickImage(handler, imageCount);
    }

    protected String getShareUrl() {
        return ShareUtil.getInstance().getDetailShareUrl(mDocInfo);
    }

    @Override
    protected void onNetworkConnected(boolean firstTimeConnect) {

    }

    public void goToHotTab() {
        // Does nothing without a hot banner; otherwise it leaves this screen, finishes every
        // activity and opens top tab 3 with the banner's hot type.
        if (mDocInfo != null && mDocInfo.hotTopBannerVo != null) {
            PreferenceUtil.getLocalInstance().setString("entry", "content");
            onBackPressed(false);
            NHApplication.getInstance().finishAllActivities();
            AppUtil.ToTopTab(this, 3, String.valueOf(mDocInfo.hotTopBannerVo.hotType));
        }
    }

    public void trackContentFold(String eventName) {
        OneTrackEvents.reportEvent(eventName, mModel, null);
    }

    public void showMoreDetail(int position) {
    }

    /**
     * Static so queued messages keep only a weak link to the activity; only WHAT_CANCEL has an
     * effect.
     */
    public static class DetailHandler extends Handler {
        WeakReference<BaseDetailActivity> activityRef;

        public DetailHandler(BaseDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BaseDetailActivity activity = activityRef.get();
            switch (msg.what) {

                case WHAT_CANCEL:
                    // 将队列中的消息全部清除
                    this.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isCommentDialogShowing() {
        // True only while the lazily created comment dialog exists and is shown.
        return mCommentDialog != null && mCommentDialog.isShowing2();
    }

    @Override
    public void onScreenOff() {
        // Stops a pending duration report from firing while the screen is off.
        isScreenOff = true;
        ThreadDispatcher.getInstance().removeRunnable(mTrackDuration);
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreentPresent() {

    }
}
