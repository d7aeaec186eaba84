/*
 * Shows one video item on a detail page: it embeds a playable video layout, a scrolling content
 * fragment, an on-demand comment fragment and a game card, and reports playback and reading
 * events. The item model comes from a serialized intent extra, from URI query parameters, or from
 * JSON saved on the last onSaveInstanceState, in that order. onCreate runs initData, then initView
 * (which may start the video), then getData. onDocInfoLoaded stores the DocInfo and fans it out to
 * the bottom bar, video layout, game view and fragments. Playback state callbacks drive a Timer
 * whose accumulated time feeds the play, over and duration events.
 */
package com.miui.newhome.business.ui.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterGameViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.model.task.PageTaskTimer;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ActivityUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.DetailGameView;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.videoview.StandardVideoController;
import com.miui.newhome.view.videoview.VideoDetailRecommVideoLayout;
import com.galterex.pro.detail.BookingGameView;
import com.galterex.pro.detail.DetailPageView;
import com.galterex.pro.detail.DetailPresenter;
import com.galterex.pro.detail.DetailVideoView;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter callbacks (doc info, like, favourite, follow, game booking, image save) land here;
 * mModel and the base-class mDocInfo are the shared state that almost every handler reads and
 * updates.
 */
public class VideoDetailActivity extends BaseDetailActivity implements BookingGameView, VideoViewStateListener, NewsStatusManager.INewsStatusChangeListener, DetailVideoView {
    public static final String TAG = "VideoNewsDetailActivity";
    /**
     * Delay passed to postDelayToMainThread when the video-over event is deferred from onPause.
     */
    public static final int DELAY = 1500;
    /**
     * Intent extra; when true, checkLoadFinished opens the comment fragment once doc info has
     * arrived.
     */
    public static final String KEY_TO_COMMENT = "key_to_comment";
    private VideoDetailRecommVideoLayout mCompositeVideoLayout;
    private DetailGameView mDetailGameView;
    protected VideoDetailCommentFragment mCommentFragment;
    protected VideoDetailVideoFragment mVideoBaseFragment;
    public FrameLayout mVideoContainer;
    protected HomeVideoModel mModel;
    protected CommonRecyclerViewAdapter mAdapter;
    protected ImageView mImageViewBack;
    private TaskTimerListener mActiveTaskManager;
    private static final String PARAMETER_VIDEO_URL = "videoUrl";
    private static final String PARAMETER_VIEW_TYPE = "viewType";
    /**
     * Guards startVideo so the layout is configured and started once per model;
     * onTailRecommendClick clears it to load another item in place.
     */
    private boolean isLoadedVideo;
    public String mPrePage;
    /**
     * Set by the end-of-playback branch and copied into isReadingComplete in onStop.
     */
    private boolean isVideoDoneReported = false;
    /**
     * Becomes true after the first onDocInfoLoaded and stops onNetworkConnected and onCtaAgree
     * from requesting doc info again.
     */
    private boolean mHasRecommend = false;
    /**
     * Flipped on every successful follow change, so following and then unfollowing leaves it false
     * and onDestroy pushes no follow update for that pair.
     */
    private boolean isFollowStatusUpdated = false;
    public boolean mIsFollowInDetail;
    /**
     * True while the page is being relaunched for a tail recommendation, so onDestroy keeps the
     * shared video player alive for the new instance.
     */
    private boolean isReCreate = false;
    private boolean mToComment;
    private int mCommentCount;
    private boolean mIsStartByUri;
    /**
     * True when the incoming model has no FollowableRoleV2 or no comment URL; the comment URL and
     * comment count are then taken from DocInfo instead.
     */
    private boolean mIsReGetContentDetailFromCp;
    private String mQuery;
    private String mRequestId;
    /**
     * Played time read from the video timer; set to -1 once a video-over event is sent, and the
     * over report only runs while it is above zero, so each play is reported once.
     */
    private long mPlayTime;
    /**
     * Built once on the first deferred over report; later deferred reports reuse the same map
     * captured then, refreshing only the duration entry before sending.
     */
    private Runnable mVideoOver;
    private Timer mVideoTimer;
    /**
     * True between a play event and the matching over event; it keeps the two play-start branches
     * from sending duplicate play events.
     */
    private boolean mHasTrackVideoPlay;
    private Runnable playRunnable;
    /**
     * Set for URI launches, where the model starts with only an id; the last-read record is then
     * written in checkLoadFinished after author and title are known.
     */
    private boolean mRecordLastReadOnDocInfoLoaded = false;
    /**
     * Ensures the base-class startTimer runs only on the first state-3 callback of this activity.
     */
    private boolean isFirstPlayVideo = true;
    /**
     * elapsedRealtime captured on play state 1; getVideoLoadingTime measures from it.
     */
    private long mVideoLoadingStartTime;
    private View mTopLayout;
    private DetailCenterGameViewObject mDetailCenterGameViewObject;
    private static final int TRACK_DELAY_MILLIS = 20000;
    private Handler mDelayTrackHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Intent intent = getIntent();
            // Only a launcher-overlay start whose previous path is content_detail_video suppresses
            // the enter animation.
            if (intent != null && intent.getBooleanExtra("from_launcher_overlay", false) && TextUtils.equals("content_detail_video", getPreOneTrackPath())) {
                overrideAnim = true;
                overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        } catch (RuntimeException e) {
            // A null message passes the isEmpty check before contains is reached, so no
            // NullPointerException; either case broadcasts the restart action before finishing.
            if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable")) {
                sendBroadcast(new Intent("com.miui.newhome.home_restart"));
            }
            finish();
        }
        // super.onCreate and the rest still run after finish(); the mModel null check below ends
        // setup when no model could be built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        initData();
        if (mModel == null) {
            finish();
            return;
        }
        // URI launches defer this until checkLoadFinished; every other launch records the item
        // immediately.
        if (!mRecordLastReadOnDocInfoLoaded) {
            NewsStatusUtil.recordLastRead(mModel);
        }
        // Must be set before initView, since the video layout and isEnableMiniVideo read this
        // flag.
        mShortVideoEnable = mModel.detailPageDisplayMiniVideo;
        initView();
        getData();
        NewsStatusManager.addNewsStatusChangeListener(this);
        mActiveTaskManager = new PageTaskTimer(this, "short_video");
        setModel(mModel);
    }

    /**
     * The cast throws ClassCastException for any DetailPageView that is not a DetailPresenter.
     */
    @Override
    public void setPresenter(DetailPageView pageView) {
        mPresenter = (DetailPresenter) pageView;
    }

    /**
     * Requests doc info for the current model using its id, the search query from the intent and
     * the model's followFrom parameter; onDocInfoLoaded is the callback that consumes a DocInfo.
     * It is called again after a reconnect, a CTA agreement or an in-place item swap.
     */
    public void getData() {
        if (mPresenter != null) {
            mPresenter.requestDocInfo(mModel.getId(), mQuery, mModel.getQueryParameter("followFrom"), mIsReGetContentDetailFromCp);
        }
    }

    private void initView() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.video_detail_statusbar_color));
        BarUtils.setNavBarLightMode(this, !ScreenUtil.isNightMode(this));
        // Adds the status bar height on top of the existing top padding so content starts below
        // the status bar; a second call would add it twice.
        mContainer.setPadding(0, BarUtils.getStatusBarHeight(this) + mContainer.getPaddingTop(), 0, mContainer.getPaddingBottom());
        initVideoView();
        initTabFragment();
        setDetailGameView();
        mImageViewBack = findViewById(R.id.titlebar_back);
        mImageViewBack.setOnClickListener(v -> onBackPressed());
        mBottomBar = findViewById(R.id.ll_bottom_bar);
        mBottomBar.setInputClickable(false);
        updateCommentTab(mModel != null ? mModel.getCommentCnt() : 0);
        // Each registration maps a clicked view id (optionally filtered by data class) to a
        // handler in this activity; item views dispatch through mActionDelegateProvider.
        mActionDelegateProvider.registerActionDelegate(R.id.follow_right_tv, AuthorModel.class, (context, position, data, viewObject) -> goToDownLoad());
        mActionDelegateProvider.registerActionDelegate(R.id.action_details_banner_click, (context, position, data, viewObject) -> goToDownLoad());
        mActionDelegateProvider.registerActionDelegate(R.id.video_detail_tail_recommend_click, HomeVideoModel.class, (context, position, data, viewObject) -> {
            onTailRecommendClick(data, "mcc-detail-videofinish-recommend", null);
        });
        mActionDelegateProvider.registerActionDelegate(R.id.video_detail_tail_recommend_autoplay, HomeVideoModel.class, (context, position, data, viewObject) -> {
            onTailRecommendClick(data, "mcc-detail-videofinish-recommend", "auto_play_video");
        });
        mActionDelegateProvider.registerActionDelegate(R.id.tv_detail_simple_order, (context, position, data, viewObject) -> {
            doFollowAction();
        });
        mActionDelegateProvider.registerActionDelegate(R.id.video_detail_author_follow, (context, position, data, viewObject) -> {
            onAuthorClick();
        });
        mActionDelegateProvider.registerActionDelegate(R.id.tv_detail_bottom_pop, CommentModel.class, (context, position, data, viewObject) -> {
            if (data != null) {
                OneTrackEvents.reportContentComment(mModel, data.textCommentContent, false);
            }
        });
        // mModel is non-null here when called from onCreate, so this always tries to start;
        // startVideo itself may still defer until CTA agreement.
        if (mModel != null) {
            startVideo();
        }
        mTopLayout = findViewById(R.id.top_layout);
        mTopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down anywhere in the top area cancels any pending queued playback;
                // returning false lets the touch continue to child views.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mCompositeVideoLayout != null) {
                    mCompositeVideoLayout.stopSoonPlay();
                }
                return false;
            }
        });
    }

    /**
     * Resolves the model in priority order: a HomeVideoModel extra; otherwise, without a URI, the
     * last-read JSON; otherwise a skeleton built from URI query parameters. For example, a URI
     * with id=abc and videoUrl=v gives a model with id abc whose video URL and page URL are both v
     * and whose action type is video.
     */
    private void initData() {
        Intent intent = getIntent();
        Serializable basemodel = intent.getSerializableExtra("key_basemodel");
        if (basemodel instanceof HomeVideoModel) {
            mModel = (HomeVideoModel) basemodel;
            mModel.setItemFromPosition(mModel.getItemPosition());
        }
        mPrePage = intent.getStringExtra("pre_page");
        Uri uri = intent.getData();
        if (mModel == null) {
            if (uri == null) {
                mModel = getLastReadModel();
            } else {
                mIsStartByUri = true;
                String docId = uri.getQueryParameter("id");
                String videoUrl = uri.getQueryParameter(PARAMETER_VIDEO_URL);
                String cp = uri.getQueryParameter("cp");
                mModel = new HomeVideoModel();
                mModel.setId(docId);
                mModel.setVideoUrl(videoUrl);
                mModel.setUrl(videoUrl);
                mModel.setCp(cp);
                mModel.setActionType("video");
                mModel.viewType = uri.getQueryParameter(PARAMETER_VIEW_TYPE);
                mModel.detailPageDisplayMiniVideo = uri.getBooleanQueryParameter("detailPageDisplayMiniVideo", false);
                Serializable oneTrackModel = intent.getSerializableExtra("key_onerack_model");
                if (oneTrackModel instanceof OneTrackModel) {
                    mModel.setOneTrackedItemVO((OneTrackModel) oneTrackModel);
                }
                mModel.setItemPosition(intent.getIntExtra("position", 0));
                if (TextUtils.isEmpty(mPath)) {
                    mPath = uri.getQueryParameter("path");
                }
                if (TextUtils.isEmpty(mPath)) {
                    mPath = "mcc-unknow";
                }
                // Reached only when the extra was not a HomeVideoModel; a subject extra with a
                // non-empty id marks the skeleton model as coming from a subject slide card.
                if (basemodel instanceof HomeSubjectModel.SubjectInfo) {
                    HomeSubjectModel.SubjectInfo subject = (HomeSubjectModel.SubjectInfo) basemodel;
                    String subjectId = subject.getSubjectId();
                    int position = subject.getSubjectPosition();
                    if (!TextUtils.isEmpty(subjectId)) {
                        mModel.setSubjectId(subjectId);
                        mModel.setSubjectPosition(position);
                        mModel.setCardType("item_subject_slide_card");
                    }
                }
                mQuery = intent.getStringExtra("q");
                mRecordLastReadOnDocInfoLoaded = true;
            }
        }
        // Example: a model with a FollowableRoleV2 but an empty comment URL gives true, so the
        // comment URL and count are later taken from DocInfo.
        mIsReGetContentDetailFromCp = mModel != null && (mModel.getFollowableRoleV2() == null || TextUtils.isEmpty(mModel.getCommentUrl()));
        // Path fallback chain: the value already in mPath, then the URI path parameter, then
        // mcc-unknow for URI launches, and mcc-detail for all other cases.
        if (TextUtils.isEmpty(mPath)) {
            mPath = "mcc-detail";
        }
        if (mModel != null) {
            mFavState = mModel.isFav();
        }
        mToComment = intent.getBooleanExtra(KEY_TO_COMMENT, false);
        mRequestId = uri != null ? uri.getQueryParameter("requestId") : null;
        ActionDelegateProvider actionDelegateProvider = new ActionDelegateProvider();
        // The presenter gets its own new ActionDelegateProvider rather than the activity's
        // mActionDelegateProvider.
        mPresenter = new DetailPresenter(this, getProvider(), actionDelegateProvider);
    }

    protected void initVideoView() {
        mVideoContainer = findViewById(R.id.layout_video_container);
        mCompositeVideoLayout = new VideoDetailRecommVideoLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The composite layout fills the video container; it is created once per activity and
        // replaced only on recreation.
        mVideoContainer.addView(mCompositeVideoLayout, layoutParams);
        // 给视频控制器设置空的点击回调
        if (mCompositeVideoLayout.mVideoController != null) {
            mCompositeVideoLayout.mVideoController.setOnClickListener(new StandardVideoController.OnClickListener() {
                @Override
                public void OnStartClick(View v) {

                }

                @Override
                public void onPauseClick(View v) {

                }
            });
        }
    }

    /**
     * Two entry points share onGameClick: the game view's own jump listener and any item view with
     * id rl_game_root; the latter casts the data to DetailGameInfo and throws on any other type.
     */
    private void setDetailGameView() {
        mDetailGameView = findViewById(R.id.detail_game_view);
        mDetailGameView.setIClickJumpListener(new DetailGameView.IClickJumpListener() {
            @Override
            public void clickJump(DetailGameInfo info) {
                onGameClick(info, true);
            }
        });
        mActionDelegateProvider.registerActionDelegate(R.id.rl_game_root, new ActionListener<Object>() {
            @Override
            public void call(Context activity, int id, Object data, ViewObject<?> vo) {
                DetailGameInfo info = (DetailGameInfo) data;
                onGameClick(info, false);
            }
        });
    }

    /**
     * Either follows the game's jump target or asks the presenter to book it; the booking result
     * comes back through onBookingGame.
     */
    private void onGameClick(DetailGameInfo info, boolean fromView) {
        if (info.isToJump()) {
            info.clickJump(this);
        } else if (mPresenter != null) {
            mPresenter.bookGame(info.gamePackageName, info.channelNumber);
        }
    }

    public void initTabFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft =fm.beginTransaction();
        mVideoBaseFragment = new VideoDetailInfiniteFragment();
        ft.replace(R.id.fl_content_container, mVideoBaseFragment);
        // commitAllowingStateLoss avoids the exception a normal commit throws after state has been
        // saved.
        ft.commitAllowingStateLoss();

        // The comment fragment is only created here; it is attached to its container later by
        // loadCommentFragment.
        if (mCommentFragment == null ) {
            mCommentFragment = new VideoDetailCommentFragment();
        }
    }

    /**
     * Sends the play event with loading time measured from play state 1 and sets
     * mHasTrackVideoPlay, which blocks further play events until an over event clears it.
     */
    private void trackVideoPlay() {
        if (mModel == null) return;

        Map<String, Object> extra = new HashMap<>(4);
        extra.put("item_from_position", mModel.getItemFromPosition());
        extra.put("item_auto_play", true);
        extra.put("item_video_length", mModel.getDurationMillisecond());
        mModel.module = "detail_main";
        extra.put("play_location", "detail");
        if (!TextUtils.isEmpty(mModel.getItemFromId())) {
            extra.put("item_from_id", mModel.getItemFromId());
        }
        extra.put("loading_time", getVideoLoadingTime());
        mHasTrackVideoPlay = true;

        OneTrackEvents.reportEvent("content_item_video_play", mModel, extra);
    }

    /**
     * Example: loading started at 10000 and now is 10750 gives 750; before any state-1 callback
     * the start is 0 and 0 is returned.
     */
    private long getVideoLoadingTime() {
        if (mVideoLoadingStartTime > 0) {
            return SystemClock.elapsedRealtime() - mVideoLoadingStartTime;
        }
        return 0;
    }

    private long getVideoTimerDuration() {
        if (mVideoTimer != null) {
            return mVideoTimer.getDurationMilliseconds();
        }
        return 0;
    }

    /**
     * Does nothing until some play time has been recorded. With always true it reports at once and
     * resets; otherwise it posts mVideoOver after DELAY, which reports only if the screen is on
     * and no over event has been sent meanwhile. The percent is capped, so a controller value of
     * 130 is sent as 100.
     */
    private void trackVideoOver(boolean always) {
        if (mModel == null) return;
        if (mPlayTime > 0) {
            final Map<String, Object> extra = new HashMap<>(6);
            extra.put("item_from_position", mModel.getItemFromPosition());
            extra.put("item_auto_play", true);
            extra.put("item_video_length", mModel.getDurationMillisecond());
            mModel.module = "detail_main";
            extra.put("item_percent", Math.min(getPercent(), 100));
            extra.put("duration", mPlayTime);
            extra.put("play_location", "detail");
            if (!TextUtils.isEmpty(mModel.getItemFromId())) {
                extra.put("item_from_id", mModel.getItemFromId());
            }
            if (always) {
                OneTrackEvents.reportEvent("content_item_video_over", mModel, extra);
                mHasTrackVideoPlay = false;
                mPlayTime = -1;
            } else {
                if (mVideoOver == null) {
                    mVideoOver = () -> {
                        if (!isScreenOff && mPlayTime > 0) {
                            extra.put("duration", mPlayTime);
                            OneTrackEvents.reportEvent("content_item_video_over", mModel, extra);
                            mHasTrackVideoPlay = false;
                            mPlayTime = -1;
                        }
                    };
                }
                ThreadDispatcher.getInstance().postDelayToMainThread(mVideoOver, DELAY);
            }
        }
    }

    /**
     * stopTimer returns the accumulated time and ends timing; the content_duration event is sent
     * only when that time is positive. The video length here is getDuration() scaled by 1000,
     * unlike the play and over events, which use getDurationMillisecond.
     */
    private void oneTrackVideoDuration() {
        if (mModel == null) return;
        Map<String, Object> extra = new HashMap<>();
        extra.put("item_video_length", mModel.getDuration() * 1000L);
        extra.put("duration_type", "视频");
        long duration = mVideoTimer == null ? 0 : mVideoTimer.stopTimer();
        if (duration > 0) {
            extra.put("duration", duration);
            extra.put("item_percent", getPercent());
            OneTrackEvents.reportEvent("content_duration", mModel, extra);
        }
    }

    /**
     * Adds a separate video-duration event after the base page-duration report.
     */
    @Override
    protected void oneTrackDuration(long duration) {
        super.oneTrackDuration(duration);
        oneTrackVideoDuration();
    }

    @Override
    public void onBottomMoreClick() {
        super.onBottomMoreClick();
        showDialog(false);
    }

    /**
     * Ignored until doc info is loaded. The local state changes before the server call is sent.
     */
    @Override
    protected void doLikeAction(boolean add) {
        if (mDocInfo == null) {
            return;
        }
        super.doLikeAction(add);
        mModel.setLike(add);
        mDocInfo.like = add;
        // The pre-increment or pre-decrement already updates the field and the assignment stores
        // the same value, so the count changes by exactly one: 10 becomes 11 on like and 9 on
        // unlike. Nothing stops it from going below zero.
        mDocInfo.likeCnt = add ? ++mDocInfo.likeCnt : --mDocInfo.likeCnt;
        mDocInfo.updatelikeStatus(add, mDocInfo.likeCnt);
        if (mPresenter != null) {
            mPresenter.sendLikeAction(mModel.getId(), add);
        }
    }

    /**
     * The base favourite logic runs instead from onDoFavorActionSuccess, after the presenter
     * reports success.
     */
    @Override
    protected void doFavAction(boolean add) {
        // 覆写掉基类的收藏逻辑
    }

    @Override
    protected void dealCopyAction() {
        // The toast appears only when copy2Clip reports success.
        if (ClipUtil.copy2Clip(this, ShareUtil.getInstance().getShareUrl(mModel))) {
            ToastUtil.show(getApplicationContext(), R.string.copied);
        }
    }

    /**
     * Needs doc info. The share variant always offers dislike and shield; the more variant hides
     * them when opened from the favourites or records pages. Both pass the follow state obtained
     * in this page.
     */
    public void showDialog(boolean shareBool) {
        if (mDocInfo == null) {
            return;
        }
        mDialog = new DetailDialog(this, this, mModel);
        if (shareBool) {
            mDialog.showDislike(true).showShield(true).showShare(mIsFollowInDetail);
        } else {
            if (TextUtils.equals("FavorActivity", mPrePage) || TextUtils.equals("MyRecordsActivity", mPrePage)) {
                mDialog.showDislike(false).showShield(false);
            } else {
                mDialog.showDislike(true).showShield(true);
            }
            mDialog.showMore(mIsFollowInDetail);
        }
    }

    /**
     * Reads the JSON written by onSaveInstanceState; a parse failure is swallowed and yields null,
     * which makes onCreate finish.
     */
    protected HomeVideoModel getLastReadModel() {
        String json = PreferenceUtil.getLocalInstance().getString("key_last_read_content_video_detail");
        try {
            return new Gson().fromJson(json, HomeVideoModel.class);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public ActionDelegateProvider getActionDelegate() {
        return mActionDelegateProvider;
    }

    @Override
    public View getInterceptView() {
        return mVideoContainer;
    }

    public boolean isEnableMiniVideo() {
        return mShortVideoEnable;
    }

    @Override
    protected long getMaxPercent() {
        return getPercent();
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.pagename_videoactivity);
    }

    /**
     * Uses the controller's maximum reached percent; 1 is returned when no controller exists.
     * getMaxPercent delegates here, so both give the same value.
     */
    @Override
    protected long getPercent() {
        if (mCompositeVideoLayout != null && mCompositeVideoLayout.mVideoController != null) {
            return mCompositeVideoLayout.mVideoController.getMaxPercent();
        }
        return 1L;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public HomeVideoModel getVideoModel() {
        return mModel;
    }

    /**
     * Ignored on rapid repeat clicks or when neither the model nor the doc info marks the author
     * as followable. When this page was opened from the author detail path it finishes, returning
     * there instead of stacking another author page.
     */
    public void onAuthorClick() {
        if (QuickClickUtils.isQuick() || !isFollowAble()) {
            return;
        }
        if ("main_follow_author_detail".equals(getPreOneTrackPath())) {
            finish();
            return;
        }
        if (mDocInfo != null && mDocInfo.authorInfo != null) {
            gotoAuthorActivity(mDocInfo.authorInfo);
        }
    }

    /**
     * Opens the download URI only when doc info carries download data and the target package is
     * not installed.
     */
    private void goToDownLoad() {
        if (mDocInfo != null && mDocInfo.downloadVO != null && !AppUtil.isAppInstalled(this, mDocInfo.downloadVO.packageId)) {
            Uri uri = Uri.parse(mDocInfo.downloadVO.downloadUri);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Needs a model and layout, and waits for CTA agreement unless basic mode is on; isLoadedVideo
     * is set only after that check, so a blocked call can be retried by onCtaAgree. Start is
     * posted with a 200 delay, and onStop removes a pending start.
     */
    private void startVideo() {
        if (!isLoadedVideo && mCompositeVideoLayout != null && mModel != null) {
            if (!Settings.isCTAAgreed() && !BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                return;
            }
            isLoadedVideo = true;
            //设置oneTrack参数
            mModel.path = this.getOneTrackPath();
            mModel.fromPath = this.getPreOneTrackPath();
            mModel.module = this.getModule();
            mModel.fromModule = this.getPreModule();

            mCompositeVideoLayout.setVideoData(mModel);
            mCompositeVideoLayout.addOnVideoStateChangeListener(this);
            mCompositeVideoLayout.setGuestureEnable(true);
            mCompositeVideoLayout.setActionDelegateProvider(mActionDelegateProvider);
            mCompositeVideoLayout.setPath(mPath);

            playRunnable = () -> {
                mCompositeVideoLayout.start();
            };
            ThreadDispatcher.getInstance().postToMainThread(playRunnable, 200L);
        }
    }

    /**
     * True if either the model's follow role or the doc info's author is followable.
     */
    private boolean isFollowAble() {
        if ((mModel != null && mModel.getFollowableRole() != null && mModel.getFollowableRole().isFollowAble) ||
                (mDocInfo != null && mDocInfo.authorInfo != null && mDocInfo.authorInfo.isFollowAble)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onShortVideoLoading();
        }
        setModel(mModel);
        if (mCompositeVideoLayout != null) {
            // The 1000 ms delay plus the RESUMED check means a pause arriving within that second
            // skips the resume.
            mCompositeVideoLayout.postDelayed(() -> {
                if (mCompositeVideoLayout != null && getLifecycle() != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    mCompositeVideoLayout.resume();
                }
            }, 1000);
        }
        if (mDocInfo != null) {
            mDetailGameView.updateData(true, mDocInfo.miGameVo);
        }
        // Paired with onPause and onStop calls on the same task timer.
        if (mActiveTaskManager != null) {
            mActiveTaskManager.onStart();
        }
    }

    /**
     * Shows a success or failure toast from info.bookedGame and updates the game view and the
     * centre game view object; that object is created lazily with null arguments the first time.
     */
    @Override
    public void onBookingGame(DetailGameInfo info) {
        ToastUtil.show(getApplicationContext(), info.bookedGame ? R.string.booking_success : R.string.booking_failed);
        if (mDetailGameView != null) {
            mDetailGameView.onBookingGame(info);
        }
        if (mDetailCenterGameViewObject == null) {
            mDetailCenterGameViewObject = new DetailCenterGameViewObject(this, null, mActionDelegateProvider, null);
        }
        mDetailCenterGameViewObject.onBookingGame(info);
    }

    /**
     * Ignored unless the window has focus. Outside full screen the page finishes and relaunches
     * itself with the same intent and the new model as key_basemodel, which initData checks first,
     * so old URI data is not used. In full screen the model is swapped in place, the layout state
     * reset and the video and doc info reloaded.
     */
    public void onTailRecommendClick(HomeVideoModel data, String path, String prePage) {
        if (getWindow() == null || getWindow().getDecorView() == null || !getWindow().getDecorView().hasWindowFocus()) {
            return;
        }
        if (mCompositeVideoLayout != null) {
            mCompositeVideoLayout.stopSoonPlay();
        }
        if (mCompositeVideoLayout == null || !mCompositeVideoLayout.isFullScreen()) {
            if (isFinishing()) {
                return;
            }
            isReCreate = true;
            finish();
            Intent intent = getIntent();
            intent.putExtra(KEY_TO_COMMENT, false);
            intent.putExtra("key_basemodel", data);
            if (!TextUtils.isEmpty(path)) {
                intent.putExtra("path", path);
            }
            if (!TextUtils.isEmpty(prePage)) {
                intent.putExtra("pre_page", prePage);
            }
            intent.putExtra("from_page", getOneTrackPath());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        isLoadedVideo = false;
        mCompositeVideoLayout.setPlayState(0);
        mModel = data;
        startVideo();
        getData();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 (API 26) rejects orientation requests from translucent activities, so the
        // activity is made opaque first on that release only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityUtil.convertActivityFromTranslucent(this);
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies an author follow result returned with request code 4097 both to the global
        // status store and to the current model's follow role.
        if (resultCode == RESULT_OK && requestCode == 4097 && data.getSerializableExtra("key_author_model") != null) {
            FollowAbleModel followAbleModel = (FollowAbleModel) data.getSerializableExtra("key_author_model");
            if (followAbleModel != null) {
                NewsStatusManager.updateFollowStatus(VideoDetailActivity.this, followAbleModel);
                FollowAbleModel model = mModel.getFollowableRole();
                if (model != null) {
                    model.setFollowed(followAbleModel.isFollowed());
                }
            }
        }
    }

    /**
     * Toggles following for the loaded author: the requested state is the negation of the current
     * one, after tagging the author model with this page's path and doc id. The result arrives in
     * onDoFollowed.
     */
    public void doFollowAction() {
        if (mDocInfo != null && mDocInfo.authorInfo != null && mDocInfo.authorInfo.isFollowAble) {
            FollowAbleModel followStatusModel = mDocInfo.authorInfo;
            if (mPresenter != null) {
                followStatusModel.setPage(this.getOneTrackPath());
                followStatusModel.setFollowSource(this.getOneTrackPath());
                followStatusModel.setCurrentDocId(mDocInfo.docId);
                mPresenter.setFollowState(null, mModel, followStatusModel, !followStatusModel.isFollowed());
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * Handles each state code: 3 starts the base timer on first occurrence only; 4 and 0 pause the
     * video timer and snapshot mPlayTime; 5 marks completion, clears mHandler, snapshots and
     * reports over and duration at once; -1 snapshots and reports a failure; 8 starts the timer
     * and reports play if not yet reported; 7 does the same only when no play event has been sent;
     * 1 records loading start. Other codes are ignored.
     */
    @Override
    public void onPlayStateChanged(int playState, String videoId) {
        LogUtil.i(TAG, "onPlayStateChanged playState = " + playState);
        if (mCompositeVideoLayout == null || mCompositeVideoLayout.mVideoController == null) {
            return;
        }
        if (mModel == null) {
            return;
        }
        if (playState == 3) {
           if (isFirstPlayVideo) {
                isFirstPlayVideo = false;
                startTimer();
            }
        }else if (playState == 4) {
            pauseVideoTimer();
            mPlayTime = getVideoTimerDuration();
        }else if (playState == 5) {
            checkUploadDoneState(mModel.getDuration() * 1000L);
            mHandler.removeCallbacksAndMessages(null);
            pauseVideoTimer();
            mPlayTime = getVideoTimerDuration();
            trackVideoOver(true);
            oneTrackVideoDuration();
        }else if (playState == -1) {
            pauseVideoTimer();
            mPlayTime = getVideoTimerDuration();
            OneTrackEvents.reportVideoPlayFail(mPlayTime, videoId, mModel);
        }else if (playState == 8) {
            startVideoTimer();
            if (!mHasTrackVideoPlay) {
                trackVideoPlay();
            }
        }else if (playState == 7) {
            if (mHasTrackVideoPlay) {
                return;
            }
            startVideoTimer();
            trackVideoPlay();
        }else if (playState == 0) {
            pauseVideoTimer();
            mPlayTime = getVideoTimerDuration();
        }else if (playState == 1) {
            mVideoLoadingStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The duration argument is ignored; only the completion flag is set.
     */
    private void checkUploadDoneState(long duration) {
        isVideoDoneReported = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCompositeVideoLayout != null) {
            mCompositeVideoLayout.pause();
            mCompositeVideoLayout.stopSoonPlay();
            // The over event is deferred by DELAY rather than sent now, and onScreenOff removes it
            // if the screen turns off first.
            trackVideoOver(false);
        }
        if (mActiveTaskManager != null) {
            mActiveTaskManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In landscape the layout first handles a back press before being released.
        if (ScreenUtil.isScreenLandscape(this)){
            if (mCompositeVideoLayout != null) {
                mCompositeVideoLayout.onBackPressed();
            }
        }
        NewsStatusManager.removeNewsStatusChangeListener(this);
        if (mCompositeVideoLayout != null) {
            mCompositeVideoLayout.removeOnVideoStateChangeListener(this);
            mCompositeVideoLayout.release();
        }
        // Relaunching for a recommendation keeps the shared player; the flag is then cleared for
        // this instance.
        if (!isReCreate) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
        isReCreate = false;
        // Pushes like, comment and follow changes to other pages only when author info exists and
        // either news or follow status changed here.
        if (mDocInfo != null && mDocInfo.authorInfo != null && (mModel != null && (isNewsStatusUpdated || isFollowStatusUpdated))) {
            NewsStatusManager.updateNewsStatus(this, false, mDocInfo.authorInfo,
                    isFollowStatusUpdated, mModel.getId(), mDocInfo.likeCnt, mDocInfo.commentCnt, mDocInfo.like);
        }

        if (mDelayTrackHandler != null) {
            mDelayTrackHandler.removeCallbacksAndMessages(null);
        }
        if (mActiveTaskManager != null) {
            mActiveTaskManager.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        // Persisted so getLastReadModel can rebuild the page when it is relaunched without a model
        // extra or URI.
        String json = gson.toJson(mModel);
        PreferenceUtil.getLocalInstance().setString("key_last_read_content_video_detail", json);
    }

    @Override
    protected void onNetworkConnected(boolean connected) {
        super.onNetworkConnected(connected);
        // Doc info is re-requested on reconnect only while no doc info callback has arrived yet.
        if (connected && !mHasRecommend) {
            getData();
        }
    }

    @Override
    protected void onCtaAgree() {
        startVideo();
        if (!mHasRecommend) {
            getData();
        }
    }

    @Override
    protected void onStop() {
        // Copied before super.onStop runs.
        isReadingComplete = isVideoDoneReported;
        if (playRunnable != null) {
            ThreadDispatcher.getInstance().removeMainThreadCallbacks(playRunnable);
        }
        super.onStop();
    }

    @Override
    public void onDocInfoLoaded(boolean isFromCache, DocInfo data, String prefetchData) {
            mDocInfo = data;
            // When the model does not need a follow request, its follow status overrides the one
            // from the server.
            if (mDocInfo != null && mModel != null && !mModel.isNeedRequestFollow()) {
                mDocInfo.updateFollowStatus(mModel.getFollowableRole().getFollowStatus());
            }
            if (mIsReGetContentDetailFromCp && mDocInfo != null) {
                mModel.setCommentUrl(mDocInfo.commentUrl);
            }
        // A null DocInfo still marks the request as answered below, but none of the UI updates
        // run.
        if (mDocInfo != null) {
            checkLoadFinished();
            if (mCompositeVideoLayout != null) {
                mCompositeVideoLayout.setTopTitle(mDocInfo.title);
                mCompositeVideoLayout.setCp(mDocInfo.cpApi);
                if (mDocInfo.imageList != null && !mDocInfo.imageList.isEmpty()) {
                    mCompositeVideoLayout.setThumbImage(mDocInfo.imageList.get(0).url);
                }
            }
            // The hot banner is shown when not on the hot path, not from the assistant, and the
            // item has a top rank of at least 1.
            if (!isPathHot() && !isFromAssistant() && mDocInfo.hotTopBannerVo != null && mDocInfo.hotTopBannerVo.topNum >= 1) {
                mIsShowHotBanner = true;
            }
            setDetailGameInfo(mDocInfo.miGameVo);
            mDetailGameView.updateData(true, mDocInfo.miGameVo);
            setModelCategory(mDocInfo);
            if (mVideoBaseFragment != null ) {
                mVideoBaseFragment.updateDocInfo(mDocInfo, mIsShowHotBanner);
            }
            if (mCommentFragment != null) {
                mCommentFragment.updateDocInfo(mDocInfo, mIsShowHotBanner);
            }
        }

        mHasRecommend = true;
    }

    /**
     * Updates like and comment counts on the first adapter item whose id matches docid, then
     * stops; an empty adapter, list or docid returns at once.
     */
    @Override
    public void onNewsStatusChange(boolean isNewsStatusUpdated, String docid, int likeCount, int commentCount, boolean isLike, FollowAbleModel followAbleModel, boolean isFollowerStatusUpdated, int userFollowing) {
        if (mAdapter == null || mAdapter.getItemCount() <= 0 || TextUtils.isEmpty(docid)) {
            return;
        }
        List<BaseViewObject> viewObjectList = mAdapter.getList();
        if (viewObjectList == null || viewObjectList.isEmpty()) {
            return;
        }
        for (BaseViewObject vo : viewObjectList) {
            if (vo instanceof AbsNewsViewObject) {
                AbsNewsViewObject news2View = (AbsNewsViewObject) vo;
                if (docid.equals(news2View.getDataId())) {
                    news2View.updateLikeAndCommentCnt(isLike, likeCount, commentCount);
                    break;
                }
            }
        }
    }

    /**
     * Requires a non-null mDocInfo and is called from onDocInfoLoaded only after that check. It
     * copies author, comment, like and favourite state into the bottom bar and the model, fills
     * missing tracking data, and for URI launches fills video fields and retries startVideo.
     */
    private void checkLoadFinished() {
        if (mDocInfo.authorInfo != null) {
            isNewsStatusUpdated = mDocInfo.authorInfo.isHasNew();
            if (mModel != null) {
                setCpAuthorid(mDocInfo.authorInfo);
                resetAvatarAndName(mDocInfo.authorInfo);
                mModel.setFollowableRole(mDocInfo.authorInfo);
                mModel.setTitle(mDocInfo.title);
            }
            if (mRecordLastReadOnDocInfoLoaded) {
                NewsStatusUtil.recordLastRead(mModel);
            }
        }
        // The comment count is taken from doc info only when mIsReGetContentDetailFromCp is true;
        // otherwise the count from the incoming model stays.
        if (mDocInfo.showComment) {
            mBottomBar.showIcon(0);
            if (mIsReGetContentDetailFromCp) {
                updateCommentTab(mDocInfo.commentCnt);
                if (mModel != null) {
                    mModel.setCommentCnt(mDocInfo.commentCnt);
                }
            }
        } else {
            mBottomBar.hideIcon(0);
        }
        mBottomBar.setInputClickable(mDocInfo.showComment);
        mBottomBar.updateLikeIvUi(mDocInfo.like, mDocInfo.likeCnt);
        mFavState = mDocInfo.favorite;

        if (mModel != null) {
            if (mModel.getTrackedItem() == null) {
                mModel.trackedItem2 = mDocInfo.trackedItem2;
            }

            if (mModel.getOneTrackedItemVO() == null) {
                mModel.setOneTrackedItemVO(mDocInfo.oneTrackedItemVO);
            }

            // Example: tracked item {"a":1} with requestId r1 becomes {"a":1,"requestId":"r1"} and
            // is stored back as a string.
            if (!TextUtils.isEmpty(mRequestId) && mModel.getTrackedItem() != null) {
                try {
                    JSONObject trackedItem = mModel.getTrackedItem();
                    trackedItem.put("requestId", mRequestId);
                    mModel.trackedItem2 = trackedItem.toString();
                } catch (JSONException e) {
                    LogUtil.e(TAG, "JSONException", e);
                }
            }

            mModel.setFav(mFavState);
            // When the model has no images, the first doc info image URL becomes a one-element
            // image list.
            if (mModel.getImages() == null || mModel.getImages().isEmpty()) {
                if (mDocInfo.images != null && !mDocInfo.images.isEmpty()) {
                    ArrayList<Image> images = new ArrayList<>();
                    Image image = new Image();
                    image.url = mDocInfo.images.get(0);
                    images.add(image);
                    mModel.setImages(images);
                }
            }

            // startVideo returns at once if an earlier call already loaded the video, so this only
            // starts playback when none has been loaded yet, such as after a CTA-blocked start.
            if (mIsStartByUri && !TextUtils.isEmpty(mDocInfo.videoUrl)) {
                mModel.setVideoUrl(mDocInfo.videoUrl);
                mModel.setDuration(mDocInfo.videoDuration);
                mModel.setVideoPlayCnt(mDocInfo.videoPlayCnt);
                mModel.setCp(mDocInfo.cpApi);
                mModel.setTitle(mDocInfo.title);
                startVideo();
            }

            if (mModel.getFeedbackV2() == null && mDocInfo.feedbackV2 != null) {
                mModel.setFeedbackV2(mDocInfo.feedbackV2);
            }
        }
        if (mToComment) {
            scrollToComment();
        }
    }

    /**
     * Non-empty avatar and name from FollowableRoleV2 replace those in the server author model;
     * empty values leave the server ones.
     */
    protected void resetAvatarAndName(AuthorModel authorInfo) {
        //如果有FollowableRoleV2，使用其头像和名字
        if (mModel.getFollowableRoleV2() != null) {
            String avatar = mModel.getFollowableRoleV2().getAvatar();
            String name = mModel.getFollowableRoleV2().getName();
            if (!TextUtils.isEmpty(avatar)) {
                authorInfo.setAvatar(avatar);
            }
            if (!TextUtils.isEmpty(name)) {
                authorInfo.setName(name);
            }
        }
    }

    public void scrollToComment() {
        loadCommentFragment();
    }

    /**
     * The fragment tag check keeps repeated taps from adding a second comment fragment, while the
     * comment count is refreshed on every call.
     */
    public void loadCommentFragment() {
        if (mCommentFragment == null) {
            mCommentFragment = new VideoDetailCommentFragment();
        }
        mCommentFragment.setCommentCount(mCommentCount);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(VideoDetailCommentFragment.class.getName()) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_comment_container, mCommentFragment, VideoDetailCommentFragment.class.getName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onInputClick() {
        loadCommentFragment();
    }

    @Override
    public void onBottomShareClick() {
        if (mDocInfo == null) {
            return;
        }
        super.onBottomShareClick();
        showDialog(true);
    }

    @Override
    public void onBottomCommentClick() {
        loadCommentFragment();
    }

    @Override
    public void onBottomLikeClick(boolean add) {
        doLikeAction(add);
    }

    public void setNewsStatusUpdated(boolean isNewsStatusUpdated) {
        this.isNewsStatusUpdated = isNewsStatusUpdated;
    }

    /**
     * Calls the base doFavAction directly, bypassing the empty override, and then syncs the model,
     * doc info and global favourite state.
     */
    @Override
    public void onDoFavorActionSuccess(boolean favor) {
        super.doFavAction(favor);
        ToastUtil.show(getApplicationContext(), favor ? R.string.toast_fav_success : R.string.dialog_cancel_favorite);
        mModel.setFav(favor);
        if (mDocInfo != null) {
            mDocInfo.updateFavStatus(favor);
        }
        NewsStatusManager.updateFav(this, mModel.getId(), favor);
    }

    @Override
    public void onDoFavorAcitonFail(java.lang.String content) {
        ToastUtil.show(getApplicationContext(), content);
    }

    @Override
    public void onLikeActionSuccess() {
        OneTrackEvents.reportContentLike(mModel);
    }

    /**
     * Updates the author's follow state and follower count from the result and tells the content
     * fragment.
     */
    @Override
    public void onDoFollowed(Object holder, FollowAbleModel followStatusModel, boolean status) {
        isFollowStatusUpdated = !isFollowStatusUpdated;
        if (mDocInfo != null && mDocInfo.authorInfo != null) {
            mDocInfo.authorInfo.setFollowed(status);
            mDocInfo.authorInfo.setFollowerCount(followStatusModel.getFollowerCount());
            mIsFollowInDetail = status;
            if (mVideoBaseFragment != null) {
                mVideoBaseFragment.notifyFollowStatusChange(status);
            }
        }
    }

    @Override
    public void onDoFollowStart(Object source, FollowAbleModel followAbleModel) {
    }

    @Override
    public void onDoFollowFailed(Object source, FollowAbleModel followAbleModel, String msg, boolean status) {
    }

    @Override
    protected java.lang.String getShareUrl() {
        return ShareUtil.getInstance().getDetailShareUrl(mDocInfo);
    }

    @Override
    public void showImageSaveSuccess() {
        // Posting to the main thread lets the presenter call this from any thread.
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), getContext().getResources()
                        .getString(R.string.save_image_success));
            }
        });
    }

    @Override
    public void showImageSaveFailed() {
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), getContext().getResources()
                        .getString(R.string.save_image_failed));
            }
        });
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        // Cancels a pending deferred video-over report; that runnable also checks isScreenOff
        // itself.
        ThreadDispatcher.getInstance().removeRunnable(mVideoOver);
    }

    @Override
    public void shrinkGameView() {
        if (mDetailGameView != null) {
            mDetailGameView.doShrink();
        }
    }

    /**
     * Back is consumed in order by an open comment fragment, then by the video layout when it
     * handles it, and only then by the base handler.
     */
    @Override
    public void onBackPressed() {
        Fragment commentFragment = getSupportFragmentManager().findFragmentByTag(VideoDetailCommentFragment.class.getName());
        if (commentFragment instanceof VideoDetailCommentFragment) {
            ((VideoDetailCommentFragment) commentFragment).dismiss();
            return;
        }
        if (mCompositeVideoLayout != null && mCompositeVideoLayout.onBackPressed()) {
            return;
        }
        //非小助手
        onBackPressed(!isFromAssistant());
    }

    /**
     * Items without a comment URL always show 0; for example a count of 12 with an empty comment
     * URL shows 0. mCommentCount changes only when the bottom bar exists.
     */
    public void updateCommentTab(int commentCount) {
        if (mModel!= null && TextUtils.isEmpty(mModel.getCommentUrl())) {
            commentCount = 0;
        }
        if (mBottomBar != null) {
            mBottomBar.setCommentNumber(commentCount);
            mCommentCount = commentCount;
        }
    }

    @Override
    public void onCommentAdded(CommentModel comment) {
        if (comment != null) {
            // Goes through updateCommentTab, so an item without a comment URL still shows 0 after
            // a new comment.
            mCommentCount++;
            updateCommentTab(mCommentCount);

            OneTrackEvents.reportContentComment(mModel, comment.textCommentContent, true);
        }
    }

    private void pauseVideoTimer() {
        if (mVideoTimer != null && mVideoTimer.isRunning()) {
            mVideoTimer.pauseTimer();
        }
    }

    /**
     * Creates the timer lazily and starts it only if it is not already running, so repeated start
     * states do not restart timing.
     */
    private void startVideoTimer() {
        if (mVideoTimer == null) {
            mVideoTimer = new Timer("VideoDetailActivity_video");
        }

        if (!mVideoTimer.isRunning()) {
            mVideoTimer.startTimer();
        }
    }

    /**
     * Extras for opening a recommended item from this page, tagging the source and this page's
     * path.
     */
    @Override
    public Bundle preOpenModel() {
        Bundle extras = new Bundle();
        extras.putString("param_from", TAG);
        extras.putString("path", "mcc-detail-recommend");
        extras.putString("from_page", this.getOneTrackPath());
        return extras;
    }

    @Override
    public void onOpenModel() {
    }

    @Override
    public Context getContext() {
        return this;
    }

}
