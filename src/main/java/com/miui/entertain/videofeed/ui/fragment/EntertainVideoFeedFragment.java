/*
 * Runs a full-screen, vertically paging short-video feed in a RecyclerView. It fills the list from
 * a cached video list, then from EntertainVideoPresenter pages, and plays only the selected page.
 * It reacts to home-state, screen, network and volume callbacks by pausing, resuming, reloading or
 * toggling sound. Fields such as mCurrentItemIndex, mSystemVolume, completedVoiceOpenAnim and
 * showAfterHide carry the state that these callbacks share. Most lookups resolve "current" through
 * mCurrentItemIndex, so every path that changes the list must also reset that index. Setup order
 * matters: onViewCreated builds views and the adapter before the presenter loads data, and reads
 * the volume only after the first-guide item may exist.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.entertain.feed.utils.SystemBarHeights;
import com.miui.entertain.videofeed.model.EntertainHotsoonLocal;
import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.entertain.videofeed.presenter.EntertainContentDetailPresenter;
import com.miui.entertain.videofeed.presenter.EntertainVideoPresenter;
import com.miui.entertain.videofeed.ui.EntertainToast;
import com.miui.entertain.videofeed.ui.activity.EntertainUserCenterActivity;
import com.miui.entertain.videofeed.utils.CommentStyleBroadcastReceiver;
import com.miui.entertain.videofeed.utils.DelayRunnable;
import com.miui.entertain.videofeed.utils.EntertainHomeStateUtil;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.entertain.videofeed.utils.EntrtainLauncherHomeUtil;
import com.miui.entertain.videofeed.utils.ExoplayerPool;
import com.miui.entertain.videofeed.utils.VideoCacheListUtils;
import com.miui.entertain.videofeed.view.EntertainMaskTransitionView;
import com.miui.entertain.videofeed.view.EntertainPagerSnapHelper;
import com.miui.entertain.videofeed.view.EntertainShortVideoSeekBar;
import com.miui.entertain.videofeed.view.EntertainStaticTransitionView;
import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.entertain.videofeed.view.EntertainVideoTransitionView;
import com.miui.entertain.videofeed.view.EntertainViewPagerLayoutManager;
import com.miui.entertain.videofeed.view.IEntertainTransitionPageAction;
import com.miui.entertain.videofeed.view.OnFetchCompleteListener;
import com.miui.entertain.videofeed.view.videoview.EntertainShortVideoLayout;
import com.miui.entertain.videofeed.viewobject.EntertainEmptyVideoViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainHotSoonShortVideoViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainShortVideoViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainUserFirstGuideViewObject;
import com.miui.entertain.videofeed.viewobject.IEntertainVideo;
import com.miui.entertain.videofeed.voicecomponent.StreamVolumeManagerKt;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.ad.MediationDrawVideoViewObject;
import com.miui.home.feed.ui.listcomponets.ad.ShortVideoAdViewObject;
import com.miui.lite.feed.widget.NewHomeLiteGestureView;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.business.ui.video.VideoPlayer;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.RCRelativeLayout;
import com.miui.newhome.view.ViewPagerLayoutManager;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntertainVideoFeedFragment extends Fragment implements ViewPagerLayoutManager.OnViewPagerListener,
    FeedMoreRecyclerHelper.ILoadMoreInterface, EntertainVideoPresenter.IView, NewsStatusManager.INewsStatusChangeListener,
    EntertainHomeStateUtil.OnHomeStateChangedListener, NetworkUtil.NetworkStatusChangeListener, EntrtainLauncherHomeUtil.LauncherHomeCallBack,
    EntertainContentDetailPresenter.IView, ScreenStateManager.ScreenListener, CommentStyleBroadcastReceiver.IView,
    IEntertainTransitionPageAction.IEntertainCoverListener {

    /**
     * Set to true only when a SHOW finds the feed stale (isFeedOverTime()) and forces a pull
     * refresh.
     */
    boolean isFeedOverTime;
    /**
     * Created in initVolumeManager and released in onDestroy. SHOW, onResume and onScreenOn read
     * the current stream volume through it.
     */
    private StreamVolumeManagerKt streamVolumeManager;
    private TailLoadMoreView tailLoadMoreView;
    private VideoPreloadUtil mVideoPreloadUtil;
    private EntertainViewPagerLayoutManager mLayoutMagager;
    private CommonRecyclerViewAdapter mCommonRecyclerViewAdapter;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    private EntertainShortVideoSeekBar mSeekBar;
    private RecyclerView mRecyclerView;
    private ViewGroup mContainer;
    private View mInputTextView;
    private ImageView menu;
    private ImageView slogan;
    private View mHeaderHolder;
    private ViewStub vsGuide;
    private ImageView mBackView;
    private PopupWindow mPopupMenu;
    private RCRelativeLayout mRCRelativeLayout;
    /**
     * Adapter index of the selected page, which getCurrentView, getCurrentVideo, preload and the
     * load-more checks all use. trackSlide advances it. retryGetVideo, resetGestureState,
     * resetLayoutManagerSelectPosition and removal of the guide item set it back to 0.
     */
    private int mCurrentItemIndex = 0;
    /**
     * Index of the page selected before the current one. Only trackSlide writes it, and only when
     * the position really changes.
     */
    private int mPreItemIndex = 0;
    /**
     * Page value passed to the presenter. It grows by one after each non-empty onLoadSuccess, and
     * 0 means the first page, which decides between replacing and appending the list and whether
     * an empty view may be shown.
     */
    private int mPageNumber = 0;
    /**
     * Running counter used to stamp setItemPosition on each loaded model. It returns to 0 whenever
     * the feed restarts from the first page.
     */
    private int mVideCount = 0;
    private int mFeedStyle = 0;
    /**
     * Makes SCROLL_TO_SHOW do its setup once per hide cycle. HIDE sets it back to false.
     */
    private boolean isScrollToShowed;
    /**
     * True once the voice countdown animation has finished or been stopped. showVoiceOpenCountDown
     * uses it to pick a branch, and the delayed HIDE reset clears it.
     */
    private boolean completedVoiceOpenAnim = false;
    /**
     * Title of the item whose voice-animation end event should switch sound on automatically.
     * "end" marks that the animation has already been handled.
     */
    private String mVoiceAnimEndId = "title";
    /**
     * Set by the volume listener when the volume rises while no cover is shown. onCoverOver then
     * opens sound instead of showing mute tips, and a fresh SHOW clears it.
     */
    boolean isVoiceIncrease = false;
    /**
     * True at start and after every HIDE. A SHOW that follows a HIDE runs the full reload and
     * reset path, while a repeated SHOW only refreshes the icons and plays.
     */
    private boolean showAfterHide = true;
    /**
     * Time of the last HIDE that did not go back to the launcher. It stays 0 until the first such
     * hide, which keeps isFeedOverTime false.
     */
    private long lastPullToHomeTimeStamp;
    private CommentUpdateReceiver commentUpdateReceiver;
    private LottieAnimationView loadingLottieView;
    private EntertainVideoPresenter mPresenter;
    private EntertainContentDetailPresenter mEntertainContentDetailPresenter;
    /**
     * Callback passed in by the pull-to-refresh path through retryGetVideo(listener).
     * onLoadSuccess calls onComplete, and onLoadFailed calls both methods while a pull refresh is
     * in progress.
     */
    private OnFetchCompleteListener mOnFetchCompleteListener;
    /**
     * Network status seen on the previous callback. It is null before the first
     * onNetWorkStatusChanged, and that case gets its own toast rule.
     */
    private NetworkUtil.NetWorkStatus mLastNetWorkStatus;
    private EntertainToast mToast;
    private LottieAnimationView mSystemMuteLottie;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True while a pull-to-refresh request is in flight. onLoadSuccess clears it, and so does a
     * failure handled through the fetch listener.
     */
    boolean mIsPullRefresh;
    private View mTitleBar;
    /**
     * Set when cached items were shown. The first numbered model of the next load then skips one
     * position, because the cached list already took that slot.
     */
    private boolean isHasVideoCache;
    /**
     * Id of the first model of a fresh feed (mVideCount == 0). Every later loaded model is stamped
     * with it as its root id.
     */
    private String itemRootId;
    /**
     * Last known system stream volume, where 0 means muted. It decides whether mute tips show,
     * whether sliding may switch sound on, and whether the voice icon shows a toast.
     */
    private int mSystemVolume = 0;
    private ExposureScrollListener mExposeHelper;
    /**
     * Built in initListLoadExpose. onNeedLoadAnimation posts it and onLoadSuccess removes it, so
     * its loading-expose event is tied to loads that have not yet succeeded when it runs.
     */
    private DelayRunnable mVideoListTrackRunnable;
    /**
     * Parent gesture view, if the fragment's view sits directly inside one. setPullToHomeEnable
     * toggles that parent's nested scrolling.
     */
    private NewHomeLiteGestureView mNewHomeLiteGestureView;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    /**
     * Hands the pull-down gesture from the parent gesture view to the refresh layout: it stops the
     * parent's nested scrolling and enables SwipeRefreshLayout. It is posted 2000 ms after a show
     * or after the guide item is removed, and resetGestureState cancels it.
     */
    private Runnable mSwipeRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            setPullToHomeEnable(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    };
    private BroadcastReceiver mCommentStyleBroadcastReceiver;
    private ActionDelegateProvider actionDelegateProvider;
    private ShortVideoViewObjectFactory shortVideoViewObjectFactory;
    /**
     * Cover drawn over the feed while a transition plays. It is cleared in onCoverOver and in
     * HIDE, and several sound, tip and play steps skip or wait while it is non-null.
     */
    private IEntertainTransitionPageAction mTransitionPage;
    /**
     * Read from the "key_entertain_activity_resume" preference on each full SHOW. onScreenOff
     * clears it, and onResume uses it to choose how the voice icon is restored.
     */
    private boolean isMultitaskEnter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching; the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_entertain_video_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. initView creates the adapter and the transition cover, initPresenter
        // then fills that adapter, and initVolumeManager comes last so hasUserFirstGuideVo already
        // sees a guide item added by the presenter step.
        super.onViewCreated(view, savedInstanceState);
        initListLoadExpose();
        EntertainHotSoonShortVideoViewObject.resetInit();
        // Each new view starts with sound off and the icon-click flag set, so sound is opened
        // later only by sliding, volume keys or the auto-open animation.
        EntertainVoicePreference.setSoundClickedOpenIcon(true);
        EntertainVoicePreference.setVoiceState(getContext(), false);
        initView(view);
        initPresenter();
        initVolumeManager();
        EntertainHomeStateUtil.addHomeStateChangedListener(this);
        EntrtainLauncherHomeUtil.addLauncherHomeCallBack(this);
        initCommentUpdateBroadcastReceiver();
        // The comment-style receiver is registered on the fragment context with
        // RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach it. onDestroy
        // unregisters it from the same context.
        mCommentStyleBroadcastReceiver = new CommentStyleBroadcastReceiver(this);
        ContextCompat.registerReceiver(getContext(), mCommentStyleBroadcastReceiver,
            new IntentFilter("update_comment_style_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Finds the parent gesture view first, then gives it nested scrolling so a pull goes to
        // the parent until mSwipeRefreshRunnable hands the gesture over.
        initPullToHomeEnable(view);
        setPullToHomeEnable(true);
        ScreenStateManager.getInstance(getContext()).addListener(this);

    }

    private void initListLoadExpose() {
        // Built with a 1000 ms delay. When run, it sends a video-list loading expose event for the
        // "homepage" page.
        mVideoListTrackRunnable = new DelayRunnable(1000L) {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("page", "homepage");
                EntertainVideoFeedOneTrackUtils.trackVideoListLoadingExpose(params);
            }
        };
    }

    /**
     * Runs only after the first-guide flag is saved, and picks at most one cover type. A forced
     * ("mash") call makes a static cover. Otherwise, if the preference allows it and cached videos
     * exist, it hides the seekbar (alpha 0) and uses a mask cover. With no cache it uses a video
     * cover, and with cache but the preference off it adds none. For example, with cache present
     * and "key_transition_page_show" false, mTransitionPage stays null.
     */
    private void addTransitionPageIfNeed(boolean mashTransition) {
        if (isHideFirstGuide()) {
            PreferenceUtil.getLocalInstance().getLong("key_transition_show_interval", 0);
            boolean isShowTransitionPage = PreferenceUtil.getLocalInstance().getBoolean("key_transition_page_show", true);
            boolean hasVideoCache = VideoCacheListUtils.hasVideoCache();
            if (mashTransition) {
                mTransitionPage = new EntertainStaticTransitionView(getContext());
            } else if (isShowTransitionPage && hasVideoCache) {
                mSeekBar.setAlpha(0);
                mTransitionPage = new EntertainMaskTransitionView(getContext());
            } else if (!hasVideoCache) {
                mTransitionPage = new EntertainVideoTransitionView(getContext());
            }
            if (mTransitionPage != null) {
                mTransitionPage.setListener(this);
                // Listens for this fragment's cover callbacks (onScheduleStart, onCoverOver)
                // before the cover is attached to the root container.
                mTransitionPage.addCover(mContainer);
            }
        }
    }

    /**
     * Puts the first-guide view object in as the adapter's specific view and hides the menu until
     * the guide is scrolled away; the scroll listener in initView shows it again.
     */
    private void addUserFirstGuideVoIfNeed() {
        if (!isHideFirstGuide()) {
            mCommonRecyclerViewAdapter.setSpecificView(new EntertainUserFirstGuideViewObject(getContext(), null,
                actionDelegateProvider, shortVideoViewObjectFactory));
            menu.setVisibility(View.GONE);
            trackUserFirstGuideShow();
        }
    }

    /**
     * Returns true when play or exposure must not proceed: the feed view exists but is not in SHOW
     * state, the screen is off, the fragment is not user-visible, or it is not resumed. If the
     * feed view instance is null, that first test does not block.
     */
    private boolean checkIllegal() {
        // a screen state of 0 means the screen is off
        return !(EntertainVideoFeedView.getInstance() == null || EntertainVideoFeedView.getInstance().getNewHomeState() == NewHomeState.SHOW) ||
            ScreenStateManager.screenState == 0 ||
            !getUserVisibleHint() ||
            !isResumed();
    }

    private void doLikeAction(HomeBaseModel model) {
        mEntertainContentDetailPresenter.doLikeAction(model);
    }

    private void doTransitionPageActionIfNeed(boolean mashTransition) {
        if (mTransitionPage != null) {
            // The flag is passed straight to the cover's scheduled task. initView passes true and
            // onHomeStateChanged(SHOW) passes false.
            mTransitionPage.scheduleTask(mashTransition);
        }
    }

    /**
     * On a repeated SHOW it refreshes every item's sound icon, but only when the voice animation
     * was already completed.
     */
    private void fixVoiceIconIncompleteExit() {
        if (mCommonRecyclerViewAdapter != null && completedVoiceOpenAnim) {
            mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
        }
    }

    /**
     * Looks up the laid-out item view at mCurrentItemIndex. If none is attached, it requests a
     * scroll there and looks again, which can still return null until the next layout pass. It
     * returns the holder only if the holder implements IEntertainVideo, and any exception also
     * yields null. Its result is used as a VideoPlayer elsewhere, so IEntertainVideo must stay
     * assignable to VideoPlayer.
     */
    private IEntertainVideo getCurrentVideo() {
        IEntertainVideo videoViewHolder = null;
        try {
            if (mLayoutMagager != null) {
                View itemView = mLayoutMagager.findViewByPosition(mCurrentItemIndex);
                if (itemView == null) {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(mCurrentItemIndex);
                    }
                    if (mLayoutMagager != null) {
                        itemView = mLayoutMagager.findViewByPosition(mCurrentItemIndex);
                    }
                }
                if (itemView != null && mRecyclerView != null) {
                    RecyclerView.ViewHolder viewHoder = mRecyclerView
                        .getChildViewHolder(itemView);
                    if (viewHoder instanceof IEntertainVideo) {
                        videoViewHolder = (IEntertainVideo) viewHoder;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoViewHolder;
    }

    private BaseViewObject getCurrentView() {
        // Returns null when the adapter is missing. Otherwise the adapter decides what
        // getViewObject returns for the index.
        return mCommonRecyclerViewAdapter != null ? mCommonRecyclerViewAdapter
            .getViewObject(mCurrentItemIndex) : null;
    }

    private BaseViewObject getNextView() {
        return mCommonRecyclerViewAdapter != null ? mCommonRecyclerViewAdapter
            .getViewObject(mCurrentItemIndex + 1) : null;
    }

    /**
     * Data of the previously selected item, and only when it is a HomeBaseModel; otherwise null.
     */
    private HomeBaseModel getPreData() {
        BaseViewObject baseViewObject = getPreView();
        Object object = null;
        if (baseViewObject != null) {
            object = baseViewObject.getData();
        }
        return object instanceof HomeBaseModel?(HomeBaseModel) object:null;
    }

    private BaseViewObject getPreView() {
        return mCommonRecyclerViewAdapter != null ? mCommonRecyclerViewAdapter
            .getViewObject(mPreItemIndex) : null;
    }

    /**
     * True only when the adapter has at least one item and position 0 is the first-guide view
     * object. It is false for a null or empty adapter.
     */
    private boolean hasUserFirstGuideVo() {
        return !(mCommonRecyclerViewAdapter == null || mCommonRecyclerViewAdapter.getDataListSize() < 1) && mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainUserFirstGuideViewObject;
    }

    private void hideSystemMuteTips() {
        // Stops a running mute-tip animation before hiding it, so the animation does not keep
        // running while the view is gone.
        if (mSystemMuteLottie.isAnimating()) {
            mSystemMuteLottie.cancelAnimation();
        }
        mSystemMuteLottie.setVisibility(View.GONE);
    }

    private void initCommentUpdateBroadcastReceiver() {
        // Registered on the application context, so onDestroy must unregister it from the
        // application rather than from the fragment context.
        commentUpdateReceiver = new CommentUpdateReceiver();
        ContextCompat.registerReceiver(ApplicationUtil.getApplication(), commentUpdateReceiver,
            new IntentFilter(CommentUpdateReceiver.COMMENT_UPDATE_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Static, so it holds no reference to the fragment. It forwards the CommentModel in the
     * KEY_DATA extra to mWraper, the comment view object last captured by the tv_detail_bottom_pop
     * action. With no wrapper set, the broadcast is dropped.
     */
    public static class CommentUpdateReceiver extends BroadcastReceiver {
        public static final String COMMENT_UPDATE_ACTION = "comment_update_action";
        public static final String KEY_DATA = "key_data";
        EntertainCommentPresenter.IView mWraper;

        @Override
        public void onReceive(Context context, Intent intent) {
            CommentModel docInfo = (CommentModel) intent.getSerializableExtra(KEY_DATA);
            if (mWraper != null) {
                mWraper.onCommentAdded(docInfo);
            }
        }
    }

    private void initPresenter() {
        // The same factory and delegate provider go to the presenter and to the guide and empty
        // view objects, so every item shares the action callbacks registered below.
        shortVideoViewObjectFactory = new ShortVideoViewObjectFactory();
        actionDelegateProvider = new ActionDelegateProvider();
        mPresenter = new EntertainVideoPresenter(this, shortVideoViewObjectFactory, actionDelegateProvider);
        mEntertainContentDetailPresenter = new EntertainContentDetailPresenter(this);
        // Assumes the like action always carries a HomeBaseModel, since the data is cast without a
        // check.
        mPresenter.registerActionDelegate(R.id.like_button, (context, eventFlag, data, viewObject) -> doLikeAction((HomeBaseModel) data));
        mPresenter.registerActionDelegate(R.id.short_video_over_play, (context, eventFlag, data, viewObject) -> {
        });
        mPresenter.registerActionDelegate(R.id.tv_detail_bottom_pop, (context, eventFlag, data, viewObject) -> {
            // Remembers the view object that opened the comment panel, so CommentUpdateReceiver
            // can pass new comments to it.
            if (viewObject instanceof EntertainCommentPresenter.IView) {
                commentUpdateReceiver.mWraper = (EntertainCommentPresenter.IView) viewObject;
            }
        });
        mPresenter.registerActionDelegate(R.id.video_state_play, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
            }
        });
        // Each player-state action sets the seekbar's play state to a fixed code. The progress
        // action passes its Integer data straight to setProgress.
        mPresenter.registerActionDelegate(R.id.video_state_pause, (context, eventFlag, data, viewObject) -> mSeekBar.setPlayState(4));
        mPresenter.registerActionDelegate(R.id.video_state_buffered, (context, eventFlag, data, viewObject) -> mSeekBar.setPlayState(7));
        mPresenter.registerActionDelegate(R.id.video_state_buffering, (context, eventFlag, data, viewObject) -> mSeekBar.setPlayState(6));
        mPresenter.registerActionDelegate(R.id.video_state_idle, (context, eventFlag, data, viewObject) -> mSeekBar.setPlayState(0));
        mPresenter.registerActionDelegate(R.id.video_playing_progress, Integer.class, (context, eventFlag, data, viewObject) -> mSeekBar.setProgress(data));
        // Updates the seekbar duration from the current holder, when one is found, before
        // switching the seekbar to the playing code 8.
        mPresenter.registerActionDelegate(R.id.video_state_playing, (context, eventFlag, data, viewObject) -> {
            IEntertainVideo currentVideo = getCurrentVideo();
            if (currentVideo != null) {
                mSeekBar.setVideoDuration(currentVideo.getVideoDuration());
            }
            mSeekBar.setPlayState(8);
        });
        // Tracks the avatar click only for HomeBaseModel data, then moves the parent container
        // fragment to pager page 1 when the parent is an EntertainVideoContainerFragment.
        mPresenter.registerActionDelegate(R.id.action_right_to_video_author_avatar, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                if (data instanceof HomeBaseModel) {
                    EntertainVideoFeedOneTrackUtils.trackAuthorProfilePicClick((HomeBaseModel) data);
                }
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof EntertainVideoContainerFragment) {
                    ((EntertainVideoContainerFragment) parentFragment).setPagerNum(1);
                }
            }
        });
        mPresenter.registerActionDelegate(R.id.action_right_to_video_author_name, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof EntertainVideoContainerFragment) {
                    ((EntertainVideoContainerFragment) parentFragment).setPagerNum(1);
                }
            }
        });
        mPresenter.registerActionDelegate(R.id.tv_detail_bottom_pop, CommentModel.class, (context, eventFlag, data, viewObject) -> {
        });
        mPresenter.registerActionDelegate(R.id.action_entertain_empty_video_retry, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                // The empty-view retry starts again from page 0 through retryGetVideo.
                retryGetVideo();
            }
        });
        mPresenter.registerActionDelegate(R.id.iv_video_voice, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                // A voice-icon tap while the system volume is 0 shows a toast telling the user. In
                // every case it ends the voice countdown animation.
                if (mSystemVolume == 0) {
                    showToast(R.string.entertain_video_click_voice_toast, null, EntertainToast.ToastType.VOICE);
                }
                stopVoiceAnimTips();
            }
        });
        mPresenter.registerActionDelegate(R.id.action_entertain_voice_anim_pause, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                EntertainVoicePreference.setShowVoiceOpenAnim(true);
            }
        });
        mPresenter.registerActionDelegate(R.id.action_video_show_network_tips, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                if (data instanceof String) {
                    // The toast is posted to the main thread; only String data produces one.
                    ThreadDispatcher.getInstance().postToMainThread(() -> showToast((String) data, null, EntertainToast.ToastType.NET));
                }
            }
        });
        mPresenter.registerActionDelegate(R.id.action_entertain_voice_anim_end, new ActionListener<Object>() {
            @Override
            public void call(Context context, int eventFlag, Object data, ViewObject<?> viewObject) {
                // Only the voice-animation end event whose HotsoonModel title matches
                // mVoiceAnimEndId switches sound on. Setting the id to "end" keeps later end
                // events from repeating this. It also clears the countdown flags, records the
                // "auto_open" style and refreshes the icons.
                ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data instanceof HotsoonModel) {
                            boolean equals = TextUtils.equals(mVoiceAnimEndId, ((HotsoonModel) data).getTitle());
                            if (equals) {
                                mVoiceAnimEndId = "end";
                                updateListDatas(false);
                                EntertainVoicePreference.setVoiceState(getContext(), true);
                                EntertainVoicePreference.setVoiceOpenStyle(getContext(), "auto_open");
                                updateSoundState();
                                EntertainVoicePreference.setShowVoiceOpenAnim(false);
                                completedVoiceOpenAnim = true;
                            }
                        }
                    }
                });
            }
        });
        // The guide item is added before loading, so loadDataAndPlay appends cached items after it
        // instead of replacing it.
        addUserFirstGuideVoIfNeed();
        loadDataAndPlay();
    }

    private void initView(View view) {
        mContainer = (ViewGroup) view.findViewById(com.kwad.sdk.R.id.root);
        mTitleBar = view.findViewById(R.id.title_bar);
        mBackView = (ImageView) view.findViewById(R.id.iv_back);
        // The seekbar must be found before addTransitionPageIfNeed, because the mask cover branch
        // sets its alpha.
        mSeekBar = (EntertainShortVideoSeekBar) view.findViewById(R.id.video_seekbar);
        // Chooses and attaches a cover before any data loads, schedules it with the forced flag,
        // and reports which cover type was shown.
        addTransitionPageIfNeed(false);
        doTransitionPageActionIfNeed(true);
        trackTransitionPageByType();
        loadingLottieView = view.findViewById(R.id.loading_lottie);
        loadingLottieView.setRepeatMode(LottieDrawable.RESTART);
        loadingLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mSeekBar.setVideoSeekbarListener(new EntertainShortVideoSeekBar.VideoSeekbarListener() {
            @Override
            public void setAllViewVisibility(boolean visible) {
                // The seekbar asks for every item's buttons to be shown or hidden through one
                // adapter-wide notify with a payload string.
                mCommonRecyclerViewAdapter.notifyChangedAll(visible ? "显示界面所有按钮" : "隐藏界面所有按钮");
            }

            @Override
            public void setVideoNewProgress(int position, int videoDura) {
                // Seeks the current player to the new position; nothing happens if no current
                // holder is laid out.
                VideoPlayer currentVideo = getCurrentVideo();
                if (currentVideo != null) {
                    currentVideo.setVideoProgress(position, videoDura);
                }

            }
        });
        // The seekbar bottom margin starts at dimension dp_13. On 16:9 screens it becomes dp_26_33
        // instead. Otherwise the nav bar height is added when the nav bar is visible or shorter
        // than dp_43_33.
        int seekbarBottomHeight = getResources().getDimensionPixelSize(R.dimen.dp_13);
        if (DisplayUtil.isScreenSixteenToNine()) {
            seekbarBottomHeight = getResources().getDimensionPixelSize(R.dimen.dp_26_33);
        } else if (BarUtils.isNavBarVisible() || BarUtils.getNavBarHeight() < getResources().getDimensionPixelSize(R.dimen.dp_43_33)) {
            seekbarBottomHeight += SystemBarHeights.getNavBarHeight();
        }
        mSeekBar.addMarginBottom(seekbarBottomHeight);

        mRCRelativeLayout = (RCRelativeLayout) view.findViewById(R.id.rl_layout);
        mToast = new EntertainToast((TextView) view.findViewById(R.id.msg_tv));
        mSystemMuteLottie = view.findViewById(R.id.systemMuteLottie);
        mSystemMuteLottie.setRepeatMode(LottieDrawable.RESTART);
        mSystemMuteLottie.setRepeatCount(0);
        mSwipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.entertain_video_refresh);
        // Both the slingshot distance and the spinner's end position are 145 dp.
        mSwipeRefreshLayout.setSlingshotDistance(DisplayUtil.dip2px(145));
        mSwipeRefreshLayout.setProgressViewEndTarget(false, DisplayUtil.dip2px(145));
        // Once the guide has been seen, the pull gesture passes to the refresh layout 2 s after
        // the view is built.
        if (isHideFirstGuide()) {
            mSwipeRefreshLayout.postDelayed(mSwipeRefreshRunnable, 2000);
        }
        // A pull refresh sets mIsPullRefresh, tracks the end of the current video with the current
        // sound state, and reloads page 0. Success hides the spinner and failure shows a network
        // toast. A 30 s delayed copy of the same hide step stops the spinner if no result ever
        // arrives.
        mRefreshListener = () -> {
            Runnable miss = () -> {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            };
            mIsPullRefresh = true;
            boolean voiceState = EntertainVoicePreference.getVoiceState(getContext());
            trackVideoOver(voiceState);
            retryGetVideo(new OnFetchCompleteListener() {
                @Override
                public void onComplete() {
                    miss.run();
                }

                @Override
                public void onFailure() {
                    showToast(R.string.recommend_refresh_tips, null, EntertainToast.ToastType.NET);
                }
            });
            mSwipeRefreshLayout.postDelayed(miss, 30000);
        };
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView = view.findViewById(R.id.video_container);
        // Refresh stays disabled until mSwipeRefreshRunnable enables it.
        mSwipeRefreshLayout.setEnabled(false);
        mHeaderHolder = view.findViewById(R.id.header_holder);
        ViewGroup.LayoutParams lp = mHeaderHolder.getLayoutParams();
        if (lp != null) {
            // Pads the header placeholder to the status bar height so content starts below it.
            lp.height = SystemBarHeights.getStatusBarHeight();
            mHeaderHolder.setLayoutParams(lp);
        }

        menu = (ImageView) view.findViewById(R.id.menu);
        // The popup is built on the first click and reused. SCROLL_TO_HIDE and onDestroy dismiss
        // it and set it to null, so the next click builds it again.
        menu.setOnClickListener(v -> {
            if (mPopupMenu == null) {
                mPopupMenu = new PopupWindow();
                mPopupMenu.setOutsideTouchable(true);
                mPopupMenu.setFocusable(true);
                mPopupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                View layout = LayoutInflater.from(getContext())
                    .inflate(R.layout.entertain_short_video_menu, null);
                mPopupMenu.setContentView(layout);
                TextView like = (TextView) layout.findViewById(R.id.tv_setting);
                // The tv_setting entry starts the "com.qxr.feed.action.ENTERTAIN_SETTING"
                // activity; the tv_like entry opens the user center with "docid". Both track a
                // home view and close the popup.
                like.setOnClickListener(v1 -> {
                    trackHomeView();
                    AppUtil.startActivity(getContext(), new Intent("com.qxr.feed.action.ENTERTAIN_SETTING"));
                    mPopupMenu.dismiss();
                });
                TextView comment = (TextView) layout.findViewById(R.id.tv_like);
                comment.setOnClickListener(v2 -> {
                    trackHomeView();
                    if (getContext() != null) {
                        EntertainUserCenterActivity.Companion.start(getContext(), "docid");
                    }
                    mPopupMenu.dismiss();
                });
            }
            // Places the popup up and to the left of the menu icon. The y offset is minus (icon
            // height + status bar height − dp_44_33), and the x offset is minus dp_166_66,
            // anchored top|right.
            int top = v.getHeight() + SystemBarHeights.getStatusBarHeight() - v.getContext().getResources()
                .getDimensionPixelSize(R.dimen.dp_44_33);
            int xLoc = v.getContext().getResources()
                .getDimensionPixelSize(R.dimen.dp_166_66);
            mPopupMenu.showAsDropDown(v, -xLoc, -top, Gravity.TOP | Gravity.RIGHT);
        });
        mBackView.setOnClickListener(v -> {
        });

        tailLoadMoreView = new TailLoadMoreView(mRecyclerView);
        // For any status other than 1, it checks again after 1 s. If the user is still on the last
        // item, it hides the footer, resets the load-more helper and scrolls back onto the current
        // item, so the footer does not stay in view.
        tailLoadMoreView.setOnLoadingStatusChanged(status -> {
            if (status != 1 && tailLoadMoreView.getView() != null) {
                tailLoadMoreView.getView().postDelayed(() -> {
                    if (mCommonRecyclerViewAdapter != null && mCurrentItemIndex == mCommonRecyclerViewAdapter.getDataListSize() - 1) {
                        if (tailLoadMoreView != null && mFeedMoreRecyclerHelper != null && mRecyclerView != null) {
                            tailLoadMoreView.setVisibility(View.GONE);
                            mFeedMoreRecyclerHelper.reset();
                            mRecyclerView.scrollToPosition(mCurrentItemIndex);
                        }
                    }
                }, 1000);
            }
        });

        // The adapter is owned by the load-more helper, so list changes go through that adapter.
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView, tailLoadMoreView);
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();
        mVideoPreloadUtil = new VideoPreloadUtil();
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setHasFixedSize(true);
        // The paging layout manager calls back into this fragment through onPageSelected,
        // onPageRelease and onScrolled.
        mLayoutMagager = new EntertainViewPagerLayoutManager(getContext());
        mLayoutMagager.setPagerSnapHelper(new EntertainPagerSnapHelper());
        mLayoutMagager.setOnViewPagerListener(this);
        mRecyclerView.setLayoutManager(mLayoutMagager);
        mExposeHelper = new ExposureScrollListener(mRecyclerView);
        NewsStatusManager.addNewsStatusChangeListener(this);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        mFeedStyle = Settings.getHomeFeedStyle();
        menu.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.GONE);
        NetworkUtil.registerNetWorkStatusChangeListener(this);
        //防止再次回来时仍处于暂停状态未重置
        EntertainShortVideoViewObject.isPause = false;
        // Once scrolling settles on index 1 or later while the guide is still at index 0, it
        // removes the guide after 100 ms. The old index 1 becomes index 0, so the current index
        // and the layout selection are reset. It also restores the menu, schedules the refresh
        // hand-over, saves the guide-seen flag, shows mute tips and marks the voice animation
        // complete so no countdown starts.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.postDelayed(() -> {
                        if (mCurrentItemIndex >= 1 && hasUserFirstGuideVo()) {
                            if (mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainUserFirstGuideViewObject) {
                                ((EntertainUserFirstGuideViewObject) mCommonRecyclerViewAdapter.getViewObject(0)).trackLaunchScreenOver();
                            }
                            mCommonRecyclerViewAdapter.remove(0);
                            mCurrentItemIndex = 0;
                            mLayoutMagager.resetSelectPosition();
                            if (menu.getVisibility() == View.GONE) {
                                menu.setVisibility(View.VISIBLE);
                            }
                            mSwipeRefreshLayout.postDelayed(mSwipeRefreshRunnable, 2000);
                            PrefNativeUtil.setBoolean(getContext(), "key_entertain_guide_first_show", true);
                            EntertainVideoFeedOneTrackUtils.trackAppGuide(null);
                            showSystemMuteTips();
                            completedVoiceOpenAnim = true;
                        }
                    }, 100);
                }
            }
        });
    }

    private void initVolumeManager() {
        // Without a context the volume manager is never created, and every later volume read is
        // skipped.
        if (getContext() == null) {
            return;
        }
        streamVolumeManager = new StreamVolumeManagerKt(getContext(), new VolumeChangeListener());
        // Stores the starting volume both locally and in the voice preferences, where the view
        // objects read it.
        mSystemVolume = streamVolumeManager.getVolume();
        EntertainVoicePreference.setSystemVolume(mSystemVolume);
        // Mute tips show at start only when no cover is showing and no guide item is present;
        // showSystemMuteTips checks the guide and the volume again.
        if (mTransitionPage == null && !hasUserFirstGuideVo()) {
            showSystemMuteTips();
        }
    }

    /**
     * The feed counts as stale once 30 minutes have passed since the last hide. For example, a
     * hide at t and a show at t + 31 min gives 1,860,000 ≥ 1,800,000, so it returns true. A
     * timestamp of 0 (no hide yet) always returns false.
     */
    private boolean isFeedOverTime() {
        return lastPullToHomeTimeStamp != 0 && System.currentTimeMillis() - lastPullToHomeTimeStamp >= 1800000L;
    }

    /**
     * True once the guide has been scrolled past and the flag saved; false by default.
     */
    private boolean isHideFirstGuide() {
        return PrefNativeUtil.getBoolean(getContext(), "key_entertain_guide_first_show", false);
    }

    /**
     * Shows the cached video list at once when there is one, and otherwise asks the presenter for
     * page 0. Cached data goes through the same view-object conversion as network data. It is then
     * marked, shown, detailed and cleared, and a network request follows to extend the list.
     */
    private void loadDataAndPlay() {
        List<HotsoonModel> cacheData = VideoCacheListUtils.getPreVideoCacheList();
        if (cacheData == null || cacheData.isEmpty()) {
            retryGetVideo();
        } else if (mPresenter != null) {
            List<BaseViewObject> cacheViewModels = mPresenter.convertToVoList(cacheData);
            if (cacheViewModels == null || cacheViewModels.size() == 0) {
                retryGetVideo();
            } else {
                isHasVideoCache = true;
                // Sets the countdown flag only on the first cached item, before the items reach
                // the adapter.
                resetCacheData(cacheViewModels);
                if (mCommonRecyclerViewAdapter != null) {
                    if (hasUserFirstGuideVo()) {
                        mCommonRecyclerViewAdapter.addAll(cacheViewModels);
                    } else {
                        mCommonRecyclerViewAdapter.setList(cacheViewModels);
                    }
                }
                // Requests doc details for the cached models, so likes and comment counts are
                // filled in through onDetailLoadSuccess.
                onLoadContentDetail(cacheData);
                VideoCacheListUtils.saveVideoCacheList(null);
                // Waits for the first layout after the list changes, so getCurrentVideo can find
                // the laid-out holder. It hides the footer, scrolls to the top, plays and starts
                // exposure, then removes itself so it runs only once.
                mRecyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (tailLoadMoreView != null) {
                                tailLoadMoreView.setVisibility(View.GONE);
                            }
                            if (mFeedMoreRecyclerHelper != null) {
                                mFeedMoreRecyclerHelper.reset();
                            }
                            scrollToPositionTop();
                            playCurrentItemIfNotVideoTransitionView();
                            traceItemExpose();
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                // Also requests network data, passing mCurrentItemIndex, usually 0 here, as the
                // page argument.
                mPresenter.loadVideoData(mCurrentItemIndex, false);
            }
        } else {
            retryGetVideo();
        }
    }

    /**
     * Called when the volume rises. If sound is off, it turns sound on with the "volume_keys"
     * style, refreshes the icons and ends the countdown. The mute tip is hidden in every case.
     */
    private void openVoiceBeforeMute() {
        if (!EntertainVoicePreference.getVoiceState(getContext())) {
            EntertainVoicePreference.setSoundClickedOpenIcon(true);
            EntertainVoicePreference.setVoiceState(getContext(), true);
            EntertainVoicePreference.setVoiceOpenStyle(getContext(), "volume_keys");
            updateListDatas(false);
            updateSoundState();
            stopVoiceAnimTips();
        }
        hideSystemMuteTips();
    }

    private void pauseVoiceAnimTips() {
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.notifyChangedAll("暂停声音动画和倒计时提示");
        }
    }

    private void playCurrentItemIfNotVideoTransitionView() {
        // A video cover plays its own content, so the feed item plays only when there is no cover
        // or a non-video cover.
        if (mTransitionPage == null || !(mTransitionPage instanceof EntertainVideoTransitionView)) {
            playCurrentItem();
        }
    }

    /**
     * The spinner shows only when there are no cached videos and the adapter is empty, and it is
     * not restarted while it is already animating.
     */
    private void playLoadingAnimation() {
        if (VideoCacheListUtils.getPreVideoCacheList().size() != 0) {
            return;
        }
        if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getDataListSize() > 0) {
            return;
        }
        if (!loadingLottieView.isAnimating()) {
            loadingLottieView.setVisibility(View.VISIBLE);
            loadingLottieView.playAnimation();
        }
    }

    /**
     * Does nothing offline. Otherwise it clears the player pool's URL list and asks the next
     * getVideoCacheNum() items to preload. For example, with a cache number of 3 and current index
     * 5, items 6, 7 and 8 preload, if they implement VideoPreloader.
     */
    private void preload() {
        if(!NetworkUtil.getSavedNetWorkStatus().isConnected()){
            return;
        }
        ExoplayerPool.instance().resetUrlList();
        int videCacheNumCount = EntertainConfigUtils.getVideoCacheNum();
        for (int index = 1; index <= videCacheNumCount; index++) {
            BaseViewObject baseViewObject = mCommonRecyclerViewAdapter != null ? mCommonRecyclerViewAdapter
                .getViewObject(mCurrentItemIndex + index) : null;
            if (baseViewObject instanceof VideoPreloader) {
                ((VideoPreloader) baseViewObject).preload(mVideoPreloadUtil);
            }
        }
    }

    private void releaseCurrentVideo() {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Turns off the countdown flag on the first model, creating its local state if needed, and
     * ends the animation tips for every item.
     */
    private void removeFirstItemViewVoiceTips() {
        if (mCommonRecyclerViewAdapter != null && !mCommonRecyclerViewAdapter.getDataList().isEmpty()) {
            Object object = mCommonRecyclerViewAdapter.getData(0);
            if (object instanceof HotsoonModel) {
                HotsoonModel model = (HotsoonModel) object;
                EntertainHotsoonLocal local = model.entertainHotsoonLocal;
                if (local == null) {
                    local = new EntertainHotsoonLocal();
                }
                local.setShowVoiceCountDown(false);
                model.entertainHotsoonLocal = local;
                stopVoiceAnimTips();
            }
        }
    }

    /**
     * For a list [A, B, C] with the guide already seen, only A gets the countdown flag. Before the
     * guide is seen, none of them does.
     */
    private void resetCacheData(List<BaseViewObject> cacheViewModels) {
        for (int i = 0; i < cacheViewModels.size(); i++) {
            Object object = cacheViewModels.get(i).getData();
            if (object instanceof HotsoonModel) {
                HotsoonModel model = (HotsoonModel) object;
                EntertainHotsoonLocal local = model.entertainHotsoonLocal;
                if (local == null) {
                    local = new EntertainHotsoonLocal();
                }
                local.setShowVoiceCountDown(isHideFirstGuide() && i == 0);
                model.entertainHotsoonLocal = local;
            }
        }
    }

    /**
     * Unlike resetCacheData, it puts the countdown flag on index 0 whether or not the guide was
     * seen. It is used by the delayed HIDE reset.
     */
    private void resetDataList() {
        if (mRecyclerView != null && mCommonRecyclerViewAdapter != null && !mCommonRecyclerViewAdapter.getDataList().isEmpty()) {
            List<Object> modes = mCommonRecyclerViewAdapter.getDataList();
            for (int i = 0; i < modes.size(); i++) {
                Object object = modes.get(i);
                if (object instanceof HotsoonModel) {
                    HotsoonModel model = (HotsoonModel) object;
                    if (model.entertainHotsoonLocal == null) {
                        model.entertainHotsoonLocal = new EntertainHotsoonLocal();
                    }
                    model.entertainHotsoonLocal.setShowVoiceCountDown(i == 0);
                }
            }
        }
    }

    private void resetGestureState() {
        if (mCommonRecyclerViewAdapter != null) {
            // Drops the items before the current one, passing 0 and mCurrentItemIndex − 1 to the
            // adapter, so the item being watched becomes index 0.
            mCommonRecyclerViewAdapter.remove(0, mCurrentItemIndex - 1);
        }
        mCurrentItemIndex = 0;
        // Cancels any pending refresh hand-over and gives the pull gesture back to the parent,
        // leaving refresh disabled until the next SHOW schedules it again.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.removeCallbacks(mSwipeRefreshRunnable);
            setPullToHomeEnable(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    private void resetLayoutManagerSelectPosition() {
        // Also zeroes the position counter, so the next onLoadSuccess stamps items from 0 and
        // takes a new root id.
        mCurrentItemIndex = 0;
        mVideCount = 0;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof EntertainViewPagerLayoutManager) {
            ((EntertainViewPagerLayoutManager) mRecyclerView.getLayoutManager()).resetSelectPosition();
        }
    }

    private void resetSoundState() {
        // The voice icons are refreshed only when the system volume is 0.
        EntertainVoicePreference.setSoundClickedOpenIcon(true);
        if (mCommonRecyclerViewAdapter != null && mSystemVolume == 0) {
            mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
        }
    }

    private void resumeVoiceAnimTips() {
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.notifyChangedAll("继续声音动画和倒计时提示");
        }
    }

    private void retryGetVideo() {
        // Starts over from the first page, so onLoadSuccess replaces the list only when its other
        // conditions also hold.
        mCurrentItemIndex = 0;
        mPageNumber = 0;
        mVideCount = 0;
        if (mPresenter != null) {
            mPresenter.loadVideoData(mPageNumber, false);
        }
    }

    private void showNoNetToastIfNeed() {
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            // The offline toast is posted 50 ms later.
            ThreadDispatcher.getInstance()
                .postDelayToMainThread(
                    () -> showToast(R.string.network_error_tips2, null,
                        EntertainToast.ToastType.NET), 50);
        }
    }

    private void showSystemMuteTips() {
        // Shows the mute animation and tracks the sound guide only when the volume is 0 and no
        // guide item is present. Otherwise it stops and hides the animation.
        if (mSystemVolume == 0 && !hasUserFirstGuideVo()) {
            mSystemMuteLottie.setVisibility(View.VISIBLE);
            mSystemMuteLottie.playAnimation();
            Map<String, Object> params = new HashMap();
            params.put("page", "homepage");
            EntertainVideoFeedOneTrackUtils.trackSoundGuide(params);
        } else {
            if (mSystemMuteLottie.isAnimating()) {
                mSystemMuteLottie.cancelAnimation();
            }
            mSystemMuteLottie.setVisibility(View.GONE);
        }
    }

    /**
     * A detached fragment has no context, so the toast is skipped.
     */
    void showToast(int string, @Nullable Long delayMillis, EntertainToast.ToastType type) {
        if (getContext() != null) {
            showToast(getContext().getResources().getString(string), delayMillis, type);
        }
    }

    /**
     * tipsVisible starts as true, so a toast shows only when the current item is an
     * EntertainHotSoonShortVideoViewObject whose holder exists with its error status view hidden.
     * Position 0 must also not be the empty view. Any other current item suppresses the toast.
     */
    private void showToast(String msg, @Nullable Long delayMillis, EntertainToast.ToastType type) {
        boolean tipsVisible = true;
        BaseViewObject currentView = getCurrentView();
        if (currentView instanceof EntertainHotSoonShortVideoViewObject) {
            EntertainShortVideoViewObject.ViewHolder viewHolder = ((EntertainHotSoonShortVideoViewObject) currentView).getViewHolder();
            if (viewHolder != null) {
                tipsVisible = viewHolder.shortVideoController.isPlayerErrorStatusViewVisible();
            }
        }
        if (this.mCommonRecyclerViewAdapter != null && !tipsVisible && !(this.mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainEmptyVideoViewObject)) {
            this.mToast.show(msg, delayMillis, type);
        }
    }

    /**
     * Runs only with items present, the guide seen, a non-zero volume and no cover. If the
     * preferences report a muted system and the animation is not done, it just refreshes the
     * icons. If the animation is already done, it clears the countdown flags. Otherwise, unless
     * the "key_entertain_activity_resume" flag is set, it starts the countdown on the first item.
     */
    private void showVoiceOpenCountDown() {
        if (mRecyclerView != null
            && mCommonRecyclerViewAdapter != null
            && !mCommonRecyclerViewAdapter.getDataList().isEmpty()
            && isHideFirstGuide() && mSystemVolume != 0) {
            if (mTransitionPage != null) {
                return;
            }
            if (EntertainVoicePreference.isSystemVolumeMute() && !completedVoiceOpenAnim) {
                mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
                completedVoiceOpenAnim = true;
            } else if (completedVoiceOpenAnim) {
                updateListDatas(false);
                stopVoiceAnimTips();
            } else if (!PreferenceUtil.getLocalInstance().getBoolean("key_entertain_activity_resume", false)) {
                // Flags the first item for the countdown and remembers its title, so only that
                // item's animation end auto-opens sound. Every item is notified 100 ms later.
                updateListDatas(true);
                Object object = mCommonRecyclerViewAdapter.getDataList().get(0);
                if (object instanceof HotsoonModel) {
                    mVoiceAnimEndId = ((HotsoonModel) object).getTitle();
                }
                ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mCommonRecyclerViewAdapter.notifyChangedAll("开启声音动画和倒计时提示");
                    }
                }, 100);
            }
        }
    }

    private void stopLoadingAnimation() {
        if (loadingLottieView.isAnimating()) {
            loadingLottieView.cancelAnimation();
        }
        if (loadingLottieView.getVisibility() != View.GONE) {
            loadingLottieView.setVisibility(View.GONE);
        }
    }


    /**
     * Marks the animation as finished, which makes later showVoiceOpenCountDown calls take the
     * clearing branch. Without an adapter nothing changes.
     */
    private void stopVoiceAnimTips() {
        if (mCommonRecyclerViewAdapter != null) {
            mVoiceAnimEndId = "end";
            completedVoiceOpenAnim = true;
            mCommonRecyclerViewAdapter.notifyChangedAll("停止声音动画和倒计时提示");
        }
    }

    /**
     * 埋点代码
     */
    private void traceItemExpose() {
        // Posted to the main thread, and checkIllegal is tested again when it runs, so exposure
        // does not start if the page was hidden in the meantime.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (mExposeHelper != null && !checkIllegal()) {
                mExposeHelper.startExposing();
            }
        });
    }

    private void trackHomeView() {
        if (EntertainVideoFeedView.getInstance() != null) {
            EntertainVideoFeedView.getInstance().trackHomeView();
        }
    }

    /**
     * Direction is judged against the old index: going from 2 to 3 gives "up" and from 3 to 2
     * gives "down". A slide is tracked only after the guide has been seen. The indices are then
     * updated, and the new item plays only when the feed view has window focus.
     */
    private void trackSlide(int position) {
        String slideState = mCurrentItemIndex < position ? "up" : "down";
        boolean isSlide = mCurrentItemIndex != position;
        if (isSlide && isHideFirstGuide()) {
            Map<String, Object> params = new HashMap<>();
            params.put("page", "homepage");
            params.put("slide_orientation", slideState);
            if (getCurrentView() instanceof EntertainShortVideoViewObject) {
                params.put("sound_state", EntertainVoicePreference.getVoiceState(getContext()));
            }
            EntertainVideoFeedOneTrackUtils.addContentKey(getCurrentData(), params);
            EntertainVideoFeedOneTrackUtils.trackSlide(params);
        }
        if (mCurrentItemIndex == position) {
            return;
        }
        mPreItemIndex = mCurrentItemIndex;
        mCurrentItemIndex = position;
        if (EntertainVideoFeedView.getInstance() != null && EntertainVideoFeedView.getInstance().isHasWindowFocus()) {
            EntertainShortVideoViewObject.isPause = false;
            if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getDataListSize() > 0 && mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainUserFirstGuideViewObject) {
                ((EntertainUserFirstGuideViewObject) mCommonRecyclerViewAdapter.getViewObject(0)).releaseVideo();
            }
            playCurrentItem();
        }
        // On any move to position 1 or later, or any move back, sound switches on with the
        // "video_slide" style if it is off, the icon-click flag is set and a video holder exists.
        // A zero system volume leaves sound off, but the first item's countdown is removed either
        // way.
        if (position >= 1 || mPreItemIndex > position) {
            if (!EntertainVoicePreference.getVoiceState(getContext()) && EntertainVoicePreference.isSoundClickedOpenIcon() && getCurrentVideo() != null) {
                if (mCommonRecyclerViewAdapter != null) {
                    if (mSystemVolume != 0) {
                        EntertainVoicePreference.setVoiceState(getContext(), true);
                        EntertainVoicePreference.setVoiceOpenStyle(getContext(), "video_slide");
                        updateSoundState();
                    }
                    removeFirstItemViewVoiceTips();
                }
            }
        }
        // Arriving at position 1 starts exposure again; this matches the point where the guide
        // item would have been left behind.
        if (position == 1) {
            traceItemExpose();
        }
        // Shows the menu again when the selected item is a regular short video and the menu had
        // been hidden for the guide.
        if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getViewObject(position) instanceof EntertainHotSoonShortVideoViewObject && menu.getVisibility() == View.GONE) {
            menu.setVisibility(View.VISIBLE);
        }
    }

    private void trackTransitionPageByType() {
        // Each cover type maps to one launch-screen label: static → "picture", mask → "mask",
        // video → "normal". With no cover, nothing is tracked.
        if (mTransitionPage instanceof EntertainStaticTransitionView) {
            trackTransitionPageShow("picture");
        } else if (mTransitionPage instanceof EntertainMaskTransitionView) {
            trackTransitionPageShow("mask");
        } else if (mTransitionPage instanceof EntertainVideoTransitionView) {
            trackTransitionPageShow("normal");
        }
    }

    private void trackTransitionPageShow(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "homepage");
        params.put("launch_screen_type", type);
        EntertainVideoFeedOneTrackUtils.trackWelcomePage(params);
    }

    private void trackUserFirstGuideShow() {
        // Tracked only while the guide item is at position 0 and the feed view is in SHOW state.
        if ((hasUserFirstGuideVo()) && (EntertainVideoFeedView.getInstance() != null && EntertainVideoFeedView.getInstance().getNewHomeState() == NewHomeState.SHOW)) {
            trackTransitionPageShow("first");
        }
    }

    private void trackVideoLoad() {
        IEntertainVideo videoHolder = getCurrentVideo();
        if (videoHolder != null) {
            videoHolder.reportVideoLaod();
        }
    }

    private void trackVideoOver(boolean isVoiceOpen) {
        // Reports the end of viewing for the current item only when it is an
        // EntertainShortVideoViewObject, passing the feed style and the sound state.
        BaseViewObject view = getCurrentView();
        if (view == null) {
            return;
        }
        if (view instanceof EntertainShortVideoViewObject) {
            ((EntertainShortVideoViewObject) view).trackVideoOver(mFeedStyle, isVoiceOpen);
        }
    }

    /**
     * Rewrites every HotsoonModel's countdown flag. Only index 0 can be true, and only when
     * showCountDown is true, so passing false clears all of them.
     */
    private void updateListDatas(boolean showCountDown) {
        if (mCommonRecyclerViewAdapter != null && !mCommonRecyclerViewAdapter.getDataList().isEmpty()) {
            List<Object> list = mCommonRecyclerViewAdapter.getDataList();
            for (int i = 0; i < list.size(); i++) {
                Object object = list.get(i);
                if (object instanceof HotsoonModel) {
                    HotsoonModel model = (HotsoonModel) object;
                    EntertainHotsoonLocal local = model.entertainHotsoonLocal;
                    if (local == null) {
                        local = new EntertainHotsoonLocal();
                    }
                    local.setShowVoiceCountDown(i == 0 && showCountDown);
                    model.entertainHotsoonLocal = local;
                }
            }
        }
    }

    /**
     * Data of the selected item, and only when it is a HomeBaseModel; otherwise null.
     */
    public HomeBaseModel getCurrentData() {
        BaseViewObject currentView = getCurrentView();
        Object value = null;
        if (currentView != null) {
            value = currentView.getData();
        }
        return value instanceof HomeBaseModel ? (HomeBaseModel) value : null;
    }

    public int getCurrentPosition() {
        return mCurrentItemIndex;
    }

    public void initPullToHomeEnable(View view) {
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        // Only a direct parent of type NewHomeLiteGestureView is kept; otherwise pull-to-home
        // toggling has no target.
        if (viewParent instanceof NewHomeLiteGestureView) {
            mNewHomeLiteGestureView = (NewHomeLiteGestureView) viewParent;
        }
    }

    @Override
    public void loadMore() {
        if (checkIllegal()) {
            return;
        }

        if (PlayerUtils.isFastClick()) {
            return;
        }

        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            showToast(R.string.network_error_tips2, null, EntertainToast.ToastType.NET);
            return;
        }

        // With items present, more data is requested only when the last item is a HomeBaseModel,
        // so a trailing empty view or guide blocks loading more. An empty list always requests.
        if (mCommonRecyclerViewAdapter != null && !mCommonRecyclerViewAdapter.getDataList().isEmpty()) {
            int endIndex = mCommonRecyclerViewAdapter.getDataList().size();
            Object endObject = mCommonRecyclerViewAdapter.getData(endIndex - 1);
            if (endObject instanceof HomeBaseModel) {
                if (mPresenter != null) {
                    mPresenter.loadVideoData(mPageNumber, true);
                }
            }
        } else {
            if (mPresenter != null) {
                mPresenter.loadVideoData(mPageNumber, true);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        pauseCurrentItem();
        EntertainShortVideoViewObject.isPause = false;
        releaseCurrentVideo();
        return false;
    }

    @Override
    public void onCoverOver(View view) {
        mContainer.removeView(view);
        mTransitionPage = null;
        mCommonRecyclerViewAdapter.notifyChangedAll("重置交互区透明度");
        playCurrentItem();
        if (isVoiceIncrease) {
            openVoiceBeforeMute();
        } else {
            showSystemMuteTips();
            showVoiceOpenCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EntertainHomeStateUtil.removeHomeStateChangedListener(this);
        if (mVideoPreloadUtil != null) {
            mVideoPreloadUtil.destory();
        }
        if (mToast != null) {
            mToast.destory();
        }
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        releaseCurrentVideo();
        if (getContext() != null && streamVolumeManager != null) {
            streamVolumeManager.release();
        }
        if (commentUpdateReceiver != null && getContext() != null) {
            try {
                ApplicationUtil.getApplication().unregisterReceiver(commentUpdateReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        NewsStatusManager.removeNewsStatusChangeListener(this);
        EntrtainLauncherHomeUtil.removeLauncherHomeCallBack(this);
        boolean voiceState = EntertainVoicePreference.getVoiceState(getContext());
        trackVideoOver(voiceState);
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
        if (mCommentStyleBroadcastReceiver != null && getContext() != null) {
            try {
                getContext().unregisterReceiver(mCommentStyleBroadcastReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        ScreenStateManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onDetailLoadFailed(String errorMsg) {

    }

    @Override
    public void onDetailLoadSuccess(Map<String, DocInfo> docInfos) {
        if (docInfos == null) {
            return;
        }
        if (mCommonRecyclerViewAdapter != null) {
            for (int i = 0; i < mCommonRecyclerViewAdapter.getItemCount(); i++) {
                Object object = mCommonRecyclerViewAdapter.getViewObject(i);
                if (object instanceof EntertainHotSoonShortVideoViewObject) {
                    EntertainHotSoonShortVideoViewObject model = (EntertainHotSoonShortVideoViewObject) object;
                    model.onBindDocInfo(docInfos.get(model.mData.getId()));
                }
            }
        }
    }

    @Override
    public void onDoFavorActionSuccess() {
        showToast(R.string.toast_fav_success, null, EntertainToast.ToastType.OTHER);
    }

    @Override
    public void onHomeStateChanged(NewHomeState newHomeState) {
        switch (newHomeState) {
            case SHOW:
                // Every SHOW starts the cover's scheduled task, reports the cover type and enables
                // load-more before anything else.
                doTransitionPageActionIfNeed(false);
                trackTransitionPageByType();
                if (mFeedMoreRecyclerHelper != null) {
                    mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
                }
                // A SHOW not preceded by a HIDE only refreshes the icons and plays.
                if (!showAfterHide) {
                    fixVoiceIconIncompleteExit();
                    playCurrentItem();
                    return;
                }
                showNoNetToastIfNeed();
                showAfterHide = false;
                isVoiceIncrease = false;
                if (mCommonRecyclerViewAdapter != null) {
                    mCommonRecyclerViewAdapter.onPageShow();
                }
                if (mFeedMoreRecyclerHelper != null) {
                    mFeedMoreRecyclerHelper.reset();
                }
                // Remembers whether this show came from the activity being resumed, and skips mute
                // tips for that case.
                isMultitaskEnter = PreferenceUtil.getLocalInstance().getBoolean("key_entertain_activity_resume", false);
                if (streamVolumeManager != null) {
                    mSystemVolume = streamVolumeManager.getVolume();
                    EntertainVoicePreference.setSystemVolume(mSystemVolume);
                    if (mTransitionPage == null && !isMultitaskEnter) {
                        showSystemMuteTips();
                    }
                }
                // Coming back from the launcher, the flag is used once and cleared. HIDE already
                // rebuilt the list for this case, so the reload branches below are skipped.
                if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_back_to_launcher", false)) {
                    PreferenceUtil.getLocalInstance().setBoolean("key_entertain_back_to_launcher", false);
                } else {
                    resetSoundState();
                    // A stale feed triggers the pull-refresh path with a visible spinner. A list
                    // of at most one item (empty view or guide alone) is reloaded. Otherwise the
                    // current list continues with the countdown and exposure.
                    if (isFeedOverTime()) {
                        EntertainShortVideoViewObject.isPause = false;
                        isFeedOverTime = true;
                        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
                        mRefreshListener.onRefresh();
                    } else if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getDataList().size() <= 1) {
                        loadDataAndPlay();
                        // After the reload, the countdown starts at once only when PlayerUtils
                        // reports network type 0.
                        if (getContext() != null && PlayerUtils.getNetworkType(getContext()) == 0) {
                            showVoiceOpenCountDown();
                        }
                    } else {
                        EntertainShortVideoViewObject.isPause = false;
                        showVoiceOpenCountDown();
                        traceItemExpose();
                    }
                }
                playCurrentItemIfNotVideoTransitionView();
                if (isHideFirstGuide()) {
                    mSwipeRefreshLayout.postDelayed(mSwipeRefreshRunnable, 2000);
                }
                trackUserFirstGuideShow();
                // Ends the SHOW by moving the selection back to index 0 and zeroing the position
                // counter.
                resetLayoutManagerSelectPosition();
                break;
            case HIDE:
                // HIDE stops load-more, tears down any cover, and records the end of viewing. It
                // either clears the list (launcher case) or stamps the hide time. The heavier
                // resets run 100 ms later.
                if (mFeedMoreRecyclerHelper != null) {
                    mFeedMoreRecyclerHelper.setLoadMoreEnable(false);
                }
                mCommonRecyclerViewAdapter.notifyChangedAll("重置交互区透明度");
                if (mTransitionPage != null) {
                    mTransitionPage.removeScheduleTask();
                    mTransitionPage.removeCover(mContainer);
                    mTransitionPage = null;
                }
                if (mCommonRecyclerViewAdapter != null) {
                    mCommonRecyclerViewAdapter.onPageHide();
                }
                final boolean isVoiceOpenHide = EntertainVoicePreference.getVoiceState(getContext());
                trackVideoOver(isVoiceOpenHide);
                if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_back_to_launcher", false)) {
                    pauseCurrentItem();
                    if (mCommonRecyclerViewAdapter != null) {
                        // The launcher case empties the list and its views, and puts the guide
                        // back if it has not been seen, so the next show starts fresh.
                        mCommonRecyclerViewAdapter.setList(null);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.removeAllViews();
                    }
                    if (mCommonRecyclerViewAdapter != null && !isHideFirstGuide()) {
                        mCommonRecyclerViewAdapter.setSpecificView(new EntertainUserFirstGuideViewObject(getContext(), null,
                            actionDelegateProvider, shortVideoViewObjectFactory));
                    }
                } else {
                    // Only non-launcher hides set the timestamp that isFeedOverTime and
                    // SCROLL_TO_SHOW measure from.
                    lastPullToHomeTimeStamp = System.currentTimeMillis();
                }
                // Delayed by 100 ms: it ends the animation, pauses, trims earlier items, flags the
                // first item's countdown and switches sound off, ready for the next show.
                ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stopVoiceAnimTips();
                        pauseCurrentItem();
                        resetGestureState();
                        resetDataList();
                        completedVoiceOpenAnim = false;
                        EntertainVoicePreference.setVoiceState(getContext(), false);
                        EntertainVoicePreference.setMultiEnterTaskLikePlay(false);
                        EntertainVoicePreference.setShowVoiceOpenAnim(false);
                        hideSystemMuteTips();
                    }
                }, 100);
                if (mCommonRecyclerViewAdapter != null) {
                    mCommonRecyclerViewAdapter.notifyChangedAll("hide更新voice状态");
                }
                EntertainShortVideoViewObject.isPause = false;
                if (mPresenter != null) {
                    mPresenter.requestCount = 0;
                }
                // Mutes the current player at once so no sound leaks while hidden; sound state is
                // rebuilt on the next SHOW.
                setCurrentVideoMute(true);
                showAfterHide = true;
                isScrollToShowed = false;
                break;
            case SCROLL_TO_SHOW:
                // Runs only after a HIDE, and only once per hide thanks to isScrollToShowed.
                if (!showAfterHide) {
                    return;
                }
                if (!isScrollToShowed) {
                    isScrollToShowed = true;
                    if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_back_to_launcher", false)) {
                        addTransitionPageIfNeed(false);
                        loadDataAndPlay();
                        resetSoundState();
                    } else {
                        // The cover interval is in minutes and defaults to 30. For example, 30
                        // gives 1,800,000 ms, so a show 25 minutes after the hide adds no cover,
                        // while one 40 minutes after adds a forced static cover.
                        long showIntervalMin = PreferenceUtil.getLocalInstance().getLong("key_transition_show_interval", 30L);
                        long intervalValue = System.currentTimeMillis() - lastPullToHomeTimeStamp;
                        if (intervalValue >= showIntervalMin * 60 * 1000) {
                            addTransitionPageIfNeed(true);
                        }
                    }
                }
                break;
            case SCROLL_TO_HIDE:
                if (mPopupMenu != null) {
                    mPopupMenu.dismiss();
                    mPopupMenu = null;
                }
                break;
        }
    }

    @Override
    public void onLikeSuccess(Boolean isLike) {
        if (!isLike) {
            showToast(R.string.like_fail, null, EntertainToast.ToastType.OTHER);
            BaseViewObject viewObject = getCurrentView();
            HomeBaseModel model = (HomeBaseModel) viewObject.getData();
            model.setLike(!model.isLike());
            model.setLikeCnt(model.isLike() ? model.getLikeCnt() + 1 : model.getLikeCnt() - 1);
            mCommonRecyclerViewAdapter.notifyChanged(viewObject, R.id.like_button);
        }
    }

    @Override
    public <T extends HomeBaseModel> void onLoadContentDetail(List<T> models) {
        if (models == null) {
            return;
        }
        // Collects one id per model, in order, for a single detail request.
        List<String> docId = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            docId.add(models.get(i).getId());
        }
        mEntertainContentDetailPresenter.getContentDetail(docId);
    }

    @Override
    public void onLoadFailed(String msg, boolean isCacheData) {
        // For a pull refresh, onComplete hides the spinner and onFailure shows the refresh toast.
        if (mIsPullRefresh && mOnFetchCompleteListener != null) {
            mIsPullRefresh = false;
            mOnFetchCompleteListener.onComplete();
            mOnFetchCompleteListener.onFailure();
        } else {
            if (mFeedMoreRecyclerHelper != null) {
                mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            }
            // On the first page with nothing shown and no cache, it shows the empty view with a
            // retry action. If items exist, a network toast appears only for non-cached data.
            if (mPageNumber == 0 && mCommonRecyclerViewAdapter != null) {
                if (mCommonRecyclerViewAdapter.getDataList().size() == 0 &&
                    VideoCacheListUtils.getPreVideoCacheList().size() == 0) {
                    mCommonRecyclerViewAdapter
                        .setEmptyView(new EntertainEmptyVideoViewObject(getContext(), null,
                            actionDelegateProvider, shortVideoViewObjectFactory));
                } else if (!isCacheData) {
                    showToast(R.string.network_error_tips2, null, EntertainToast.ToastType.NET);
                }
            }
            if (mFeedMoreRecyclerHelper != null) {
                mFeedMoreRecyclerHelper.reset();
            }
        }
    }

    @Override
    public void onLoadFinish(boolean isEmpty) {
        // Posted to the main thread: it stops the spinner and resets the load-more footer.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            stopLoadingAnimation();
            if (mFeedMoreRecyclerHelper != null) {
                mFeedMoreRecyclerHelper.reset();
            }
        });
    }

    @Override
    public void onLoadSuccess(List<BaseViewObject> viewModels, boolean isCacheData) {
        if (viewModels == null || mCommonRecyclerViewAdapter == null || mFeedMoreRecyclerHelper == null) {
            return;
        }
        mVideoListTrackRunnable.removeRunable();
        if (viewModels == null || viewModels.size() <= 0) {
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        } else {
            mFeedMoreRecyclerHelper.reset();
            // The list is replaced only on page 0 when it is empty, holds just the empty view, or
            // a refresh is running. Any other result is appended after the existing items.
            if (mPageNumber == 0 && (mCommonRecyclerViewAdapter.getViewObjectList().size() == 0
                    || (mCommonRecyclerViewAdapter.getViewObjectList().size() == 1
                    && mCommonRecyclerViewAdapter.getViewObjectList().get(0) instanceof EntertainEmptyVideoViewObject)
                    || mSwipeRefreshLayout.isRefreshing())) {
                // Releases the shared video player before replacing the list, so a player tied to
                // a removed item stops.
                VideoViewManager.instance().releaseVideoPlayer();
                mCommonRecyclerViewAdapter.setList(viewModels);
            } else {
                mCommonRecyclerViewAdapter.addAll(viewModels);
            }
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        }
        if (mRecyclerView != null) {
            // After the new items are laid out, the current one plays and exposure starts; the
            // listener removes itself after one run.
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    playCurrentItemIfNotVideoTransitionView();
                    traceItemExpose();
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        if (viewModels != null && viewModels.size() > 0) {
            mPageNumber++;
        }
        showVoiceOpenCountDown();
        // A fresh feed (counter 0) takes its root id from the first loaded item's data.
        if (mVideCount == 0 && !viewModels.isEmpty()) {
            Object value = viewModels.get(0).getData();
            if (value instanceof HomeBaseModel) {
                itemRootId = ((HomeBaseModel) value).getId();
            }
        }
        if (viewModels != null) {
            // Each HomeBaseModel gets the root id and the next position number. For three models
            // with cached items shown earlier, the counter first jumps from 0 to 1, so they get
            // positions 1, 2 and 3 and the counter ends at 4; without cache they get 0, 1 and 2.
            for (BaseViewObject viewObject : viewModels) {
                if (viewObject.getData() instanceof HomeBaseModel) {
                    ((HomeBaseModel) viewObject.getData()).setItemRootId(itemRootId);
                    if (isHasVideoCache) {
                        mVideCount++;
                        isHasVideoCache = false;
                    }
                    ((HomeBaseModel) viewObject.getData()).setItemPosition(mVideCount++);
                }
            }
        }
        if (viewModels != null && !viewModels.isEmpty() && mCommonRecyclerViewAdapter != null) {
            preload();
        }
        mIsPullRefresh = false;
        if (mOnFetchCompleteListener != null) {
            mOnFetchCompleteListener.onComplete();
        }
    }

    @Override
    public void onNeedLoadAnimation() {
        mVideoListTrackRunnable.postRunnable();
        if (!mSwipeRefreshLayout.isRefreshing()) {
            playLoadingAnimation();
        }
    }

    @Override
    public void onInitComplete() {

    }

    /**
     * Network type from the previous callback; starting at -1 lets the first connected callback
     * check the type-4 toast.
     */
    private int preNetWorkType = -1;

    @Override
    public void onScrolled() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void performAppToHome(boolean toHome) {

    }

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus netWorkStatus) {
        if (!(
            EntertainVideoFeedView.getInstance() == null
                || EntertainVideoFeedView.getInstance().getNewHomeState() == NewHomeState.SHOW)) {
            return;
        }
        // A disconnect toasts on the very first callback, and afterwards only when the connected
        // state actually changes to disconnected.
        if (mLastNetWorkStatus == null && !netWorkStatus.isConnected()) {
            showToast(R.string.network_error_tips2, null, EntertainToast.ToastType.NET);
        } else if (mLastNetWorkStatus != null && mLastNetWorkStatus.isConnected() != netWorkStatus.mIsConnected) {
            if (!netWorkStatus.isConnected()) {
                showToast(R.string.network_error_tips2, null, EntertainToast.ToastType.NET);
            }
        }
        if (netWorkStatus.isConnected() && mCommonRecyclerViewAdapter != null) {
            if (mFeedMoreRecyclerHelper != null) {
                mFeedMoreRecyclerHelper.reset();
            }

            // After reconnecting, a list holding only the empty view restarts from page 0, and a
            // list of at most 5 items asks for more.
            if (mCommonRecyclerViewAdapter.getDataList().size() == 1
                    && mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainEmptyVideoViewObject) {
                retryGetVideo();
            } else if (mCommonRecyclerViewAdapter.getDataListSize() <= 5) {
                mPresenter.loadVideoData(mCurrentItemIndex, false);
            }
        }

        // The non_wifi toast shows only on a change into type 4 with more than one item listed,
        // and a preference records that it was shown.
        if (preNetWorkType != 4 && netWorkStatus.isConnected()) {
            if (PlayerUtils.getNetworkType(ApplicationUtil.getApplication().getApplicationContext())
                    == 4 && mCommonRecyclerViewAdapter != null
                    && mCommonRecyclerViewAdapter.getDataList() != null
                    && mCommonRecyclerViewAdapter.getDataList().size() > 1) {
                showToast(R.string.non_wifi, null, EntertainToast.ToastType.NET);
                PrefNativeUtil.setBoolean(getContext(), "key_video_view_show_mobile_tips", true);
            }
        }
        preNetWorkType = PlayerUtils.getNetworkType(ApplicationUtil.getApplication().getApplicationContext());
        this.mLastNetWorkStatus = netWorkStatus;
    }

    @Override
    public void onNewsStatusChange(boolean isFavor, String docId, int likeCount,
                                   int commentCount, boolean isLiked,
                                   FollowAbleModel followAbleModel, boolean isFolowed,
                                   int source) {

        // Applies a like or comment change to every short-video item with the same doc id; an
        // empty doc id matches nothing.
        if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getItemCount() > 0) {
            List<BaseViewObject> list = mCommonRecyclerViewAdapter.getList();
            if (list != null && !list.isEmpty()) {
                for (BaseViewObject object : list) {
                    if (object instanceof EntertainShortVideoViewObject) {
                        if (!TextUtils.isEmpty(docId)) {
                            EntertainShortVideoViewObject viewObject = (EntertainShortVideoViewObject) object;
                            if (docId.equals(viewObject.getDataId())) {
                                viewObject.updateLikeAndCommentCnt(isLiked, likeCount, commentCount);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVoiceAnimTips();
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onContextPause();
        }
        pauseCurrentItem();
        if (mExposeHelper != null) {
            mExposeHelper.stopExposing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is resumed first even when playback is blocked.
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onContextResume();
        }
        if (checkIllegal()) {
            return;
        }
        // Playback and voice restore continue only for feed style 3.
        if (Settings.getHomeFeedStyle() != 3) {
            return;
        }
        if (streamVolumeManager != null) {
            mSystemVolume = streamVolumeManager.getVolume();
            // A zero volume at resume forces sound off before playing.
            if (mSystemVolume == 0) {
                EntertainVoicePreference.setVoiceState(getContext(), false);
            }
        }
        playCurrentItemIfNotVideoTransitionView();
        traceItemExpose();
        // Picks the voice-icon state for this resume. A muted system, or a multitask return with
        // like-play set, ends the animation. A multitask return without it may start the
        // countdown. A paused animation resumes. Otherwise a list of more than one item ends it.
        if (EntertainVoicePreference.isSystemVolumeMute()) {
            if (mCommonRecyclerViewAdapter != null) {
                stopVoiceAnimTips();
                mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
            }
        } else if (isMultitaskEnter && EntertainVoicePreference.isMultiEnterTaskLikePlay()) {
            if (mCommonRecyclerViewAdapter != null) {
                stopVoiceAnimTips();
                mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
            }
        } else if (isMultitaskEnter) {
            showVoiceOpenCountDown();
        } else if (EntertainVoicePreference.isShowVoiceOpenAnim()) {
            resumeVoiceAnimTips();
        } else if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getDataList().size() > 1) {
            stopVoiceAnimTips();
            mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
        }
    }

    @Override
    public void onScreenOff() {
        // Clears the multitask flag and posts the pause to the main thread.
        isMultitaskEnter = false;
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            pauseCurrentItem();
            pauseVoiceAnimTips();
        });
    }

    @Override
    public void onScreenOn() {
        // Keeps the cached volume current after the screen turns on, without changing the sound
        // state.
        if (streamVolumeManager != null) {
            mSystemVolume = streamVolumeManager.getVolume();
        }
    }

    @Override
    public void onScreentPresent() {
        // Posted to the main thread; playCurrentItem still returns early while checkIllegal holds.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            playCurrentItem();
            resumeVoiceAnimTips();
        });
    }

    public void pauseAllVideo() {
        // Sends one adapter-wide pause notification so every item, not just the current holder,
        // gets the pause.
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.notifyChangedAll("视频暂停播放");
        }
    }

    public void pauseCurrentItem() {
        // Reports the load for the current holder before pausing it, then broadcasts the pause to
        // every item.
        IEntertainVideo videoHolder = getCurrentVideo();
        if (videoHolder != null) {
            videoHolder.reportVideoLaod();
        }
        if (videoHolder != null) {
            videoHolder.pauseAnyWay();
        }
        pauseAllVideo();
    }

    public void playCurrentItem() {
        // Does nothing while checkIllegal holds. When a holder exists, reportShow runs after the
        // play call.
        if (checkIllegal()) {
            return;
        }
        IEntertainVideo videoHolder = getCurrentVideo();
        if (videoHolder != null) {
            if (!checkIllegal()) {
                videoHolder.play();
            }
            videoHolder.reportShow();
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        try {
            if (mRecyclerView != null &&
                mRecyclerView.getLayoutManager() != null &&
                mCommonRecyclerViewAdapter != null &&
                mCommonRecyclerViewAdapter.getDataListSize() > position) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView != null && mRecyclerView != null) {
                    RecyclerView.ViewHolder viewHoder = mRecyclerView.getChildViewHolder(itemView);
                    if (viewHoder instanceof IEntertainVideo) {
                        IEntertainVideo videoViewHolder = (IEntertainVideo) viewHoder;
                        videoViewHolder.stop();
                    }
                    if (position == mCurrentItemIndex) {
                        trackVideoLoad();
                    }
                    if (viewHoder instanceof EntertainHotSoonShortVideoViewObject.ViewHolder) {
                        EntertainHotSoonShortVideoViewObject shortVideoViewObject = ((EntertainHotSoonShortVideoViewObject.ViewHolder) viewHoder).viewObject;
                        if (shortVideoViewObject != null) {
                            shortVideoViewObject.cancelPreload();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageSelected(int position, boolean isScrollBottom) {
        // The old page is released before trackSlide moves mCurrentItemIndex, so the position
        // passed is still the old one. preload and getPreView run afterwards and use the new
        // indices.
        onPageRelease(position > mCurrentItemIndex, mCurrentItemIndex);
        showNoNetToastIfNeed();
        trackSlide(position);
        preload();
        BaseViewObject baseViewObject = getPreView();
        // Hides the seekbar when the page being left was a short video; onScrolled shows it again
        // once scrolling stops.
        if (baseViewObject instanceof EntertainShortVideoViewObject) {
            if (mSeekBar != null) {
                mSeekBar.setSeekbarVisibility(false);
            }
        }
    }

    public void retryGetVideo(OnFetchCompleteListener listener) {
        // Stores the callback that onLoadSuccess and pull-refresh failures will call, then reloads
        // from page 0.
        this.mOnFetchCompleteListener = listener;
        retryGetVideo();
    }

    public void scrollToPositionTop() {
        if (mRecyclerView != null) {
            // Scrolls the list back to its first item; nothing happens before the list is set up.
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void setCurrentVideoEnable(boolean enable) {
        // Passes the flag only to short-video holders.
        IEntertainVideo videoHolder = getCurrentVideo();
        if (videoHolder instanceof EntertainShortVideoViewObject.ViewHolder) {
            ((EntertainShortVideoViewObject.ViewHolder) videoHolder).setEnable(enable);
        }
    }

    public void setCurrentVideoMute(boolean isMute) {
        // Mutes or unmutes through the holder's shortVideoLayout, and only when that holder and
        // layout exist.
        IEntertainVideo videoHolder = getCurrentVideo();
        if (videoHolder == null) {
            return;
        }
        if (videoHolder instanceof EntertainShortVideoViewObject.ViewHolder) {
            EntertainShortVideoLayout shortVideoLayout = ((EntertainShortVideoViewObject.ViewHolder) videoHolder).shortVideoLayout;
            if (shortVideoLayout != null) {
                shortVideoLayout.setVideoMute(isMute);
            }
        }
    }

    public void setCurrentVideoViewAlpha(float alpha) {
        // Changes only the title bar alpha; the video views themselves keep their alpha.
        if (mTitleBar != null) {
            mTitleBar.setAlpha(alpha);
        }
    }

    public void setPullToHomeEnable(boolean enable) {
        // Toggles nested scrolling on the parent gesture view, which decides whether a pull goes
        // to the parent or to the refresh layout.
        if (mNewHomeLiteGestureView != null) {
            mNewHomeLiteGestureView.setNestedScrollingEnabled(enable);
        }
    }

    @Override
    public void setPresenter(EntertainVideoPresenter presenter) {

    }

    @Override
    public void onScrolled(int state) {
        BaseViewObject baseViewObject = getCurrentView();
        if (baseViewObject instanceof EntertainShortVideoViewObject) {
            if (mSeekBar != null) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mSeekBar.setSeekbarVisibility(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mSeekBar.setSeekbarVisibility(false);
                        break;
                }
            }
        }
    }

    public void updateSoundState() {
        // Reports the sound change for the current holder only while the fragment is resumed, then
        // refreshes every item's sound icon.
        if (mCommonRecyclerViewAdapter != null) {
            IEntertainVideo videoViewHolder = getCurrentVideo();
            if (videoViewHolder != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                videoViewHolder.reportVideoSound();
            }
            mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
        }
    }

    @Override
    public void onUpdateCommentStyle() {
        // Refreshes every item when a comment-style broadcast arrives.
        mCommonRecyclerViewAdapter.notifyChangedAll("关闭评论按钮");
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void onScheduleStart(View view) {
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.notifyChanged(getCurrentView(), "封面渐隐动画");
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSeekBar, "alpha", 1).setDuration(400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    private class VolumeChangeListener implements StreamVolumeManagerKt.Listener {
        /**
         * Updates the preference volume on every change. The local state changes only while the
         * feed is shown, resumed, screen-on and visible with a current video, so changes while
         * hidden are picked up later by SHOW or onResume.
         */
        @Override
        public void onStreamVolumeChanged(int volume) {
            EntertainVoicePreference.setSystemVolume(volume);
            // a screen state of 0 means the screen is off
            if (EntertainVideoFeedView.getInstance() != null
                    && EntertainVideoFeedView.getInstance().getNewHomeState() == NewHomeState.SHOW
                    && getCurrentVideo() != null
                    && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                    && ScreenStateManager.screenState != 0 && getUserVisibleHint()) {
                // A rise with no cover, such as 0 → 3, opens sound. A drop to 0 from above 0
                // clears the countdowns, switches sound off with the "volume_keys" style and
                // refreshes the icons.
                if (volume > mSystemVolume && mTransitionPage == null) {
                    isVoiceIncrease = true;
                    openVoiceBeforeMute();
                } else if (volume == 0 && mSystemVolume > 0) {
                    updateListDatas(false);
                    if (EntertainVoicePreference.getVoiceState(getContext())) {
                        EntertainVoicePreference.setVoiceState(getContext(), false);
                        EntertainVoicePreference.setVoiceOpenStyle(getContext(), "volume_keys");
                        updateSoundState();
                    }
                    stopVoiceAnimTips();
                    if (mCommonRecyclerViewAdapter != null) {
                        mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
                    }
                }
                mSystemVolume = volume;
            }
        }
    }

    /**
     * Load-more footer whose error text uses the white60_no_dark colour to match the dark video
     * background.
     */
    private class TailLoadMoreView extends FeedMoreRecyclerHelper.LoadMoreView {

        public TailLoadMoreView(ViewGroup recyclerView) {
            super(recyclerView);
            if (errorTextView != null) {
                errorTextView.setTextColor(EntertainVideoFeedFragment.this.getContext().getColor(R.color.white60_no_dark));
            }
        }
    }

    /**
     * Maps data models to feed view objects. HotsoonModel and ShortVideoItemPgcModel both become
     * EntertainHotSoonShortVideoViewObject tagged with the "nh_path" extra; AdFeedModel becomes an
     * ad view object.
     */
    private class ShortVideoViewObjectFactory implements ViewObjectFactory {
        private static final String PATH_DYNAMIC = "mccDynamic-video-immersive";
        private static final String PATH_HOT_SOON = "mcc-detail-minivideo-immersive";
        private ViewObjectProvider mViewObjectProvider;

        public ShortVideoViewObjectFactory() {
            mViewObjectProvider = new ViewObjectProvider();
            mViewObjectProvider.registerViewObjectCreator(HotsoonModel.class,
                (model, context, actionDelegateProvider, viewObjectFactor) -> {
                    EntertainHotSoonShortVideoViewObject viewObject =
                        new EntertainHotSoonShortVideoViewObject(context, model, actionDelegateProvider, viewObjectFactor);
                    viewObject.addExtraValue("nh_path", PATH_HOT_SOON);
                    return viewObject;
                });
            mViewObjectProvider.registerViewObjectCreator(ShortVideoItemPgcModel.class,
                (model, context, actionDelegateProvider, viewObjectFact) -> {
                    EntertainHotSoonShortVideoViewObject viewObject =
                        new EntertainHotSoonShortVideoViewObject(context, model, actionDelegateProvider, viewObjectFact);
                    viewObject.addExtraValue("nh_path", PATH_HOT_SOON);
                    return viewObject;
                });
            mViewObjectProvider.registerViewObjectCreator(AdFeedModel.class,
                    (model, context, actionDelegateProvider, viewObjectFactory) -> {
                        AdModel adModel = model.adInfoVO;
                        // Mediation 0 gives ShortVideoAdViewObject with this factory; mediation 1
                        // with a feedAd gives MediationDrawVideoViewObject. Any other case returns
                        // null, so no view object is created for that model.
                        if (adModel.mediation == 0) {
                            return new ShortVideoAdViewObject(context, model, actionDelegateProvider, this);
                        } else if (adModel.mediation == 1 && adModel.feedAd != null) {
                            return new MediationDrawVideoViewObject(context, model, actionDelegateProvider, viewObjectFactory);
                        }
                        return null;
                    });
        }

        @Override
        public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
            // All conversions go through the provider, so a model type registered in the
            // constructor is the only kind this factory maps.
            return mViewObjectProvider.Model2ViewObject(model, context, actionDelegateFactory);
        }
    }
}
