/*
 * Shows one article in a web view, with a native title bar, a bottom action bar and a
 * recommendation list under the page. onCreate resolves the HomeBaseModel in this order: the
 * intent extra, then URI query parameters (buildModel), then the last-read model saved in
 * preferences. initView then wires NewsDetailLayout, the RecyclerView and DetailPresenter, and
 * loadData loads the URL and asks the presenter for doc info, recommendations and activity info.
 * Presenter callbacks such as onDocInfoLoaded and onFeedLoaded fill mDocInfo and the adapter.
 * Web-view callbacks (renderDone, onPageFinished, onScrollChanged) drive header visibility, script
 * injection and restoring the read position. mWebLoadedFlag, mDocInfo and mIsEvaluateJs together
 * make evaluateJs run its page scripts once, only after the page has finished and doc info has
 * arrived.
 */
package com.miui.newhome.business.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.RelatedSearchModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuBaseModel;
import com.miui.home.feed.ui.listcomponets.NewsDetailViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailActiveViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterGameViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterRelatedLoadingViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterSearchViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.ToutiaoInfo;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.model.task.PageTaskTimer;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.business.ui.zhihu.ZhihuAnwsersActivity;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DeadLinkHelper;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MiuiJSWhiteNameFilter;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.NewsReadPosUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.StateQueryUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.DetailGameView;
import com.miui.newhome.view.LoadingView;
import com.miui.newhome.view.dialog.CommentListDialog;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.newsdetail.NewsDetailLayout;
import com.miui.newhome.view.newsdetail.NewsDetailViewGroup;
import com.miui.newhome.view.newsdetail.NewsDetailWebView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.miui.newhome.view.webview.js.INewsDetailJs;
import com.miui.newhome.view.webview.js.NewHomeFollowJsApiImpl;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebChromeClient;
import com.galterex.pro.detail.BookingGameView;
import com.galterex.pro.detail.DetailPageView;
import com.galterex.pro.detail.DetailPresenter;
import com.galterex.pro.feed.FollowPresenter2;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miuix.animation.ITouchStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewDetailActivity extends BaseDetailActivity implements BookingGameView, FollowPresenter2.FollowListener,
        NewsStatusManager.INewsStatusChangeListener, CustomerViewCallBack, INewsDetailJs {
    /**
     * Also sent as "param_from" in preOpenModel, so items opened from the recommendation list can
     * tell which screen launched them.
     */
    public static final String TAG = "WebViewDetailActivity";

    public static final String PARAMETER_ID = "";

    /**
     * Query-parameter keys that buildModel reads from the launching URI. PARAMETER_REQUEST_ID is
     * also the key under which onDocInfoLoaded writes the request id into the tracked-item JSON.
     */
    public static final String PARAMETER_URL = "url";
    public static final String PARAMETER_VIEW_TYPE = "viewType";
    public static final String PARAMETER_CP = "";
    private static final String PARAMETER_IS_ZHIHU = "";
    private static final String PARAMETER_ZHIHU_PROBLEM_ID = "problemId";
    private static final String PARAMETER_REQUEST_ID = "requestId";
    /**
     * Owns the list adapter and the load-more footer. Calls loadMore on this activity, and the
     * presenter callbacks tell it when paging finishes, fails or runs out.
     */
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    private NewHomeFollowJsApiImpl mNewHomeFollowJsApiImpl;

    private ImageView mIvTitleIcon;
    private ViewStub mErrorViewStub;
    private View mErrorView;

    private LoadingView mLoadingView;
    /**
     * isRecommendLoaded is set by onFeedLoaded. checkUpdateList needs it and isCommentLoaded both
     * true before it checks exposure.
     */
    private boolean isRecommendLoaded = false;
    private boolean isCommentLoaded = false;
    /**
     * Flipped on every successful follow or unfollow. A follow followed by an unfollow leaves it
     * false, so onDestroy only pushes a follow change when the net state differs.
     */
    private boolean isFollowStatusUpdated = false;
    private RecyclerView mRecyclerView;
    private TextView mTvTitleName;
    private TextView mTvTitleFollow;
    private CommonRecyclerViewAdapter mAdapter;
    private NewsDetailViewObjectProvider mViewObjectProvider;
    private DetailCenterSearchViewObject mDetailCenterSearchViewObject;
    private DetailCenterGameViewObject mDetailCenterGameViewObject;
    private DetailActiveViewObject mDetailActiveViewObject;
    private DetailCenterRelatedLoadingViewObject mDetailCenterRelatedViewObject;
    private DetailGameView mDetailGameView;
    private ExposureScrollListener mExposeHelper;
    private HomeBaseModel mModel;
    /**
     * Set from renderDone's loadFail result. checkLoadFinished uses it to choose between the
     * content and the error view.
     */
    private boolean mWebViewLoadSuccess = false;
    /**
     * Set only in onPageFinished and never cleared in this class. Header visibility updates,
     * avatar pushes and evaluateJs all wait for it.
     */
    private boolean mWebLoadedFlag = false;
    private String mPrePage;
    /**
     * Scroll offset in pixels beyond which the compact author header (or the answer header)
     * appears. onCreate starts it at Integer.MAX_VALUE so nothing shows before the page reports a
     * value. bindDetailData drops it to 0 for non-custom pages, and setFollowButtonMarginTopForJs
     * sets it from the page.
     */
    private int mWebFollowButtonMarginTop;
    /**
     * Web view scroll offset restored by recoverToReadPosition. It decides header visibility
     * before any real scroll event arrives.
     */
    private int mLastOffset;
    /**
     * Becomes true the first time the recommendation list scrolls into view. onStop copies it into
     * isReadingComplete.
     */
    private boolean isShowRecycleView;
    /**
     * Toggled by the detail_commentfooter scroll-out and scroll-in actions, which also pause and
     * resume the page timer.
     */
    private boolean isInMiniVideoArea;
    private String mPageNum = "0";
    private double lastCreateTime = 0;
    /**
     * PageTaskTimer for this page. It is started in onResume and onNetworkConnected, paused in
     * onPause and stopped in onDestroy.
     */
    private TaskTimerListener mActiveTaskManager;
    /**
     * True when the incoming model has no followable role or no comment URL. In that case the doc
     * info response supplies the comment URL and count instead.
     */
    private boolean mIsReGetContentDetailFromCp;
    /**
     * Stays false until recoverToReadPosition runs. Before then onScrollChanged leaves the bottom
     * comment icon alone.
     */
    private boolean mRecoverToReadPositionFlag = false;
    /**
     * Set only by buildModel. A model built from URI parameters is sparse, so recording it as last
     * read waits for onDocInfoLoaded to fill it in.
     */
    private boolean mReocredLastReadOnDocInfoLoaded = false;
    private String mQuery;
    /**
     * mIsReportDeadLink makes findDeadLinkForJs report a dead link at most once per activity.
     */
    private boolean mIsDeadLink;
    private boolean mIsReportDeadLink;
    /**
     * Follow state from this screen's last follow result, passed to the share and more dialogs.
     */
    private boolean mIsFollowInDetail;
    private boolean mIsZhihuPage;
    private String mZhihuQuestionId;
    /**
     * Image URL kept across a storage permission request, so onRequestPermissionsResult can still
     * save it once permission is granted.
     */
    private String mWebImageUrl;
    /**
     * Guards evaluateJs so the fold, hot-banner and top-ad scripts run at most once.
     */
    private boolean mIsEvaluateJs;
    /**
     * Overlay shown while the comment list dialog is open (changeBackGround) and hidden by
     * commentDialogDismiss.
     */
    View mMantleView;
    CommentListDialog mCommentListDialog;

    /**
     * Match-parent params shared by the fullscreen container and the custom view placed inside it
     * in onShowCustomView.
     */
    private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Creates the comment dialog on first use and reuses it afterwards. initData gets mModel only
     * at creation, so later model changes reach the dialog only through its own code. Showing it
     * also shows the mantle overlay.
     */
    private void CommentListDialogShow() {
        if (mCommentListDialog == null) {
            mCommentListDialog = new CommentListDialog(this);
            mCommentListDialog.initData(mModel);
        }
        mCommentListDialog.show();
        changeBackGround();
    }

    /**
     * Follow states passed to the page script in setWebFollowButtonState: 0 hides the page's
     * follow button, 1 is not followed, 2 is followed.
     */
    private static final int FOLLOW_STATUS_GONE = 0;
    private static final int FOLLOW_STATUS_UN_FOLLOWED = 1;
    private static final int FOLLOW_STATUS_FOLLOWED = 2;

    /**
     * A non-null customView means a web video is in fullscreen. onBackPressed then exits
     * fullscreen instead of leaving the page.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private AutoPlayHelper mAutoPlayHelper = new AutoPlayHelper();
    /**
     * Highest scroll percent reached. It starts at 1, and getPercent caps each sample at 100.
     */
    private long maxPercent = 1;
    private View mTitle;
    private View mTitleSimple;
    private TextView mTVZhihuAnwserCount;
    private View mZhihuLayout;
    private TextView mZhihuTitle;
    /**
     * Created lazily by initRunnable the first time a short page needs resizing. onDestroy removes
     * it from the main-thread queue.
     */
    private Runnable mSetWebViewLpRunnable = null;
    /**
     * Rebuilt on every loadData call through setStaticParamsPorvider, holding the stock id, item
     * type and strategy id.
     */
    private JsonParams viewParamsProvider;
    private String stragerId;
    /**
     * Counts short-video pages delivered, including empty ones.
     */
    int shortVideoPageNumber = 0;


    /**
     * Always reports the activity as on top to the base class.
     */
    @Override
    protected boolean checkActivityOnTop() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate can throw while restoring state. This try keeps the crash from escaping.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "onCreate: ", e);
            // An empty message or one mentioning Parcelable triggers the home_restart broadcast
            // before finishing. Returning here means none of the setup below runs.
            if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable")) {
                sendBroadcast(new Intent("com.miui.newhome.home_restart"));
            }
            finish();
            return;
        }
        ScreenUtil.initDarkMode(this, false, false);
        setContentView(R.layout.activity_webview);
        // Comment input stays disabled until onDocInfoLoaded enables it from docInfo.showComment.
        mBottomBar.setInputClickable(false);
        mWebFollowButtonMarginTop = Integer.MAX_VALUE;
        Intent intent = getIntent();
        mModel = (HomeBaseModel) intent.getSerializableExtra("key_basemodel");
        mPrePage = intent.getStringExtra("");
        // Fallback chain: with no model or an empty URL, a URI carrying an id builds a fresh
        // model. Otherwise the last model saved by onSaveInstanceState is used, and if that is
        // missing too the activity closes.
        if (mModel == null || TextUtils.isEmpty(mModel.getUrl())) {
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter(PARAMETER_ID))) {
                buildModel(intent, uri);
            } else {
                mModel = getLastReadModel();
                if (mModel == null) {
                    finish();
                    return;
                }
            }
        }
        // Evaluated after the fallback, so it also covers URI-built and restored models. A model
        // built by buildModel has no followable role, so it is always true for those.
        mIsReGetContentDetailFromCp = mModel != null && (mModel.getFollowableRoleV2() == null || TextUtils.isEmpty(mModel.getCommentUrl()));
        // Records the last read now, except for URI-built models, which onDocInfoLoaded records
        // once doc info has filled them in.
        if (!mReocredLastReadOnDocInfoLoaded) {
            NewsStatusUtil.recordLastRead(mModel);
        }
        mFavState = mModel.isFav();
        // Two separate signals mark an answer page: a question id on zhiHuItemVo, or the model
        // type itself. Only the first also provides the question id.
        if (mModel.zhiHuItemVo != null && !TextUtils.isEmpty(mModel.zhiHuItemVo.questionId)) {
            mZhihuQuestionId = mModel.zhiHuItemVo.questionId;
            mIsZhihuPage = true;
        }
        if (mModel instanceof ZhihuBaseModel) {
            mIsZhihuPage = true;
        }
        setModel(mModel);
        mNewHomeFollowJsApiImpl = new NewHomeFollowJsApiImpl(this);

        // initView ends with loadData, so the page and all presenter requests start before the
        // status listener and task timer are set up.
        initView();
        NewsStatusManager.addNewsStatusChangeListener(this);

        mActiveTaskManager = new PageTaskTimer(this, "recommend");
    }

    /**
     * Builds a minimal web-type model from the URI: id, url, view type, cp, the mini-video flag
     * and list position (default 0). It also picks up a OneTrackModel from the intent extra when
     * present. mPath falls back first to the "path" query parameter and then to "mcc-unknow".
     */
    private void buildModel(Intent intent, Uri uri) {
        mModel = new HomeBaseModel();
        mModel.setId(uri.getQueryParameter(PARAMETER_ID));
        mModel.setUrl(uri.getQueryParameter(PARAMETER_URL));
        mModel.viewType = uri.getQueryParameter(PARAMETER_VIEW_TYPE);
        mModel.setCp(uri.getQueryParameter(PARAMETER_CP));
        // Only the exact string "true" turns on answer-page mode. Any other value, or no
        // parameter, leaves it off.
        mIsZhihuPage = "true".equals(uri.getQueryParameter(PARAMETER_IS_ZHIHU));
        mZhihuQuestionId = uri.getQueryParameter(PARAMETER_ZHIHU_PROBLEM_ID);
        mModel.setActionType("web");
        mModel.detailPageDisplayMiniVideo = uri.getBooleanQueryParameter("detailPageDisplayMiniVideo", false);
        Serializable serializable = intent.getSerializableExtra("key_onerack_model");
        if (serializable instanceof OneTrackModel) {
            mModel.setOneTrackedItemVO((OneTrackModel) serializable);
        }
        mModel.setItemPosition(intent.getIntExtra("position", 0));
        if (TextUtils.isEmpty(mPath)) {
            mPath = uri.getQueryParameter("path");// 标记是被哪个路径打开的
        }
        if (TextUtils.isEmpty(mPath)) {
            mPath = "mcc-unknow";
        }
        if (TextUtils.isEmpty(mPath)) {
            mPath = "mcc-detail";
        }
        mQuery = intent.getStringExtra("");
        mReocredLastReadOnDocInfoLoaded = true;
    }

    /**
     * Keeps the activity card at adapter index 4, or at the end when the list is shorter. Example:
     * with the card at index 1 in a 4-item list, removal leaves 3 items, so it is re-added at
     * index 3.
     */
    private void adjustActiveItemPosition() {
        if (mDetailActiveViewObject != null) {
            int i = mAdapter.getViewObjectPosition(mDetailActiveViewObject);
            if (i != 4) {
                mAdapter.remove(mDetailActiveViewObject);
                i = 4 > mAdapter.getList().size() ? mAdapter.getList().size() : 4;
                mAdapter.add(i, mDetailActiveViewObject);
            }
        }
    }

    /**
     * Copies fetched doc info into the header, bottom bar and model. Title, images and feedback on
     * the model are only filled in, never overwritten with empty values. It returns early when the
     * activity is destroyed, because the presenter can answer after teardown.
     */
    private void bindDetailData() {
        if (isDestroyed()) {//已经被销毁了，界面已经没用了
            return;
        }
        setWebFollowButtonState();
        initAuthorView(mDocInfo.authorInfo);

        // The comment count comes from doc info only when this screen fetched the comment URL
        // itself. A model without a comment URL shows 0.
        if (mIsReGetContentDetailFromCp) {
            mBottomBar.setCommentNumber(TextUtils.isEmpty(mModel.getCommentUrl()) ? 0 : mDocInfo.commentCnt);
            mModel.setCommentCnt(mDocInfo.commentCnt);
        }
        // A non-custom page never reports a follow-button offset, so the threshold drops to 0 and
        // the compact header can show at any scroll position. A value already set by the page is
        // kept.
        if (!mDocInfo.customDetailPage && mWebFollowButtonMarginTop == Integer.MAX_VALUE) {
            mWebFollowButtonMarginTop = 0;
        }
        mBottomBar.updateLikeIvUi(mDocInfo.like, mDocInfo.likeCnt);
        // Before the page finishes, header visibility is set here. After that, onPageFinished and
        // onScrollChanged own it.
        if (!mWebLoadedFlag) {
            mTitleSimple.setVisibility(mIsZhihuPage || mDocInfo.customDetailPage ? View.INVISIBLE : View.VISIBLE);
        }
        mModel.setFav(mDocInfo.favorite);
        if (!TextUtils.isEmpty(mDocInfo.title)) {
            mModel.setTitle(mDocInfo.title);
        }
        if (mModel.getImages() == null || mModel.getImages().isEmpty()) {
            mModel.setImages(mDocInfo.imageList);
        }
        mFavState = mDocInfo.favorite;
        if (mModel.getFeedbackV2() == null && mDocInfo.feedbackV2 != null) {
            mModel.setFeedbackV2(mDocInfo.feedbackV2);
        }
    }

    /**
     * Runs exposure checks, and short-video exposure when enabled, only when the list has more
     * than one child.
     */
    private void checkAddExposeData() {
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 1) {
            LogUtil.i(TAG, "checkAddExposeData");
            mExposeHelper.checkExpose();
            if (mShortVideoEnable) {
                checkShortVideoExpose(mRecyclerView);
            }
        }
    }

    public void changeBackGround() {
        mMantleView.setVisibility(View.VISIBLE);
    }

    public void commentDialogDismiss() {
        mMantleView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading view and shows either the page or the error view. On success it also
     * disables forward navigation in the web view and applies an optional bgColor query parameter
     * to the three background views.
     */
    private void checkLoadFinished() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.cancelAnimal();
        if (mWebViewLoadSuccess) {
            mNewsDetailLayout.setVisibility(View.VISIBLE);
            if (mErrorView != null) {
                mErrorView.setVisibility(View.GONE);
            }
            if (mNewsDetailLayout.getWebView() != null) {
                mNewsDetailLayout.getWebView().setSupportForward(false);
            }
            if (getIntent() != null && getIntent().getData() != null) {
                changeBackgroundIfNeed(getIntent().getData().getQueryParameter("bgColor"),
                        R.id.rl_bg, R.id.detail_container, R.id.news_detail_layout);
            }
        } else {
            // The error view is inflated lazily. The page is set INVISIBLE rather than GONE, and
            // onNetworkConnected reloads only while the page is not VISIBLE.
            initErrorView();
            mErrorView.setVisibility(View.VISIBLE);
            mNewsDetailLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检查相关页面请求以及相关评论请求是否都已完成
     */
    private void checkUpdateList() {
        // Both the recommendation and the comment request must have completed before exposure is
        // checked.
        if (!isRecommendLoaded || !isCommentLoaded) {
            return;
        }
        checkAddExposeData();
    }

    /**
     * Asks the page to fold long text only when the doc info reports a non-zero fold count.
     */
    private void evaluateFoldJs() {
        if (mDocInfo.foldCount != 0) {
            mNewsDetailLayout.getWebView().evaluateJs("window.createExpandLongtext(" + mDocInfo.foldCount + ")", null);
        }
    }

    private void evaluateHotJs() {
        // The hot banner is skipped when the page was opened from the hot path or the assistant,
        // and when topNum is below 1. Otherwise it sets mIsShowHotBanner and passes topNum to the
        // page.
        if (!isPathHot() && !isFromAssistant() && mDocInfo.hotTopBannerVo != null && mDocInfo.hotTopBannerVo.topNum >= 1) {
            mIsShowHotBanner = true;
            mNewsDetailLayout.getWebView().evaluateJs("window.getHotListInfo(" + mDocInfo.hotTopBannerVo.topNum + ")", null);
        }
    }

    /**
     * Called from both onPageFinished and onDocInfoLoaded, because either can arrive first. Only
     * the later of the two passes these checks. The flag is set before the scripts run, so a third
     * call does nothing.
     */
    private void evaluateJs() {
        if (mIsEvaluateJs || !mWebLoadedFlag || mDocInfo == null) {
            return;
        }
        mIsEvaluateJs = true;
        evaluateFoldJs();
        evaluateHotJs();
        evaluateTopAdJs();
    }


    /**
     * Sends the top-ad game info as a JSON literal. It returns without a call if the game info or
     * its JSON is missing.
     */
    private void evaluateTopAdJs() {
        if (mDocInfo.miGameVo == null || mDocInfo.miGameVo.topAdGameDownInfo == null) {
            return;
        }
        JSONObject jsonObject = mDocInfo.miGameVo.topAdGameDownInfo.getTopAdJsonObject();
        if (jsonObject == null) {
            return;
        }
        mNewsDetailLayout.getWebView().evaluateJs("window.setTopAdInfo(" + jsonObject.toString() + ")", null);
    }

    /**
     * Returns GONE when the author is missing or not followable, UN_FOLLOWED when not followed,
     * and FOLLOWED otherwise.
     */
    private int getAuthorFollowState() {
        if (!isFollowAble()) {
            return FOLLOW_STATUS_GONE;
        }
        if (!AuthorModel.isAuthorFollowed(mDocInfo == null ? null : mDocInfo.authorInfo)) {
            return FOLLOW_STATUS_UN_FOLLOWED;
        }
        return FOLLOW_STATUS_FOLLOWED;
    }

    /**
     * 显示或隐藏作者信息
     */
    private void initAuthorView(AuthorModel authorModel) {
        // Avatar and name carried on the incoming card replace the server values when they are
        // non-empty. The merged author is also stored back on the model as its followable role.
        if (authorModel != null) {
            if (mModel != null && mModel.getFollowableRoleV2() != null) {
                //卡片带回来的头像，昵称进行覆盖
                String avatar = mModel.getFollowableRoleV2().getAvatar();
                String name = mModel.getFollowableRoleV2().getName();
                if (!TextUtils.isEmpty(avatar)) {
                    authorModel.setAvatar(avatar);
                }
                if (!TextUtils.isEmpty(name)) {
                    authorModel.setName(name);
                }
            }
            // The follow state is read at click time, so the same listener follows or unfollows
            // depending on the current state.
            mTvTitleFollow.setOnClickListener(v -> onFollowAction(!AuthorModel.isAuthorFollowed(authorModel)));
            displayImageView(mIvTitleIcon, authorModel.getAvatar(), R.drawable.default_avatar, getResources().getDrawable(R.drawable.default_avatar, getTheme()));
            displayTextview(mTvTitleName, authorModel.getName());
            updateFollowBtnUI(mTvTitleFollow, mDocInfo);
            mIvTitleIcon.setVisibility(View.VISIBLE);
            setCpAuthorid(authorModel);
            mModel.setFollowableRole(authorModel);
            // Before the page loads, the avatar is pushed later by onPageFinished. Pushing it here
            // would reach no page script.
            if (mWebLoadedFlag) {
                setAvatarToWeb(authorModel);
            }
            // A non-followable author gets no follow button, and the avatar and name stop reacting
            // to clicks.
            if (!authorModel.isFollowAble) {
                mTvTitleFollow.setVisibility(View.GONE);
                mIvTitleIcon.setClickable(false);
                mTvTitleName.setClickable(false);
            } else {
                mTvTitleFollow.setVisibility(View.VISIBLE);
            }
        } else {
            mIvTitleIcon.setVisibility(View.GONE);
            mTvTitleName.setVisibility(View.GONE);
            mTvTitleFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the error stub only once. The refresh button shows a toast when offline and
     * otherwise reloads the model URL through loadData.
     */
    private void initErrorView() {
        if (mErrorView == null) {
            mErrorView = mErrorViewStub.inflate();
            mErrorView.findViewById(R.id.tv_refresh_btn).setOnClickListener((view) -> {
                if (!NetworkUtil.isNetWorkConnected(this)) {
                    ToastUtil.show(this, R.string.network_error_tips);
                } else {
                    loadData(mModel.getUrl());
                }
            });
        }
    }

    private void initRunnable() {
        // Asks the page to resize to its body height plus 20. Failures are logged and ignored.
        mSetWebViewLpRunnable = () -> {
            try {
                if (mNewsDetailLayout != null) {
                    mNewsDetailLayout.loadUrl("javascript:miui.resize(document.body.getBoundingClientRect().height + 20)");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onPageFinished: ", e);
            }

        };
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // The comment count shows 0 when the model has no comment URL, whatever count the model
        // carries.
        mBottomBar.setCommentNumber(TextUtils.isEmpty(mModel.getCommentUrl()) ? 0 : mModel.getCommentCnt());
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        // Adds the status bar height to the container's top padding so the title bar sits below
        // the status bar.
        mContainer.setPadding(0, statusBarHeight + mContainer.getPaddingTop(), 0, mContainer.getPaddingBottom());
        mMantleView = findViewById(R.id.mantle_view);
        mTitle = findViewById(R.id.rl_detail_titlebar);
        mTitleSimple = mTitle.findViewById(R.id.ll_title_simple);
        mIvTitleIcon = mTitleSimple.findViewById(R.id.iv_detail_simple_icon);
        mIvTitleIcon.setOnClickListener(v -> onAuthorClick());
        mTvTitleName = mTitleSimple.findViewById(R.id.tv_detail_simple_title);
        mTvTitleName.setOnClickListener(v -> onAuthorClick());

        mZhihuLayout = findViewById(R.id.zhihu_title_layout);
        mZhihuTitle = findViewById(R.id.zhihu_title);
        mTVZhihuAnwserCount = findViewById(R.id.zhihu_anwser_count);

        mTvTitleFollow = mTitleSimple.findViewById(R.id.tv_detail_simple_order);
        mTvTitleFollow.setVisibility(View.GONE);
        ITouchStyle touch = miuix.animation.a.a(new View[0]).a();
        touch.b(1f, new ITouchStyle.TouchType[0]);
        touch.b(mTvTitleFollow);
        // The compact header starts INVISIBLE and appears only once scrolling passes
        // mWebFollowButtonMarginTop.
        mTitleSimple.setVisibility(View.INVISIBLE);
        mErrorViewStub = findViewById(R.id.error_view_stub);
        mLoadingView = findViewById(R.id.detail_loading);
        mNewsDetailLayout = findViewById(R.id.news_detail_layout);
        mRecyclerView = mNewsDetailLayout.getRecyclerView();
        // Two-column grid: HotSoonVideoViewObject items take one span each, so two sit side by
        // side, and every other item takes the full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getViewObject(position) instanceof HotSoonVideoViewObject) {
                    return 1;
                }else {
                    return 2;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new miuix.recyclerview.widget.c());

        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mFeedMoreRecyclerHelper.setLoadMorePositionNoLimit(2);
        mExposeHelper = new ExposureScrollListener(mRecyclerView);
        // The adapter comes from the load-more helper, so items added here share the helper's
        // footer handling.
        mAdapter = mFeedMoreRecyclerHelper.getAdapter();
        findViewById(R.id.titlebar_back).setOnClickListener((view) -> onBackPressed());
        // The like action carries the new state as a Boolean in data1.
        mActionDelegateProvider.registerActionDelegate(R.id.rl_detail_like, (context, position, data1, viewObject) -> {
            boolean isLiked = (Boolean) data1;
            doLikeAction(isLiked);
        });
        mActionDelegateProvider.registerActionDelegate(R.id.rl_detail_share, (context, position, data1, viewObject) -> showShareDialog());
        mActionDelegateProvider.registerActionDelegate(R.id.center_search_tv, RelatedSearchModel.class, (context, position, data1, viewObject) -> {
            onCenterSearchClick(data1);
        });

        mActionDelegateProvider.registerActionDelegate(R.id.tv_detail_bottom_pop, CommentModel.class, (context, position, data1, viewObject) -> {
            if (data1 != null) {
                OneTrackEvents.reportContentComment(mModel, data1.textCommentContent, false);
            }
        });
        // Shared by all feedback actions (not interesting, shield word, complaint, blacklist): it
        // removes the item and refreshes the whole list.
        ActionListener actionListener = (ActionListener<HomeBaseModel>) (context, position, data1, viewObject) -> {
            viewObject.remove();
            mAdapter.notifyDataSetChanged();
        };

        mActionDelegateProvider.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, actionListener);
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_shield_sensitive_word, HomeBaseModel.class, actionListener);
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, actionListener);
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, actionListener);
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_blacklist, HomeBaseModel.class, actionListener);
        // Scrolling out of the comment footer into the mini-video area pauses the page timer, and
        // scrolling back resumes it.
        mActionDelegateProvider.registerActionDelegate(R.id.detail_commentfooter_scroll_out, (context, position, data1, viewObject) -> {
            isInMiniVideoArea = true;
            onPauseTimer();
        });
        mActionDelegateProvider.registerActionDelegate(R.id.detail_commentfooter_scroll_in, (context, position, data1, viewObject) -> {
            isInMiniVideoArea = false;
            onResumeTimer();
        });
        mViewObjectProvider = new NewsDetailViewObjectProvider();
        // Static params go on every view object the provider creates, tying recommendations to
        // this entry path and stock id.
        mViewObjectProvider.addStaticParams("fromPath", getPathByFrom());
        mViewObjectProvider.addStaticParams("entryFromStockId", mModel.getId());
        mPresenter = new DetailPresenter(this, mViewObjectProvider, mActionDelegateProvider);
        mNewsDetailLayout.setRenderDoneInterface(new NewsDetailLayout.RenderDoneInterface() {

            @Override
            public void renderDone(boolean loadFail, int errorCode) {
                // Undoes the network image block that loadData sets before loading the URL.
                mNewsDetailLayout.getWebView().getSettings().setBlockNetworkImage(false);
                mWebViewLoadSuccess = !loadFail;
                // The read position is restored before checkLoadFinished makes the page visible,
                // with no extra delay.
                recoverToReadPosition(0);
                checkLoadFinished();

                // Builds a bridge message with callback id getContentInfo and runs it through
                // jsBridge._handleMessageFromApp. The page's answer comes back as a JSON-encoded
                // string.
                Map<String, Object> callback = new HashMap<>();
                callback.put("__callback_id", "getContentInfo");
                callback.put("__params", "");
                callback.put("code", 0);
                String request = "javascript:jsBridge._handleMessageFromApp(" + GsonUtils.toJson(callback) + ")";
                if (mNewsDetailLayout.getWebView() != null) {
                    mNewsDetailLayout.getWebView().evaluateJavascript(request, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // A missing or literally "null" result means the page supplied no
                            // content info, and answer mode is turned off.
                            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "null")) {
                                // Unwraps the string literal. For example,
                                // "{\"articleType\":\"answer\"}" wrapped in quotes becomes
                                // {"articleType":"answer"} once escaped quotes are replaced and
                                // the outer quotes are stripped.
                                String json = value.replace("\\\"", "\"");
                                if (json.startsWith("\"")) {
                                    json = json.substring(1);
                                }
                                if (json.endsWith("\"")) {
                                    json = json.substring(0, json.length() - 1);
                                }

                                try {
                                    ToutiaoInfo toutiaoInfo = GsonUtils.fromJson(json, ToutiaoInfo.class);
                                    // An articleType of "answer" switches the page into answer
                                    // mode and fills the answer header with the title and total
                                    // answer count.
                                    if (toutiaoInfo != null && TextUtils.equals("answer", toutiaoInfo.articleType)) {
                                        mIsZhihuPage = true;
                                        mZhihuTitle.setText(toutiaoInfo.title);
                                        mZhihuTitle.setVisibility(View.VISIBLE);
                                        mTVZhihuAnwserCount.setText(getString(R.string.view_all_anwsers,
                                                String.valueOf(toutiaoInfo.answer.total)));
                                        // The "view all answers" text only becomes clickable when
                                        // an answer-list URL is present. It opens through
                                        // openWebLinkForJs.
                                        if (toutiaoInfo.answer != null && !TextUtils.isEmpty(toutiaoInfo.answer.answerListUrl)) {
                                            mTVZhihuAnwserCount.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    openWebLinkForJs(toutiaoInfo.answer.answerListUrl);
                                                }
                                            });
                                        }
                                        mTVZhihuAnwserCount.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                mIsZhihuPage = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrollChanged(int t) {
                LogUtil.v("ScrollChanged", TAG, "NewsDetailLayout_onScrollChanged() called with: scrollY = [" + t + "]");
                if (mWebLoadedFlag) {
                    // In answer mode the answer header replaces the compact author header. In both
                    // modes the threshold is mWebFollowButtonMarginTop.
                    if (mIsZhihuPage) {
                        mZhihuLayout.setVisibility(t >= mWebFollowButtonMarginTop ? View.VISIBLE : View.GONE);
                        mTitleSimple.setVisibility(View.INVISIBLE);
                    } else {
                        mZhihuLayout.setVisibility(View.GONE);
                        mTitleSimple.setVisibility(t >= mWebFollowButtonMarginTop? View.VISIBLE : View.INVISIBLE);
                    }
                }
                if (!isShowRecycleView && mNewsDetailLayout.isRecyclerViewShow()) {
                    isShowRecycleView = true;
                }
                boolean isToEnd;
                NewsDetailWebView webView = mNewsDetailLayout.getWebView();
                if (mRecoverToReadPositionFlag) {
                    // While the scroll is still inside the web content (t below its scroll range),
                    // the bottom bar shows the comment count. Past it, the bar switches to its
                    // other comment state.
                    isToEnd = webView == null || t < webView.getScrollRange();
                    mIsCommentNumber = isToEnd;
                    mBottomBar.updateCommentUI(mIsCommentNumber);
                }
                // The game view shrinks only on user-driven scrolls, and only once
                // recoverToReadPosition has enabled it, so the programmatic restore scroll does
                // not shrink it.
                if (isScrollToShrinkGameViewEnable && mNewsDetailLayout.isViewTouched()) {
                    mDetailGameView.doShrink();
                }
                if (webView != null) {
                    // hintScrollRange is where the web content's last screen begins. Example:
                    // range 3000 and height 1000 give 2000. At t=2500 autoplay is started and then
                    // paused, because both conditions hold. From t=3000 on, only the start call
                    // runs.
                    int hintScrollRange = webView.getScrollRange() - webView.getHeight();
                    if (t > hintScrollRange) {
                        mAutoPlayHelper.startAutoPlay(mRecyclerView);
                    }
                    if (t > hintScrollRange && t < webView.getScrollRange()) {
                        mAutoPlayHelper.pauseAutoPlay(mRecyclerView);
                    }
                    // While the list's first screen is partly shown, each visible ad item that is
                    // 0% on screen gets onCompletelyScrollOutFromDetail.
                    if (t > hintScrollRange && t < hintScrollRange + mRecyclerView.getHeight()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        for (int i = layoutManager.findFirstVisibleItemPosition(); i < layoutManager.findLastVisibleItemPosition(); i++) {
                            View child = layoutManager.findViewByPosition(i);
                            BaseViewObject viewObject = mAdapter.getViewObject(i);
                            if (viewObject != null) {
                                if ((viewObject instanceof BaseAdViewObject || viewObject instanceof BaseMediationAdViewObject)) {
                                    float percent100 = ViewUtil.getViewShowByPercent(child);
                                    if (percent100 == 0) {
                                        ((ViewObject) viewObject).dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromDetail);
                                    }
                                }
                            }
                        }
                    }
                }
                // Percent sampling waits for the page to load, so an empty web view cannot record
                // a false value.
                if (mWebLoadedFlag) {
                    maxPercent = Math.max(maxPercent, getPercent());
                }
            }

            @Override
            public void onStopNestedScroll() {
                LogUtil.v("DetailFeed", TAG, "onStopNestedScroll() called");
                checkAddExposeData();
                if (mFeedMoreRecyclerHelper != null) {
                    mFeedMoreRecyclerHelper.checkLoadMore();
                }
            }

            @Override
            public void onStopNestedFling() {
                LogUtil.v("DetailFeed", TAG, "onStopNestedFling() called");
                checkAddExposeData();
                if (mFeedMoreRecyclerHelper != null) {
                    mFeedMoreRecyclerHelper.checkLoadMore();
                }
            }

            @Override
            public void onPageFinished(String url) {
                // A page shorter than the screen is resized 200 ms later. Example: contentHeight
                // 400 dp at density 3 is 1200 px, which is below a 2400 px screen, so the resize
                // runs. A height of 0 is skipped.
                int contentHeight = mNewsDetailLayout.getWebView().getContentHeight();
                if (contentHeight != 0 && DisplayUtil.dip2px(contentHeight) < DisplayUtil.getScreenHeight()) {
                    LogUtil.w(TAG, "onPageFinished: need resize WebView height, current content height = " + contentHeight);
                    if (mSetWebViewLpRunnable == null) {
                        initRunnable();
                    }
                    ThreadDispatcher.getInstance().postDelayToMainThread(mSetWebViewLpRunnable, 200);
                }
                mNewsDetailLayout.getWebView().getSettings().setBlockNetworkImage(false);
                // From here on, scroll events drive header visibility. The restored mLastOffset
                // sets the starting state, and the compact and answer headers are never both
                // shown.
                mWebLoadedFlag = true;
                mTitleSimple.setVisibility(!mIsZhihuPage && mLastOffset > mWebFollowButtonMarginTop ? View.VISIBLE : View.INVISIBLE);
                mZhihuLayout.setVisibility(!mIsZhihuPage || mLastOffset <= mWebFollowButtonMarginTop ? View.GONE : View.VISIBLE);
                // Follow state and avatar are pushed now because calls made before the page
                // finished had no page script to reach.
                setWebFollowButtonState();
                if (mDocInfo != null && mDocInfo.authorInfo != null) {
                    setAvatarToWeb(mDocInfo.authorInfo);

                }
                // If doc info arrived first, the page scripts run now. Otherwise onDocInfoLoaded
                // runs them later.
                evaluateJs();
                checkAddExposeData();
            }
        });
        mNewsDetailLayout.setWebViewCustomViewCallBack(this);
        setDetailGameView();
        loadData(mModel.getUrl());

    }

    /**
     * True only when doc info has an author flagged followable. Follow actions and author clicks
     * do nothing otherwise.
     */
    private boolean isFollowAble() {
        return mDocInfo != null && mDocInfo.authorInfo != null && mDocInfo.authorInfo.isFollowAble;
    }

    private void loadData(String url) {
        // Nothing loads until the CTA is agreed, unless basic mode is on. onCtaAgree calls back in
        // here later.
        if (!Settings.isCTAAgreed() && !BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        // Without a web view the screen cannot work, so it closes.
        if (mNewsDetailLayout == null || mNewsDetailLayout.getWebView() == null) {
            finish();
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mNewsDetailLayout.setVisibility(View.VISIBLE);

        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        // The newHomeFollow bridge object is added only for URLs the filter accepts. For all other
        // URLs it is removed, so a reload to another URL drops it.
        if (MiuiJSWhiteNameFilter.isAgreeJavaInterface(url)) {
            mNewsDetailLayout.addJavascriptInterface(mNewHomeFollowJsApiImpl, "newHomeFollow");
        } else {
            mNewsDetailLayout.removeJavascriptInterface("newHomeFollow");
        }

        mNewsDetailLayout.getWebView().getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Network images stay blocked until renderDone or onPageFinished lifts the block.
        mNewsDetailLayout.getWebView().getSettings().setBlockNetworkImage(true);
        mNewsDetailLayout.loadUrl(url);

        // Placeholder items for games, search, related loading and activity are created on the
        // first load. Later loads clear the game and search data, and reuse the related and
        // activity items if they still exist.
        setCenterGameItem(null);
        setCenterSearchItem(null);
        setCenterRelatedItem();
        setActiveItem(null);
        // For push-politics content no recommendations or activity are requested.
        // onFeedLoaded(null) and onActiveLoadFailed remove their placeholders right away.
        if (isPushPolitics) {
            onFeedLoaded(null);
            onActiveLoadFailed();
        } else {
            if (mPresenter != null) {
                mPresenter.loadMoreNews(mModel, mPath, isPathAssistant());
                mPresenter.loadActiveInfo(mModel.getId());
            }
        }
        if (mPresenter != null) {
            // Doc info is requested on every load, including retries from the error view and after
            // network recovery.
            mPresenter.requestDocInfo(mModel.getId(), mQuery, mModel.getQueryParameter("followFrom"), mIsReGetContentDetailFromCp);
        }

        setStaticParamsPorvider(stragerId);

    }


    /**
     * 点击搜索页中的关键字
     * 点击传递过来的关键词，走搜索流程
     */
    private void onCenterSearchClick(RelatedSearchModel data) {
        // Uses global search when AppUtil allows it. Otherwise it opens the in-app search action
        // with the keyword, tagged as coming from the detail page.
        if (data == null) {
            return;
        }
        if (AppUtil.isJumpToGlobalSearch()) {
            AppUtil.openSearchQsb(this, data.keyWord, true);
        } else {
            // 跳入到应用内搜索Activity
            Intent intent = new Intent("com.qxr.feed.action.NEWHOME_SEARCH");
            intent.putExtra("", "home_feed_detail");
            intent.putExtra("keyword", data.keyWord);
            intent.putExtra("key_from", 1);
            AppUtil.startActivity(this, intent);
        }
    }

    private void onGameClick(DetailGameInfo info, boolean topAd) {
        // Games that can jump open directly. The others are booked through the presenter, and the
        // result comes back in onBookingGame.
        if (info.isToJump()) {
            info.clickJump(this);
        } else if (mPresenter != null) {
            mPresenter.bookGame(info.gamePackageName, info.channelNumber);
        }
    }

    /**
     * Removes the related-loading placeholder at most once. The null check makes repeat calls from
     * feed success and failure safe to run.
     */
    private void removeEmptyRelatedViewObject() {
        if (mDetailCenterRelatedViewObject != null) {
            mAdapter.remove(mDetailCenterRelatedViewObject);
            mDetailCenterRelatedViewObject = null;
        }
    }

    private void saveReadPosition() {
        if (mModel == null) {
            return;
        }
        // Stores the layout's current position under the model id, and recoverToReadPosition reads
        // it back on the next open.
        NewsReadPosUtil.putPos(mModel.getId(), mNewsDetailLayout.getCurrentPos());
    }

    private void setAvatarToWeb(AuthorModel authorModel) {
        // The avatar URL is embedded in double quotes inside the script call.
        String request = "index:setAuthorAvatar(\"" + authorModel.getAvatar() + "\")";
        if (mNewsDetailLayout.getWebView() != null) {
            mNewsDetailLayout.getWebView().evaluateJavascript(request, null);
        }
    }

    /**
     * Creates the center game item on first call and appends it to the list. Later calls replace
     * its data and send a partial change for that item.
     */
    private void setCenterGameItem(List<DetailGameInfo> infos) {
        if (mDetailCenterGameViewObject == null) {
            mDetailCenterGameViewObject = new DetailCenterGameViewObject(this, infos, mActionDelegateProvider, null);
            mAdapter.add(mDetailCenterGameViewObject);
        } else {
            mDetailCenterGameViewObject.setData(infos);
            mAdapter.notifyChanged(mDetailCenterGameViewObject, infos);
        }
    }

    private void setCenterRelatedItem() {
        if (mDetailCenterRelatedViewObject == null) {
            mDetailCenterRelatedViewObject = new DetailCenterRelatedLoadingViewObject(this, null, mActionDelegateProvider, null);
            mAdapter.add(mDetailCenterRelatedViewObject);
        }
    }

    /**
     * Same create-or-update pattern as the game item, for the related keyword list.
     */
    private void setCenterSearchItem(List<String> relatedKeyWords) {
        if (mDetailCenterSearchViewObject == null) {
            mDetailCenterSearchViewObject = new DetailCenterSearchViewObject(this, mModel, relatedKeyWords, mActionDelegateProvider, null);
            mAdapter.add(mDetailCenterSearchViewObject);
        } else {
            mDetailCenterSearchViewObject.setData(relatedKeyWords);
            mAdapter.notifyChanged(mDetailCenterSearchViewObject, relatedKeyWords);
        }
    }

    private void setDetailGameView() {
        mDetailGameView = findViewById(R.id.detail_game_view);
        // The floating game view reports clicks with topAd true, and list game items report them
        // with topAd false. Both go to onGameClick.
        mDetailGameView.setIClickJumpListener(info -> onGameClick(info, true));
        mActionDelegateProvider.registerActionDelegate(R.id.rl_game_root, (context, position, data, viewObject) -> {
            DetailGameInfo info = (DetailGameInfo) data;
            onGameClick(info, false);
        });
    }

    /**
     * 设置WebView中按钮的状态展示
     */
    private void setWebFollowButtonState() {
        // Sends the follow state and the theme color to the page as index:initFollow(state,
        // '#rrggbb'). Example: red 0xFF, green 0x00, blue 0x80 becomes "#ff0080", because a zero
        // channel's "0" is padded to "00".
        int followState = getAuthorFollowState();

        StringBuffer themeColor = new StringBuffer();
        int color = getColor(R.color.theme_color);
        themeColor.append("#");
        int mRed = Color.red(color);
        int mBlue = Color.blue(color);
        int mGreen = Color.green(color);

        String red = Integer.toHexString(mRed);
        String blue = Integer.toHexString(mBlue);
        String green = Integer.toHexString(mGreen);
        red = "" + red + (mRed == 0 ? "0" : "");
        blue = "" + blue + (mBlue == 0 ? "0" : "");
        green = "" + green + (mGreen == 0 ? "0" : "");
        themeColor.append(red).append(green).append(blue);

        String request = "index:initFollow(" + followState + ", '" + themeColor + "')";
        if (mNewsDetailLayout.getWebView() != null) {
            mNewsDetailLayout.getWebView().evaluateJavascript(request, null);
        }
    }

    private void showMoreDialog() {
        if (mDocInfo == null) {
            return;
        }
        mDialog = new DetailDialog(this, this, mModel);
        // Opened from the favorites or records screens, the more dialog hides the dislike and
        // shield options.
        if (TextUtils.equals("FavorActivity", mPrePage)
                || TextUtils.equals("MyRecordsActivity", mPrePage)) {
            mDialog.showDislike(false).showShield(false);
        } else {
            mDialog.showDislike(true).showShield(true);
        }
        mDialog.showMore(mIsFollowInDetail);
    }

    private void showShareDialog() {
        if (mDocInfo == null) {
            return;
        }
        mDialog = new DetailDialog(this, this, mModel);
        mDialog.showDislike(true).showShield(true).showShare(mIsFollowInDetail);
    }

    @Override
    protected void dealCopyAction() {
        // Copies the article URL and shows a toast only when the copy succeeds.
        if (ClipUtil.copy2Clip(this, mModel.getUrl())) {
            ToastUtil.show(getApplicationContext(), R.string.copied);
        }
    }

    @Override
    protected void doFavAction(boolean isFav) {
        if (mPresenter != null) {
            mPresenter.setFavorState(mModel, isFav);
        }
    }

    /**
     * Updates the model, doc info and like count locally, then sends the change through the
     * presenter. Example: likeCnt 10 with isLike true becomes 11. Without doc info nothing
     * happens.
     */
    @Override
    protected void doLikeAction(boolean isLike) {
        if (mDocInfo == null) {
            return;
        }
        super.doLikeAction(isLike);
        mModel.setLike(isLike);
        mDocInfo.like = isLike;
        if (isLike) {
            mDocInfo.likeCnt++;
        } else {
            mDocInfo.likeCnt--;
        }
        mDocInfo.updatelikeStatus(isLike, mDocInfo.likeCnt);
        if (mPresenter != null) {
            mPresenter.sendLikeAction(mModel.getId(), isLike);
        }
    }

    @Override
    public void findDeadLinkForJs() {
        // mIsDeadLink is set on every call, but the dead-link report goes out only on the first.
        mIsDeadLink = true;
        if (!mIsReportDeadLink) {
            DeadLinkHelper.reportError(mModel.getId(), mModel.getUrl(), getPathByFrom(), null);
            mIsReportDeadLink = true;
        }
    }

    @Override
    public String getAuthorAvatarForJs() {
        if (mDocInfo != null && mDocInfo.authorInfo != null) {
            return mDocInfo.authorInfo.getAvatar();
        }
        return null;
    }

    @Override
    public String getContentInfoForJs() {
        // Returns the model id and cp as JSON for the page, or null when there is no model.
        if (mModel != null) {
            return GsonUtils.toJson(new WebContentInfo(mModel.getId(), mModel.getCp()));
        } else {
            return null;
        }
    }

    protected HomeBaseModel getLastReadModel() {
        // Reads the JSON that onSaveInstanceState wrote. A parse failure yields null, which makes
        // onCreate finish.
        String json = PreferenceUtil.getLocalInstance().getString("key_last_read_content_webview");
        HomeBaseModel model;
        try {
            model = new Gson().fromJson(json, HomeBaseModel.class);
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

    @Override
    protected long getMaxPercent() {
        return maxPercent;
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.pagename_webviewactivity);
    }

    @Override
    protected long getPercent() {

        // Reports 1 when there is no web view, the same value maxPercent starts from.
        if (mNewsDetailLayout == null || mNewsDetailLayout.getWebView() == null) {
            return 1;
        }
        return Math.min(mNewsDetailLayout.getWebView().getScrollPercent(), 100);
    }

    @Override
    protected String getShareUrl() {
        return ShareUtil.getInstance().getShareUrlByClient(mModel);
    }

    @Override
    public void setFollowVisiableForJs(boolean isShow) {

    }

    @Override
    public boolean isInMiniVideo() {
        return isInMiniVideoArea;
    }

    @Override
    public void loadMore() {
        LogUtil.v("DetailFeed", TAG, "loadMore() called");
        if (mPresenter != null) {
            mPresenter.loadMoreNews(mModel, mPath, isPathAssistant());
        }
    }

    @Override
    public void onActiveLoadFailed() {
        // Removes the activity placeholder and clears the field, so setActiveItem would create a
        // fresh one on the next load.
        if (mAdapter != null && mDetailActiveViewObject != null) {
            mAdapter.remove(mDetailActiveViewObject);
            mDetailActiveViewObject = null;
        }
    }

    @Override
    public void onActiveLoadSucceeded(DetailActiveModel model) {
        LogUtil.v("DetailFeed", TAG, "onActiveLoadSucceeded() called with: model = [" + model + "]");
        // remove item animator while updating data
        mRecyclerView.setItemAnimator(null);
        if (mDetailActiveViewObject != null && mAdapter != null) {
            // The loaded model either fills the existing placeholder or, if it fails the legality
            // check, the placeholder is removed.
            if (mDetailActiveViewObject.checkLegalityIfNeed(model)) {
                setActiveItem(model);
            } else {
                mAdapter.remove(mDetailActiveViewObject);
                mDetailActiveViewObject = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 4097 that carry key_author_model, with an author already
        // loaded, update the follow state both app-wide and in the header.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097 && data.getSerializableExtra("key_author_model") != null && mDocInfo != null && mDocInfo.authorInfo != null) {
            FollowAbleModel authorModel = (FollowAbleModel) data.getSerializableExtra("key_author_model");
            NewsStatusManager.updateFollowStatus(this, authorModel);
            mDocInfo.authorInfo.setFollowed(authorModel.isFollowed());
            updateFollowBtnUI(mTvTitleFollow, mDocInfo);
        }
    }

    public void onAuthorClick() {
        // Ignores rapid repeat taps and non-followable authors.
        if (QuickClickUtils.isQuick()) {
            return;
        }
        if (!isFollowAble()) {
            return;
        }
        // When this page was opened from the followed-author detail path, tapping the author
        // finishes this screen instead of opening another author page.
        if ("main_follow_author_detail".equals(getPreOneTrackPath())) {
            finish();
            return;
        }
        if (mDocInfo != null && mDocInfo.authorInfo != null && mDocInfo.authorInfo.isFollowAble) {
            gotoAuthorActivity(mDocInfo.authorInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // A fullscreen web video is closed first. Otherwise the base back handling runs, with the
        // flag off when opened from the assistant.
        if (customView != null) {
            onHideCustomView();
            return;
        }
        onBackPressed(!isFromAssistant());
    }

    @Override
    public void onBookingGame(DetailGameInfo info) {
        // The booking result goes to the floating game view, the center game item and, for the
        // matching top-ad game package, the page script through window.bookGame.
        ToastUtil.show(this, info.bookedGame ? R.string.booking_success : R.string.booking_failed);
        if (mDetailGameView != null) {
            mDetailGameView.onBookingGame(info);
        }
        if (mDetailCenterGameViewObject != null) {
            mDetailCenterGameViewObject.onBookingGame(info);
        }
        if (mNewsDetailLayout != null && mDocInfo != null && mDocInfo.miGameVo != null && mDocInfo.miGameVo.topAdGameDownInfo != null && TextUtils.equals(info.gamePackageName, mDocInfo.miGameVo.topAdGameDownInfo.gamePackageName)) {
            mDocInfo.miGameVo.topAdGameDownInfo.bookedGame = info.bookedGame;
            mNewsDetailLayout.getWebView().evaluateJs("window.bookGame(" + mDocInfo.miGameVo.topAdGameDownInfo.bookedGame + ")", null);
        }
    }

    @Override
    public void onBottomCommentClick() {
        // The bottom comment, like, more and share actions all do nothing until doc info has
        // loaded.
        if (mDocInfo == null) {
            return;
        }
        super.onBottomCommentClick();
        CommentListDialogShow();
    }


    @Override
    public void onBottomLikeClick(boolean like) {
        if (mDocInfo == null) {
            return;
        }
        doLikeAction(like);
    }

    @Override
    public void onBottomMoreClick() {
        if (mDocInfo == null) {
            return;
        }
        super.onBottomMoreClick();
        showMoreDialog();
    }

    @Override
    public void onBottomShareClick() {
        if (mDocInfo == null) {
            return;
        }
        super.onBottomShareClick();
        showShareDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns on fullscreen window flags and portrait turns them off, matching the
        // orientation requests in onShowCustomView and onHideCustomView.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }

    }

    @Override
    protected void onCtaAgree() {
        // Loads the page once the CTA is agreed, since loadData refused to load before that.
        if (mModel != null) {
            loadData(mModel.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and destroys the comment dialog, drops listeners and callbacks, and destroys
        // the JS bridge object and the layout.
        if (mCommentListDialog != null) {
            mCommentListDialog.dismiss();
            mCommentListDialog.onDestroy();
        }
        NewsStatusManager.removeNewsStatusChangeListener(this);
        if (mNewsDetailLayout != null) {
            mNewsDetailLayout.setWebViewCustomViewCallBack(null);
        }

        if (mNewHomeFollowJsApiImpl != null) {
            mNewHomeFollowJsApiImpl.destroy();
        }
        if (mNewsDetailLayout != null) {
            mNewsDetailLayout.onDestroy();
        }
        // Pushes like, comment and follow changes to other screens only when something changed,
        // using the latest doc info counts.
        if (mDocInfo != null && (isNewsStatusUpdated || isFollowStatusUpdated)) {
            NewsStatusManager.updateNewsStatus(this, false, mDocInfo.authorInfo, isFollowStatusUpdated, mModel.getId(), mDocInfo.likeCnt, mDocInfo.commentCnt, mDocInfo.like);
        }
        if (mActiveTaskManager != null) {
            mActiveTaskManager.onStop();
        }
        // Removes any pending resize so it cannot run against a destroyed layout.
        if (mSetWebViewLpRunnable != null) {
            ThreadDispatcher.getInstance().removeRunnable(mSetWebViewLpRunnable);
        }
    }

    @Override
    public void onDoFavorAcitonFail(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onDoFavorActionSuccess(boolean fav) {
        // The base fav handling runs only after the presenter reports success. Model and doc info
        // are updated to match.
        super.doFavAction(fav);
        ToastUtil.show(this, fav ? R.string.toast_fav_success : R.string.dialog_cancel_favorite);
        mModel.setFav(fav);
        if (mDocInfo != null) {
            mDocInfo.updateFavStatus(fav);
        }
    }

    @Override
    public void onDoFollowFailed(Object followRequestListener, FollowAbleModel followAbleModel, String msg, boolean isFollow) {
        LogUtil.i(TAG, "onDoFollowFailed msg = " + msg);
        String request = mModel.getUrl() + ".hasFollow(false, " + isFollow + ")";
        mNewsDetailLayout.getWebView().evaluateJavascript(request, null);
    }


    @Override
    public void onDoFollowStart(Object followRequestListener, FollowAbleModel followAbleModel) {

    }

    @Override
    public void onDoFollowed(Object followRequestListener, FollowAbleModel followAbleModel, boolean isFollow) {
        // Toggles instead of setting to true, so a follow and an unfollow in one visit cancel out
        // for onDestroy.
        isFollowStatusUpdated = !isFollowStatusUpdated;
        changeFollowStatus(isFollow);
        mIsFollowInDetail = isFollow;
        mDocInfo.authorInfo.setFollowerCount(followAbleModel.getFollowerCount());
    }

    private void changeFollowStatus(boolean isFollow) {
        // Pushes the follow result to the page (index:hasFollow). When an author is loaded, it
        // also updates the stored author and the header button.
        String request = "index:hasFollow(true, " + isFollow + ")";
        if (mNewsDetailLayout.getWebView() != null) {
            mNewsDetailLayout.getWebView().evaluateJavascript(request, null);
        }
        if (mDocInfo != null && mDocInfo.authorInfo != null) {
            mDocInfo.authorInfo.setFollowed(isFollow);
            updateFollowBtnUI(mTvTitleFollow, mDocInfo);
        }
    }

    @Override
    public void onDocInfoLoaded(boolean isSuccess, DocInfo docInfo, String error) {
        // A failed doc info request is ignored, which leaves the bottom actions disabled and the
        // header empty.
        if (!isSuccess) {
            return;
        }
        mDocInfo = docInfo;
        // When the model says no follow request is needed, the card's follow status overrides the
        // server's.
        if (mDocInfo != null && mModel != null && !mModel.isNeedRequestFollow()) {
            mDocInfo.updateFollowStatus(mModel.getFollowableRole().getFollowStatus());
        }

        if (mDocInfo != null && mIsReGetContentDetailFromCp) {
            mModel.setCommentUrl(mDocInfo.commentUrl);
        }

        if (mBottomBar != null) {
            mBottomBar.setInputClickable(mDocInfo.showComment);
        }
        setModelCategory(mDocInfo);
        // Runs the page scripts now if the page has already finished loading.
        evaluateJs();
        if (mDocInfo != null && mDocInfo.relatedKeyWords != null && !mDocInfo.relatedKeyWords.isEmpty()) {
            setCenterSearchItem(mDocInfo.relatedKeyWords);
        } else {
            // Without related keywords the search placeholder is removed from the list. The field
            // still points to it, so a later load updates a detached item.
            mAdapter.remove(mDetailCenterSearchViewObject);
        }
        if (mDocInfo != null) {
            bindDetailData();
            // URI-built models are recorded as last read here, now that doc info has filled them
            // in.
            if (mReocredLastReadOnDocInfoLoaded) {
                NewsStatusUtil.recordLastRead(mModel);
            }
            // Tracking data from doc info fills only values the model lacks.
            if (mModel != null && mModel.getTrackedItem() == null) {
                mModel.trackedItem2 = mDocInfo.trackedItem2;
            }
            if (mModel != null && mModel.getOneTrackedItemVO() == null) {
                mModel.setOneTrackedItemVO(mDocInfo.oneTrackedItemVO);
            }
            setDetailGameInfo(docInfo.miGameVo);
            mDetailGameView.updateData(false, docInfo.miGameVo);
            String requestId = null;
            Uri data = (null != getIntent()) ? getIntent().getData() : null;
            if (null != data) {
                //获取requestId
                requestId = data.getQueryParameter(PARAMETER_REQUEST_ID);
            }
            // A requestId from the launching URI is added to the tracked-item JSON and stored back
            // on the model as trackedItem2.
            if (!TextUtils.isEmpty(requestId) && null != mModel.getTrackedItem()) {
                try {
                    JSONObject jsonObject = mModel.getTrackedItem();
                    jsonObject.put(PARAMETER_REQUEST_ID, requestId);
                    mModel.trackedItem2 = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Banner games go into the center game item. With no banner games the placeholder is
        // removed from the list.
        if (mDocInfo == null || mDocInfo.miGameVo == null || mDocInfo.miGameVo.bannerGames == null || mDocInfo.miGameVo.bannerGames.isEmpty()) {
            mAdapter.remove(mDetailCenterGameViewObject);
        } else {
            setCenterGameItem(docInfo.miGameVo.bannerGames);
        }
    }

    @Override
    public void onFeedLoadFailed(String msg) {
        // On failure the related-loading placeholder goes away, and paging is marked as not
        // finished.
        removeEmptyRelatedViewObject();
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onFeedLoading() {

    }

    @Override
    public void onFeedLoadFinish() {

    }

    @Override
    public void onFeedLoaded(List<BaseViewObject> dataList) {
        LogUtil.v("DetailFeed", TAG, "onFeedLoaded() called with: data = [" + dataList + "]");
        removeEmptyRelatedViewObject();
        // An empty page marks no more data, except for top news or in basic mode. The related
        // placeholder is removed either way.
        if (dataList == null || dataList.isEmpty()) {
            boolean hasTopNews = StateQueryUtil.isTopNews(this, mModel);
            if (!hasTopNews && !BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                mFeedMoreRecyclerHelper.setNoMoreData(true);
            }
            return;
        }
        for (BaseViewObject approvalViewObject : dataList) {
            // Every recommended item is tagged with the detail_recommend module before insertion,
            // for reporting.
            approvalViewObject.addExtraValue("nh_module", "detail_recommend");
        }
        mRecyclerView.setItemAnimator(null);
        if (!dataList.isEmpty()) {
            mAdapter.addAll(mAdapter.getList().size(), dataList, true);
        }
        // The activity card is moved back to index 4 after each append.
        adjustActiveItemPosition();
        isRecommendLoaded = true;
        mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        if (!BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            // 老年模式下不从这个入口判断可刷新
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        }
        checkUpdateList();
    }

    public void onFollowAction(boolean isFollow) {
        if (!isFollowAble()) {
            return;
        }
        // Taps within 500 ms of the last one show a failure toast instead of sending a request.
        if (QuickClickUtils.isQuick500()) {
            ToastUtil.show(getContext(), isFollow ? getContext().getString(R.string.cancel_follow_fail) : getContext().getString(R.string.follow_fail));
            return;
        }
        if (mDocInfo == null || mDocInfo.authorInfo == null || mPresenter == null) {
            return;
        }
        // The follow request reuses the doc info author object, tagged with this page's path as
        // both page and source, and with the current doc id.
        FollowAbleModel tempFollowAbleModel = mDocInfo.authorInfo;
        //执行关注逻辑
        tempFollowAbleModel.setPage(getOneTrackPath());
        tempFollowAbleModel.setFollowSource(getOneTrackPath());
        tempFollowAbleModel.setCurrentDocId(mDocInfo.docId);
        mPresenter.setFollowState(null, mModel, tempFollowAbleModel, isFollow);
    }

    @Override
    public void onFollowActionForJs(boolean isFollow) {
        onFollowAction(isFollow);
    }

    @Override
    public void onHideCustomView() {
        // Reverses onShowCustomView: removes the container, notifies the web callback, shows the
        // page again and returns to portrait.
        if (customView == null) {
            return;
        }
        ((FrameLayout)getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mNewsDetailLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void onInputClick() {
        if (mDocInfo == null) {
            return;
        }
        CommentListDialogShow();
    }

    @Override
    public void onLikeActionSuccess() {
        OneTrackEvents.reportContentLike(mModel);
    }

    @Override
    protected void onNetworkConnected(boolean isNetworkOK) {
        super.onNetworkConnected(isNetworkOK);
        // After reconnecting, the page reloads only if it is not visible, which is the error
        // state. The task timer restarts unless basic mode is on.
        if (isNetworkOK) {
            if (mNewsDetailLayout != null && mNewsDetailLayout.getVisibility() != View.VISIBLE && mModel != null) {
                loadData(mModel.getUrl());
            }
            if (!BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                mActiveTaskManager.onStart();
            }
        }
    }

    @Override
    public void onNewsStatusChange(boolean hasStateChanged, String id, int likeCnt, int remarkCnt, boolean isLike, FollowAbleModel followAbleModel, boolean hasFollowStatusChanged, int imageLikeState) {
        // Follow changes made on other screens update this header when the cp author ids match.
        if (followAbleModel != null && !TextUtils.isEmpty(followAbleModel.getCpAuthorId()) && hasFollowStatusChanged) {
            if (mDocInfo != null && mDocInfo.authorInfo != null && followAbleModel.getCpAuthorId().equals(mDocInfo.authorInfo.getCpAuthorId())) {
                changeFollowStatus(followAbleModel.isFollowed());
            }
        }
        if (mAdapter == null || mAdapter.getItemCount() <= 0 || TextUtils.isEmpty(id)) {
            return;
        }
        List<BaseViewObject> viewObjects = mAdapter.getList();
        if (viewObjects == null || viewObjects.isEmpty()) {
            return;
        }

        // Updates the like and comment counts on the first list item with the changed id, then
        // stops.
        for (BaseViewObject viewObject : viewObjects) {
            if (!(viewObject instanceof AbsNewsViewObject)) {
                continue;
            }
            AbsNewsViewObject newsViewObject = (AbsNewsViewObject) viewObject;
            if (id.equals(newsViewObject.getDataId())) {
                newsViewObject.updateLikeAndCommentCnt(isLike, likeCnt, remarkCnt);
                return;
            }
        }
    }

    @Override
    public void onOpenModel() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the read position on every pause, so the next open of this item restores it.
        saveReadPosition();
        mActiveTaskManager.onPause();
        if (mAdapter != null) {
            mAdapter.onContextPause();
        }
        mExposeHelper.stopExposing();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (RuntimePermissionsUtil.isRequestStorageWritePermissionSuccessful(requestCode, permissions, grantResults) && !TextUtils.isEmpty(mWebImageUrl)) {
            if (mPresenter != null) {
                mPresenter.saveImage(mWebImageUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Presenter short-video refresh is started each time the screen resumes.
            mPresenter.onShortVideoLoading();
        }
        // Follow and game state may have changed on other screens, so they are re-pushed to the
        // header, the page and the game view on every resume.
        if (mDocInfo != null) {
            if (mDocInfo.authorInfo != null) {
                boolean followed = AuthorModel.isAuthorFollowed(mDocInfo.authorInfo);
                updateFollowBtnUI(mTvTitleFollow, mDocInfo);
                String request = "index:hasFollow(true, " + followed + ")";
                if (mNewsDetailLayout.getWebView() != null) {
                    mNewsDetailLayout.getWebView().evaluateJavascript(request, null);
                }
            }
            mDetailGameView.updateData(false, mDocInfo.miGameVo);
        }


        mActiveTaskManager.onStart();
        if (mAdapter != null) {
            mAdapter.onContextResume();
        }
        mExposeHelper.startExposing();
        // Takes a fresh percent sample only while the recorded max is still at its starting value
        // or lower.
        if (mWebLoadedFlag && getMaxPercent() <= 1) {
            maxPercent = Math.max(maxPercent, getPercent());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current model as JSON in preferences. getLastReadModel reads it when the
        // activity is reopened without a usable model.
        String json = new Gson().toJson(mModel);
        PreferenceUtil.getLocalInstance().setString("key_last_read_content_webview", json);
    }

    @Override
    public void onShortVideoLoadFailed(String msg, int error) {
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onShortVideoLoadSuccess(List<BaseViewObject> dataList,int page) {
        shortVideoPageNumber++;
        // An empty short-video page ends paging. When it is the first page (page 0), the load-more
        // footer is hidden entirely.
        if (dataList == null || dataList.isEmpty()) {
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            if (page == 0) {
                mFeedMoreRecyclerHelper.setVisible(false);
            }
            return;
        }
        mAdapter.addAll(dataList);
        mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mNewsDetailLayout.setVisibility(View.GONE);
        // Add the custom view to its container.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FrameLayout(this);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // Finally show the custom view container.
        customView = view;
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onStop() {
        // Reading counts as complete once the recommendation list has been seen.
        isReadingComplete = isShowRecycleView;
        super.onStop();
    }

    @Override
    public void openAuthorDetailForJs() {
        onAuthorClick();
    }

    public void openPhoto(int index, String[] urls, int left, int top, int right, int bottom) {
        if (QuickClickUtils.isQuick()) {
            return;
        }
        // Ignores rapid taps and an index outside the URL array.
        if (urls == null || urls.length == 0 || index < 0 || index >= urls.length) {
            return;
        }
        int parentScrollY = mNewsDetailLayout.getParentScrollY();
        Intent intent = new Intent("com.qxr.feed.action.PHOTO");
        GallaryData gallaryData = new GallaryData();
        gallaryData.mRectList.clear();
        List<Rect> rectList = new ArrayList<>();
        List<Image> imageList = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Image image = new Image();
            image.originUrl = url;
            image.url = url;
            // The page gives the tapped image's bounds in dp. Each image gets that size in px and
            // the same on-screen rect.
            image.width = (int) ((right - left) * DisplayUtil.getScreenDensity());
            image.height = (int) ((bottom - top) * DisplayUtil.getScreenDensity());
            image.originWidth = image.width;
            image.originHeight = image.height;
            image.imageType = 2;
            imageList.add(image);
            // image bounds on screen, below the title bar and status bar
            int offsetY = mTitle.getHeight() + BarUtils.getStatusBarHeight(this) - parentScrollY;
            rectList.add(new Rect((int) (left * DisplayUtil.getScreenDensity()),
                    (int) (top * DisplayUtil.getScreenDensity()) + offsetY,
                    (int) (right * DisplayUtil.getScreenDensity()),
                    (int) (bottom * DisplayUtil.getScreenDensity()) + offsetY));
        }
        gallaryData.mRectList = rectList;
        gallaryData.imageList = imageList;
        gallaryData.position = index;
        intent.putExtra("key_gallery_data", gallaryData);
        intent.putExtra("key_gallery_home_model", mModel);
        startActivity(intent);
    }

    @Override
    public void openPhotoForJs(int index, String[] urls, int left, int top, int right, int bottom) {
        openPhoto(index, urls, left, top, right, bottom);
    }

    @Override
    public void openWebLinkForJs(String url) {
        Intent intent = new Intent("");
        intent.setPackage("");
        intent.putExtra("key_url", url);
        intent.putExtra("contentType", "wenda");
        intent.putExtra("key_basemodel", mModel);
        startActivity(intent);
    }

    @Override
    public void openZhihuQuestionList() {
        ZhihuAnwsersActivity.start(getContext(), mZhihuQuestionId);
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("param_from", TAG);
        bundle.putString("path", "mcc-detail-recommend");
        bundle.putString("fromPath", getPathByFrom());
        bundle.putString("entryFromStockId", mModel.getId());
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    public void recoverToReadPosition(long timeout) {
        // With no model there is no saved position, and shrinking is enabled at once.
        if (mModel == null) {
            isScrollToShrinkGameViewEnable = true;
            return;
        }
        mRecoverToReadPositionFlag = true;
        NewsDetailViewGroup.Pos pos = NewsReadPosUtil.getPos(mModel.getId());
        // mLastOffset takes the saved web view offset, or 0 when nothing was saved, so
        // onPageFinished can pick the starting header state.
        mLastOffset = pos != null ? pos.getWebViewPosition() : 0;
        if (pos != null) {
            // The restore runs on the main thread after the timeout. Game-view shrinking is
            // enabled only after setToPos, so the restore scroll does not shrink it.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                mNewsDetailLayout.setToPos(pos);
                isScrollToShrinkGameViewEnable = true;
            }, timeout);
        } else {
            isScrollToShrinkGameViewEnable = true;
        }
    }

    public void saveImage(String url) {
        mWebImageUrl = url;
        // Without storage permission it requests permission. The remembered URL is saved when
        // onRequestPermissionsResult reports success.
        if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(this)) {
            RuntimePermissionsUtil.requestStoragePermission(this);
        } else if (null != mPresenter) {
            mPresenter.saveImage(mWebImageUrl);
        }
    }

    @Override
    public void saveImageForJs(String url) {
        // Moves to the main thread before showing the save dialog, and skips the dialog if the
        // activity is already destroyed.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (!isDestroyed()) {
                PhotoUtil.showSaveImageDialog(getContext(), url, imageUrl -> saveImage(imageUrl));
            }
        });
    }

    protected void setActiveItem(DetailActiveModel detailActiveModel) {
        LogUtil.v("DetailFeed", TAG, "setActiveItem() called with: model = [" + detailActiveModel + "]");
        // On first call an empty activity card is inserted at index 4, or at the end of a shorter
        // list, with the mcc-detail-recommend path. Later calls fill it with the loaded model.
        if (mDetailActiveViewObject == null) {
            mDetailActiveViewObject = new DetailActiveViewObject(this, null, mActionDelegateProvider, null);
            mDetailActiveViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
            int index = 4 > mAdapter.getList().size() ? mAdapter.getList().size() : 4;
            mAdapter.add(index, mDetailActiveViewObject);
        } else {
            mDetailActiveViewObject.updateData(detailActiveModel, mModel);
        }
    }

    @Override
    public void setFollowButtonMarginTopForJs(int marginTop) {
        // Converts the page's dp offset to px. Example: 120 dp at density 3 gives a threshold of
        // 360 px. If the page has already loaded, header visibility is updated right away from
        // mLastOffset.
        mWebFollowButtonMarginTop = (int) (marginTop * DisplayUtil.getScreenDensity());
        if (mWebLoadedFlag) {
            if (mIsZhihuPage) {
                mZhihuLayout.setVisibility(mLastOffset < mWebFollowButtonMarginTop ? View.GONE : View.VISIBLE);
                mTitleSimple.setVisibility(View.INVISIBLE);
            } else {
                mZhihuLayout.setVisibility(View.GONE);
                mTitleSimple.setVisibility(mLastOffset < mWebFollowButtonMarginTop ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void setStaticParamsPorvider(String strategyId) {
        super.setStaticParamsPorvider(strategyId);
        // Rebuilt each time, so the stock id and item type follow the current model.
        viewParamsProvider = new JsonParams();
        viewParamsProvider.putParam("stockId", mModel.getId());
        viewParamsProvider.putParam("itemType", mModel.getRecommendType());
        viewParamsProvider.putParam("stragerId", strategyId);
    }

    public void setStatusUpdated(boolean isStatusUpdated) {
        this.isNewsStatusUpdated = isStatusUpdated;
    }

    @Override
    public void setZhihuAnwserCount(int count) {
        mZhihuTitle.setText(mModel.getTitle());
        mZhihuTitle.setVisibility(View.VISIBLE);
        mTVZhihuAnwserCount.setText(getString(R.string.view_all_anwsers, String.valueOf(count)));
        mTVZhihuAnwserCount.setVisibility(View.VISIBLE);
        mZhihuLayout.setOnClickListener(v -> openZhihuQuestionList());
    }

    @Override
    public void setZhihuAnwserCountV2(int count, String questionId) {
        mZhihuTitle.setText(mModel.getTitle());
        mZhihuTitle.setVisibility(View.VISIBLE);
        mTVZhihuAnwserCount.setText(getString(R.string.view_all_anwsers, String.valueOf(count)));
        mTVZhihuAnwserCount.setVisibility(View.VISIBLE);
        mZhihuLayout.setOnClickListener(v -> openZhihuQuestionList());
        // Unlike setZhihuAnwserCount, this also stores the question id and turns on answer mode.
        // Before the page loads, it sets the header's starting visibility from the restored
        // offset.
        mZhihuQuestionId = questionId;
        mIsZhihuPage = true;
        if (!mWebLoadedFlag) {
            mZhihuLayout.setVisibility(!mIsZhihuPage || mLastOffset <= mWebFollowButtonMarginTop ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showImageSaveFailed() {
        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.save_image_failed));
    }

    @Override
    public void showImageSaveSuccess() {
        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.save_image_success));
    }

    @Override
    public void showMoreDetail(int percent) {
        if (mNewsDetailLayout != null) {
            mNewsDetailLayout.showMoreDetail(percent);
        }
    }

    public void updateCommentNumber(int commentNum) {
        mBottomBar.setCommentNumber(commentNum);
        // Keeps doc info's count in step with the bar, so onDestroy reports the updated number.
        mDocInfo.commentCnt = commentNum;
    }

    protected void updateFollowBtnUI(TextView tab, DocInfo docInfo) {
        if (tab == null || docInfo == null) {
            return;
        }
        // A missing author counts as not followed. The tab is selected and labelled "followed"
        // only for a followed author.
        boolean isFollow = docInfo.authorInfo != null && docInfo.authorInfo.isFollowed();
        tab.setSelected(isFollow);
        tab.setText(isFollow ? R.string.tab_followed_str : R.string.follow_btn_str);
        tab.requestLayout();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(DetailPageView detailPageView) {

    }
}
