/*
 * Shows the user's liked videos as a vertical pager, one full-screen video per page. At startup it
 * restores the last viewed index from preferences or VideoSaveManager, and works out how many
 * 30-item pages reach that index. A background thread then requests those pages one at a time,
 * waiting on a shared lock for each presenter callback. The adapter is filled in one step when the
 * last startup batch arrives, and the list then jumps to the start index. mCurrentItemIndex is
 * shared by paging, the seek bar, preloading, tracking and toasts, and marks the item treated as
 * playing. Lifecycle, screen, network and home-state callbacks pause or resume audio, show toasts
 * and send tracking events.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.entertain.videofeed.presenter.EntertainContentDetailPresenter;
import com.miui.entertain.videofeed.presenter.EntertainVideoPlayPresenter;
import com.miui.entertain.videofeed.ui.EntertainToast;
import com.miui.entertain.videofeed.utils.EntertainAudioManager;
import com.miui.entertain.videofeed.utils.EntertainHomeStateUtil;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.entertain.videofeed.view.EntertainPagerSnapHelper;
import com.miui.entertain.videofeed.view.EntertainShortVideoSeekBar;
import com.miui.entertain.videofeed.view.videoview.EntertainShortVideoLayout;
import com.miui.entertain.videofeed.viewobject.EntertainEmptyVideoViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainHotSoonShortVideoViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainShortVideoViewObject;
import com.miui.entertain.videofeed.viewobject.IEntertainVideo;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.video.VideoSaveManager;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoPreloadUtil;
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
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network and screen listeners are registered in initView and the home-state listener in
 * onViewCreated, and all three are removed in onDestroy. The audio callback is handed to
 * EntertainAudioManager, and the load-more callback to FeedMoreRecyclerHelper.
 */
public class EntertainVideoPlayFragment extends EntertainBaseVideoFragment implements EntertainVideoPlayPresenter.IView,
        NetworkUtil.NetworkStatusChangeListener, EntertainAudioManager.VideoCallBack,
        EntertainContentDetailPresenter.IView, FeedMoreRecyclerHelper.ILoadMoreInterface, ScreenStateManager.ScreenListener,
        EntertainHomeStateUtil.OnHomeStateChangedListener {

    // 切后台重启后的index
    public static final String SAVE_INSTANCE_CURRENT_INDEX = "ME_LIKE_PLAY_VIDEO_INDEX";
    private ViewGroup mContainer;
    private View mTitleBar;
    private ImageView mBackView;
    private RCRelativeLayout mRCRelativeLayout;
    private EntertainVideoPlayPresenter mPresenter;
    private EntertainContentDetailPresenter mEntertainContentDetailPresenter;
    private ShortVideoViewObjectFactory shortVideoViewObjectFactory;
    private ActionDelegateProvider actionDelegateProvider;
    private List<HomeBaseModel> mDataList;

    private NetworkUtil.NetWorkStatus mLastNetWorkStatus;

    /**
     * Adapter position of the current page. initData seeds it, onPageSelected updates it, and
     * onPause saves it to preferences so the next start reopens there.
     */
    private int mCurrentItemIndex;
    /**
     * Position that was current before the last change. onPageSelected uses it to hide the seek
     * bar after leaving a short-video page.
     */
    private int mPreItemIndex;


    private CommonRecyclerViewAdapter mCommonRecyclerViewAdapter;

    private EntertainShortVideoSeekBar mSeekBar;
    /**
     * Restored start position. It sets the number of startup batches and is the scroll target once
     * they have all arrived.
     */
    private int startVideoIndex;

    private VideoPreloadUtil mVideoPreloadUtil;

    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;

    /**
     * Set after any successful like, and exposed through isClickLike().
     */
    private boolean isClickLike;

    /**
     * Models whose like call succeeded. An existing entry with the same id is removed before the
     * model is appended, so the latest state ends up last.
     */
    private ArrayList<HomeBaseModel> likeOps;

    /**
     * Sequence id of the last held model, passed to the next page request. It is volatile because
     * the batch thread reads it while the success callback writes it.
     */
    private volatile String lastSequenceId;

    /**
     * Delay in milliseconds (2 × 1000 = 2 seconds) before onPause sends the page-view report.
     * onResume and onScreenOff remove the task if they run within that time.
     */
    public static final int DELAY = 2 * 1000;

    /**
     * -1 while the screen is on. onScreenOff stores the current time, and onPause schedules the
     * view report only while this is negative.
     */
    private long mLastScreenOffTimeStamp = -1;
    private Runnable mTrackVideoOverRunnable;
    private boolean mIsVoiceOpenBeforeMultiTask = false;

    /**
     * Startup batches still outstanding. While it is positive, responses only collect into
     * mDataList. It reaches 0 on the last batch, and later responses push it below zero so they
     * append to the adapter directly.
     */
    private int scrollerCount;

    /**
     * Number of 30-item pages up to startVideoIndex. For example, index 45 gives (45 + 30) / 30 =
     * 2.
     */
    private int batchCount;
    // 窗口布局
    private View mHeaderHolder;
    /**
     * Exposure reporter for the recycler. traceItemExpose restarts it after resume and after each
     * page arrives.
     */
    private ExposureScrollListener mExposeHelper;
    /**
     * Handle of the scheduled batch task, kept so onDestroy can pass it to removeRunnable.
     */
    private Runnable batchRequestRunable;
    /////////////////////////////////////because of request multi data,we must lock the thread////////////////////////

    private volatile boolean isRequesting;

    /**
     * Set by onLikeListFailure and cleared by a success or the retry action. The batch loop checks
     * it before each request and stops when it is set.
     */
    private volatile boolean isRequestFail;

    /**
     * Monitor shared by the batch thread and the response callbacks; isResponseArrived is read and
     * written only while holding it.
     */
    private Object lock = new Object();

    /**
     * True once the callback for the request in flight has run; the batch thread waits on lock
     * until it flips.
     */
    private boolean isResponseArrived;

    /**
     * Loads batchCount pages one after another on a background thread. The first request passes an
     * empty sequence id unless a page has already arrived, and each later one passes lastSequenceId.
     * The thread blocks on lock after each request until onLikeListSuccess or onLikeListFailure
     * wakes it. A failure sets isRequestFail, which ends the loop before the next request.
     * isRequesting is set only inside the background task, so it blocks a second call only once
     * the loop has started.
     */
    private void batchLoadingData(final int batchCount) {
        if (isRequesting) {
            return;
        }

        // The task starts 100 ms later, and its returned runnable is stored for onDestroy.
        batchRequestRunable = ThreadDispatcher.getInstance().runInBackground(() -> {
            try {
                isRequesting = true;
                for (int i = 0; i < batchCount && !isRequestFail; i++) {
                    synchronized (lock) {
                        // Cleared before sending, so only the response to this request can end the
                        // wait below.
                        isResponseArrived = false;
                    }
                    // On a fresh start lastSequenceId is null, so the first call passes "". After
                    // a retry it holds the last loaded id, so loading resumes after it.
                    if (i == 0 && lastSequenceId == null) {
                        mPresenter.getMoreLike("");
                    } else {
                        mPresenter.getMoreLike(lastSequenceId);
                    }

                    // wait until the request callback notifies
                    synchronized (lock) {
                        // Looping rather than waiting once guards against spurious wakeups. wait
                        // releases lock, so the callbacks can set the flag and notify.
                        while (!isResponseArrived) {
                            lock.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Reset in finally, so completion, a failure stop or an interrupt lets a later
                // call start a new loop.
                isRequesting = false;
            }
        }, 100);

    }

    boolean isInit = true;

    /////////////////////////////////////because of request multi data,we must lock the thread////////////////////////

    private IEntertainVideo getCurrentVideo() {
        // Returns the holder at mCurrentItemIndex only if that page is attached and the holder
        // implements IEntertainVideo. Otherwise, or if the lookup throws, the result is null.
        try {
            if (mLayoutMagager != null) {
                // findViewByPosition gives null when the item is not laid out, for example before
                // the list is set, and null is then returned.
                View view = mLayoutMagager.findViewByPosition(mCurrentItemIndex);
                if (view != null && mRecyclerView != null) {
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof IEntertainVideo) {
                        return ((IEntertainVideo) viewHolder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the adapter's view object at mCurrentItemIndex, so unlike getCurrentVideo it does not
     * need the page to be attached. It is null only when there is no adapter.
     */
    private BaseViewObject getCurrentView() {
        BaseViewObject currentView = null;
        if (mCommonRecyclerViewAdapter != null) {
            currentView = mCommonRecyclerViewAdapter.getViewObject(mCurrentItemIndex);
        }

        return currentView;
    }

    private BaseViewObject getView(int index) {
        BaseViewObject currentView = null;
        if (mCommonRecyclerViewAdapter != null) {
            currentView = mCommonRecyclerViewAdapter.getViewObject(index);
        }

        return currentView;
    }

    /**
     * Must run after initView, which creates mLayoutMagager and mRecyclerView, and after initData,
     * which sets startVideoIndex for the audio manager.
     */
    private void initAutoManager() {
        entertainAudioManager = new EntertainAudioManager(mLayoutMagager, mRecyclerView, this);
        entertainAudioManager.initCurrentItemIndex(startVideoIndex);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.qxr.feed.R.layout.fragment_entertain_video_play, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initPresenter();
        EntertainHotSoonShortVideoViewObject.resetInit();
        // A muted system volume forces sound off. Otherwise, when the open-voice animation flag is
        // set, sound is turned on and the open style is recorded as "other".
        if (EntertainVoicePreference.isSystemVolumeMute()) {
            EntertainVoicePreference.setVoiceState(getContext(), false);
        } else if (EntertainVoicePreference.isShowVoiceOpenAnim()) {
            EntertainVoicePreference.setVoiceState(getContext(), true);
            EntertainVoicePreference.setVoiceOpenStyle(getContext(), "other");
        }
        // initData must come before initAutoManager, because the audio manager is seeded with
        // startVideoIndex.
        initData();
        initAutoManager();
        EntertainHomeStateUtil.addHomeStateChangedListener(this);
    }

    private void initView(View rootView) {
        mContainer = rootView.findViewById(R.id.root);
        mTitleBar = rootView.findViewById(com.qxr.feed.R.id.title_bar);
        mRCRelativeLayout = rootView.findViewById(com.qxr.feed.R.id.rl_layout);
        mRecyclerView = rootView.findViewById(com.qxr.feed.R.id.video_container);
        mBackView = rootView.findViewById(com.qxr.feed.R.id.iv_back);
        mHeaderHolder = rootView.findViewById(com.qxr.feed.R.id.header_holder);
        // The header placeholder gets the host window's status-bar height, so the content below
        // starts under the bar.
        ViewGroup.LayoutParams lp = mHeaderHolder.getLayoutParams();
        if (lp != null) {
            lp.height = BarUtils.getStatusBarHeight(getActivity().getWindow());
            mHeaderHolder.setLayoutParams(lp);
        }
        mBackView.setOnClickListener(view -> {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().onBackPressed();
            }
        });

        mSeekBar = (EntertainShortVideoSeekBar) rootView.findViewById(com.qxr.feed.R.id.video_seekbar);
        // visible=true or false goes to every item as a show/hide payload. Dragged progress goes
        // to the current video holder, if one is attached.
        mSeekBar.setVideoSeekbarListener(new EntertainShortVideoSeekBar.VideoSeekbarListener() {
            @Override
            public void setAllViewVisibility(boolean visible) {
                mCommonRecyclerViewAdapter.notifyChangedAll(visible ? "显示界面所有按钮" : "隐藏界面所有按钮");
            }

            @Override
            public void setVideoNewProgress(int newProgress, int maxProgress) {
                IEntertainVideo currentVideo = getCurrentVideo();
                if (currentVideo != null) {
                    currentVideo.setVideoProgress(newProgress, maxProgress);
                }
            }
        });
        mSeekBar.addMarginBottom(getResources().getDimensionPixelSize(com.qxr.feed.R.dimen.dp_13));
        TailLoadMoreView loadMoreView = new TailLoadMoreView(mRecyclerView);
        // When loading stops (any status other than 1) and the user is still on the last item one
        // second later, the footer is hidden, the helper reset and the current item snapped back
        // into place.
        loadMoreView.setOnLoadingStatusChanged(loadingStatus -> {
            if (loadingStatus != 1 && loadMoreView != null && loadMoreView.getView() != null) {
                loadMoreView.getView().postDelayed(() -> {
                    if (mCommonRecyclerViewAdapter != null && mCurrentItemIndex == (mCommonRecyclerViewAdapter.getDataListSize() - 1)) {
                        if (loadMoreView != null && mFeedMoreRecyclerHelper != null && mRecyclerView != null) {
                            loadMoreView.setVisibility(View.GONE);
                            mFeedMoreRecyclerHelper.reset();
                            mRecyclerView.scrollToPosition(mCurrentItemIndex);
                        }
                    }
                }, 1000);
            }
        });
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView, loadMoreView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        // Load-more stays off during the startup batches. onLikeListSuccess turns it on when
        // scrollerCount reaches 0.
        mFeedMoreRecyclerHelper.setLoadMoreEnable(false);
        mVideoPreloadUtil = new VideoPreloadUtil();
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHasFixedSize(true);
        // The paging layout manager snaps one item per screen and reports page selection and
        // release back to this fragment.
        mLayoutMagager = new ViewPagerLayoutManager(getContext());
        mLayoutMagager.setPagerSnapHelper(new EntertainPagerSnapHelper());
        mLayoutMagager.setOnViewPagerListener(this);
        mRecyclerView.setLayoutManager(mLayoutMagager);
        // The adapter belongs to the load-more helper, and every list change in this class goes
        // through this shared instance.
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();
        mExposeHelper = new ExposureScrollListener(mRecyclerView);
        ScreenStateManager.getInstance(getContext()).addListener(this);
        NetworkUtil.registerNetWorkStatusChangeListener(this);

    }

    @Override
    public void setPresenter(EntertainVideoPlayPresenter presenter) {
    }

    @Override
    public void onScrolled() {
    }

    /**
     * The argument is compared with RecyclerView scroll-state constants. Dragging hides the seek
     * bar and idle shows it, and only when the current item is a short video.
     */
    @Override
    public void onScrolled(int dx) {
        BaseViewObject currentView = getView(mCurrentItemIndex);
        if (currentView instanceof EntertainShortVideoViewObject && mSeekBar != null) {
            if (dx == RecyclerView.SCROLL_STATE_DRAGGING) {
                mSeekBar.setSeekbarVisibility(false);
            } else if (dx == RecyclerView.SCROLL_STATE_IDLE) {
                mSeekBar.setSeekbarVisibility(true);
            }
        }

    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
    }

    @Override
    public void onVideoPlayStateChanged(boolean isPlaying) {

    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Only the release of the current page is reported, so releases of neighbouring pages are
        // ignored.
        if (position != mCurrentItemIndex) {
            return;
        }

        super.onPageRelease(isNext, position);
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("page", "me_like_video");
        // "up" means the user moved to the next item and "down" to the previous one. Sound state
        // is added only for short videos.
        valueMap.put("slide_orientation", isNext ? "up" : "down");
        BaseViewObject view = getCurrentView();
        if (view instanceof EntertainShortVideoViewObject) {
            valueMap.put("sound_state", EntertainVoicePreference.getVoiceState(getContext()));
        }

        EntertainVideoFeedOneTrackUtils.addContentKey(getCurrentData(), valueMap);
        EntertainVideoFeedOneTrackUtils.trackSlide(valueMap);

        IEntertainVideo currentVideo = getCurrentVideo();
        // For a hot-soon holder that is still attached, cancelPreload is called on the view object
        // being left.
        if (currentVideo instanceof EntertainHotSoonShortVideoViewObject.ViewHolder) {
            EntertainHotSoonShortVideoViewObject viewObject = ((EntertainHotSoonShortVideoViewObject.ViewHolder) currentVideo).viewObject;
            if (viewObject != null) {
                viewObject.cancelPreload();
            }
        }
    }

    @Override
    public void onPageSelected(int pageIndex, boolean isBottom) {
        super.onPageSelected(pageIndex, isBottom);
        // When offline, a toast is posted 50 ms later.
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> showToast(com.qxr.feed.R.string.network_error_tips2, EntertainToast.ToastType.NET), 50);
        }

        // Indices shift only on a real change, so selecting the same page again keeps
        // mPreItemIndex.
        if (mCurrentItemIndex != pageIndex) {
            mPreItemIndex = mCurrentItemIndex;
            mCurrentItemIndex = pageIndex;
        }
        // Preloading runs off the main thread after every selection, starting from the updated
        // index.
        ThreadDispatcher.getInstance().runInBackground(() -> preload());
        if (getView(mPreItemIndex) instanceof EntertainShortVideoViewObject) {
            if (mSeekBar != null) {
                mSeekBar.setSeekbarVisibility(false);
            }
        }
    }

    private void preload() {
        // Returns at once when offline. Otherwise it visits the next getVideoCacheNum() positions
        // after the current one; with 3 and current index 5, these are 6, 7 and 8. Only items that
        // are VideoPreloader are asked to preload.
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            //no network
            return;
        }
        int preloadVideoCnt = EntertainConfigUtils.getVideoCacheNum();
        for (int i = 1; i <= preloadVideoCnt; i++) {
            if (mCommonRecyclerViewAdapter != null) {
                BaseViewObject view = mCommonRecyclerViewAdapter.getViewObject(mCurrentItemIndex + i);
                if (view instanceof VideoPreloader) {
                    VideoPreloader videoPreloaderViewObject = (VideoPreloader) view;
                    videoPreloaderViewObject.preload(mVideoPreloadUtil);
                }
            }
        }
    }

    protected void initData() {
        // -1 means onPause has not saved an index.
        int indexBeforeDestory = PreferenceUtil.getLocalInstance().getInt(SAVE_INSTANCE_CURRENT_INDEX, -1);
        // 没有保存的index时从VideoSaveManager取，否则使用Preference中保存的index
        if (indexBeforeDestory == -1) {
            startVideoIndex = VideoSaveManager.getInstance().getCurrentIndex();
        } else {
            startVideoIndex = indexBeforeDestory;
        }

        // One page per started block of 30. Index 0–29 gives 1 batch and 30–59 gives 2, for
        // example (59 + 30) / 30 = 2.
        batchCount = (startVideoIndex + 30) / 30;
        // scrollerCount counts down from the same value as startup responses arrive.
        scrollerCount = batchCount;
        batchLoadingData(batchCount);
        mCurrentItemIndex = startVideoIndex;
        // The previous index starts one before the start, so the first real page change has a
        // distinct earlier page.
        mPreItemIndex = mCurrentItemIndex - 1;

    }

    public void loadData() {
        // Does nothing until a page has arrived. The conversion runs in the background; setting
        // the list, scrolling back to the current index and preloading run on the main thread.
        if (mDataList != null) {
            ThreadDispatcher.getInstance().runInBackground(() -> {
                List<BaseViewObject> list = mPresenter.convertToVoList(mDataList);
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    mCommonRecyclerViewAdapter.setList(list);
                    mRecyclerView.scrollToPosition(mCurrentItemIndex);
                    preload();
                });
            });
        }
    }

    /**
     * Both presenters use this fragment as their view. The delegates registered below map item
     * view ids (buttons and player events) to handlers in this class.
     */
    public void initPresenter() {
        actionDelegateProvider = new ActionDelegateProvider();
        shortVideoViewObjectFactory = new ShortVideoViewObjectFactory();
        mPresenter = new EntertainVideoPlayPresenter(this, shortVideoViewObjectFactory, actionDelegateProvider);
        mEntertainContentDetailPresenter = new EntertainContentDetailPresenter(this);

        // The like button passes the item's model to doLikeAction, which ignores null.
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.like_button, (context, actionId, object, viewObject) -> doLikeAction((HomeBaseModel) object));
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_state_play, new ActionListener<Object>() {
            @Override
            public void call(Context context, int actionId, Object object, ViewObject viewObject) {

            }

        });

        mPresenter.registerActionDelegate(com.qxr.feed.R.id.action_entertain_empty_video_retry, new ActionListener<Object>() {
            @Override
            public void call(Context context, int actionId, Object object, ViewObject viewObject) {
                // Retry clears the failure flag so the batch loop can run again for the batches
                // still outstanding.
                isRequestFail = false;
                // Resumes with the batches still counted in scrollerCount. Once startup has
                // finished (scrollerCount 0 or below), it requests batchCount pages again.
                batchLoadingData(scrollerCount > 0 ? scrollerCount : batchCount);
            }
        });

        // Each player-state action forwards a fixed play-state code to the seek bar.
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_state_pause, (context, actionId, object, viewObject) -> {
            mSeekBar.setPlayState(4);
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_state_buffered, (context, actionId, object, viewObject) -> {
            mSeekBar.setPlayState(7);
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_state_buffering, (context, actionId, object, viewObject) -> {
            mSeekBar.setPlayState(6);
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_state_idle, (context, actionId, object, viewObject) -> {
            mSeekBar.setPlayState(0);
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_playing_progress, Integer.class, (context, actionId, integer, viewObject) -> {
            // Playback progress reaches the seek bar as an Integer payload.
            mSeekBar.setProgress(integer);
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.video_state_playing, (context, actionId, object, viewObject) -> {
            // On playback start, the seek bar also takes the duration from the current holder if
            // it is attached.
            IEntertainVideo currentVideo = getCurrentVideo();
            if (currentVideo != null) {
                mSeekBar.setVideoDuration(currentVideo.getVideoDuration());
            }
            mSeekBar.setPlayState(8);
        });

        mPresenter.registerActionDelegate(com.qxr.feed.R.id.action_right_to_video_author_avatar, new ActionListener<Object>() {
            @Override
            public void call(Context context, int actionId, Object object, ViewObject viewObject) {
                // 上报oneTrack
                if (object instanceof HomeBaseModel) {
                    EntertainVideoFeedOneTrackUtils.trackAuthorProfilePicClick((HomeBaseModel) object);
                }
                // 滚动
                Fragment parentFragment = getParentFragment();
                // Avatar and name taps both switch the parent container to its page 1, but only
                // the avatar tap is tracked.
                if (parentFragment instanceof EntertainVideoContainerFragment) {
                    ((EntertainVideoContainerFragment) parentFragment).setPagerNum(1);
                }
            }
        });

        mPresenter.registerActionDelegate(com.qxr.feed.R.id.action_right_to_video_author_name, new ActionListener<Object>() {
            @Override
            public void call(Context context, int actionId, Object object, ViewObject viewObject) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof EntertainVideoContainerFragment) {
                    ((EntertainVideoContainerFragment) parentFragment).setPagerNum(1);
                }
            }
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.tv_detail_bottom_pop, CommentModel.class, (context, commentId, model, viewObject) -> {
        });
        mPresenter.registerActionDelegate(com.qxr.feed.R.id.action_video_show_network_tips, new ActionListener<Object>() {
            @Override
            public void call(Context context, int actionId, Object object, ViewObject viewObject) {
                // The non-Wi-Fi toast shows only when the payload is a String.
                if (object instanceof String) {
                    showToast(com.qxr.feed.R.string.non_wifi, EntertainToast.ToastType.NET);
                }
            }
        });

        mPresenter.registerActionDelegate(com.qxr.feed.R.id.iv_video_voice, new ActionListener<Object>() {
            @Override
            public void call(Context context, int actionId, Object object, ViewObject viewObject) {
                // With system volume at 0 a toast explains why, and the sound toggle is not
                // applied.
                if (getSystemVolume() == 0) {
                    showToast(com.qxr.feed.R.string.entertain_video_click_voice_toast, EntertainToast.ToastType.VOICE);
                } else {
                    entertainAudioManager.onVideoSoundClick();
                }
            }
        });
    }

    public void trackViewEvent() {
        // Sends the page-view event (type 3) with the duration from
        // mTimer.stopTimerMilliseconds(); it is skipped when there is no timer.
        if (mTimer != null) {
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("page", "me_like_video");
            valueMap.put("duration", mTimer.stopTimerMilliseconds());
            valueMap.put("after_report", false);
            EntertainVideoFeedOneTrackUtils.trackPageView(valueMap, 3);
        }
    }

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus status) {
        // Toasts on a first status that is disconnected, or on a change from connected to
        // disconnected. Repeated disconnected statuses stay silent.
        if (mLastNetWorkStatus == null && !status.isConnected()) {
            showToast(com.qxr.feed.R.string.network_error_tips2, EntertainToast.ToastType.NET);
        } else if (mLastNetWorkStatus != null && mLastNetWorkStatus.isConnected() != status.mIsConnected && !status.isConnected()) {
            showToast(com.qxr.feed.R.string.network_error_tips2, EntertainToast.ToastType.NET);
        }
        mLastNetWorkStatus = status;
    }

    @Override
    public void onSoundStateChanged(boolean isChecked) {
        // Reports the sound state through the current holder, if attached.
        IEntertainVideo currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.reportVideoSound();
        }
    }

    @Override
    public void onResume() {
        // The adapter is told of the resume before super.onResume runs.
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onContextResume();

        }
        super.onResume();
        // Cancels the view report that onPause scheduled, so coming back within DELAY ms sends no
        // report.
        ThreadDispatcher.getInstance().removeRunnable(mTrackVideoOverRunnable);
        updateSystemVolume();
        if (mCommonRecyclerViewAdapter != null) {
            // Sound icons are refreshed, because the system volume may have changed while the
            // fragment was away.
            mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
        }
        traceItemExpose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The volume is read again on stop before the adapter is told.
        updateSystemVolume();
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onContextStop();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The static pause flag on short-video items is reset unless the "key_newhome_show"
        // preference is true.
        if (!PreferenceUtil.getLocalInstance().getBoolean("key_newhome_show", false)) {
            EntertainShortVideoViewObject.isPause = false;
        }
        BaseViewObject currentView = getCurrentView();
        // The view report is scheduled only for a short video not opened from a share, and only
        // while the screen is on. Shared entries report from onHomeStateChanged instead.
        if (currentView instanceof EntertainShortVideoViewObject
                && mLastScreenOffTimeStamp < 0 && !((EntertainShortVideoViewObject) currentView).isFromShare) {
            mTrackVideoOverRunnable = ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    trackViewEvent();
                }
            }, DELAY);
        }
        // initData reads this saved index back on the next start.
        PreferenceUtil.getLocalInstance().setInt(SAVE_INSTANCE_CURRENT_INDEX, mCurrentItemIndex);
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onContextPause();
        }
    }

    @Override
    public void onDestroy() {
        // The preloader is destroyed before super.onDestroy.
        mVideoPreloadUtil.destory();
        super.onDestroy();
        // Removing the stored batch runnable and the registered listeners mirrors what initView
        // and onViewCreated set up.
        ThreadDispatcher.getInstance().removeRunnable(batchRequestRunable);
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
        ScreenStateManager.getInstance(getContext()).removeListener(this);
        EntertainHomeStateUtil.removeHomeStateChangedListener(this);
    }

    public boolean isCurrentVideoMute() {
        // Returns false when the current holder is not an attached short-video holder or has no
        // layout.
        IEntertainVideo currentVideo = getCurrentVideo();
        if (currentVideo instanceof EntertainShortVideoViewObject.ViewHolder) {
            EntertainShortVideoLayout layout = ((EntertainShortVideoViewObject.ViewHolder) currentVideo).shortVideoLayout;
            if (layout != null) {
                return layout.isVideoMute();
            }
        }
        return false;
    }

    @Override
    public void onLikeListSuccess(List<HomeBaseModel> entityList) {
        isRequestFail = false;
        // 将获取的数据转成视图数据
        List<BaseViewObject> entryList = mPresenter.convertToVoList(entityList);
        // 没有数据时标记为没有更多数据
        if (entryList != null && entryList.size() > 0) {
            // 加载更多完成了，reset
            mFeedMoreRecyclerHelper.reset();
            // Positions continue from the current total. With 30 models held and a 30-item page,
            // the new models get positions 30 to 59.
            int dataSize = mDataList != null ? mDataList.size() : 0;
            for (int i = 0; i < entryList.size(); i++) {
                if (entryList.get(i) != null && entryList.get(i).getData() instanceof HomeBaseModel) {
                    ((HomeBaseModel) entryList.get(i).getData()).setItemPosition(dataSize + i);
                }
            }
            // The first page creates mDataList. The adapter is filled directly only after startup
            // batching has finished.
            if (mDataList == null) {
                mDataList = new ArrayList<>();
                mDataList.addAll(entityList);
                // 分批加载全部完成前不设置列表
                if (scrollerCount <= 0) {
                    mCommonRecyclerViewAdapter.setList(entryList);
                }
            } else {
                if (scrollerCount <= 0) {
                    mCommonRecyclerViewAdapter.addAll(entryList);
                }
                mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
                if (mDataList != null) {
                    mDataList.addAll(entityList);
                }
            }
        } else {
            // An empty page ends the load-more spinner and flags that there is no more data.
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        }
        if (mDataList != null) {
            // The next request continues after the last held model's sequence id.
            lastSequenceId = mDataList.get(mDataList.size() - 1).getSequenceId();
        }
        // When the last startup batch arrives (count goes from 1 to 0), the whole list is
        // converted once and shown. It then scrolls to startVideoIndex and load-more is turned on.
        scrollerCount--;
        if (scrollerCount == 0) {
            List<BaseViewObject> dataList = mPresenter.convertToVoList(mDataList);
            mCommonRecyclerViewAdapter.setList(dataList);
            mRecyclerView.scrollToPosition(startVideoIndex);
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        }
        // The batch thread is woken only after mDataList and lastSequenceId are updated, so its
        // next request uses the new id.
        synchronized (lock) {
            // wake the batch loading thread for the next request
            isResponseArrived = true;
            lock.notify();
        }
        if (entryList != null && !entryList.isEmpty() && mCommonRecyclerViewAdapter != null) {
            preload();
        }
        // Requests detail info for the new ids; the results are bound in onDetailLoadSuccess.
        loadContentDetail(entityList);
        traceItemExpose();
        // One-shot: the flag is cleared, then the sound state is reported on the main thread.
        if (EntertainVoicePreference.isShowVoiceOpenAnim()) {
            EntertainVoicePreference.setShowVoiceOpenAnim(false);
            ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onSoundStateChanged(true);
                }
            });
        }

        if (mCommonRecyclerViewAdapter != null) {
            ThreadDispatcher.getInstance().postToMainThread(() -> mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态"));
        }
    }

    private void traceItemExpose() {
        // Posted to the main thread, since callers such as onLikeListSuccess may run elsewhere.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (mExposeHelper != null) {
                mExposeHelper.startExposing();
            }
        });
    }

    private void loadContentDetail(List<HomeBaseModel> tList) {
        if (tList == null || tList.isEmpty()) {
            return;
        }
        // Collects the id of each model in the page, in order, for one detail request.
        List<String> idList = new ArrayList<>();
        for (HomeBaseModel myLikeVideoEntity : tList) {
            idList.add(myLikeVideoEntity.getId());
        }

        mEntertainContentDetailPresenter.getContentDetail(idList);
    }

    @Override
    public void onLikeListFailure(String errorMsg) {
        // The flag is set before the notify, so the woken loop sees it and stops.
        isRequestFail = true;
        synchronized (lock) {
            // wake the batch loading thread so it can stop
            isResponseArrived = true;
            lock.notifyAll();
        }
        // The empty view replaces the list when nothing covers the current index, for example 20
        // items loaded and current index 45. Otherwise only a toast is shown.
        if (mCommonRecyclerViewAdapter != null) {
            if (mCommonRecyclerViewAdapter.getDataList().size() == 0 || mCommonRecyclerViewAdapter.getDataList().size() <= mCurrentItemIndex) {
                mCommonRecyclerViewAdapter.setEmptyView(new EntertainEmptyVideoViewObject(getContext(), null, actionDelegateProvider, shortVideoViewObjectFactory));
            } else {
                showToast(com.qxr.feed.R.string.network_error_tips2, EntertainToast.ToastType.NET);
            }
        }
    }

    @Override
    public void onLikeSuccess(Boolean isLike) {
        BaseViewObject dataObject = getCurrentView();
        if (dataObject == null) {
            return;
        }
        HomeBaseModel model = (HomeBaseModel) dataObject.getData();
        // On failure the model's like flag is flipped and the count moved to match. A liked item
        // with 10 likes becomes unliked with 9.
        if (!isLike) {
            showToast(com.qxr.feed.R.string.like_fail, EntertainToast.ToastType.OTHER);
            model.setLike(!model.isLike());
            model.setLikeCnt(model.isLike() ? model.getLikeCnt() + 1 : model.getLikeCnt() - 1);
        } else {
            isClickLike = true;
            if (likeOps == null) {
                likeOps = new ArrayList<>();
            }
            // Any earlier entry with this id is dropped before the model is appended.
            for (int i = 0; i < likeOps.size(); i++) {
                HomeBaseModel disLikeModel = likeOps.get(i);
                if (model.getId().equals(disLikeModel.getId())) {
                    likeOps.remove(i);
                }
            }
            likeOps.add(model);
        }
        // Only the like button of the current item is refreshed, using its view id as payload.
        mCommonRecyclerViewAdapter.notifyChanged(dataObject, com.qxr.feed.R.id.like_button);
    }

    @Override
    public void onDetailLoadSuccess(Map<String, DocInfo> idDocInfoMap) {
        // Matches details by id to every hot-soon item in the adapter. An item whose id is missing
        // from the map is bound with null.
        if (idDocInfoMap == null) {
            return;
        }
        if (mCommonRecyclerViewAdapter != null) {
            int count = mCommonRecyclerViewAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                BaseViewObject viewObject = mCommonRecyclerViewAdapter.getViewObject(i);
                if (viewObject instanceof EntertainHotSoonShortVideoViewObject) {
                    EntertainHotSoonShortVideoViewObject realViewObject = (EntertainHotSoonShortVideoViewObject) viewObject;
                    DocInfo detailInfo = idDocInfoMap.get(((EntertainHotSoonShortVideoViewObject) viewObject).mData.getId());
                    realViewObject.onBindDocInfo(detailInfo);
                }
            }
        }
    }

    @Override
    public void onDetailLoadFailed(String errorMsg) {
        showToast(com.qxr.feed.R.string.network_error_tips2, EntertainToast.ToastType.NET);
    }

    /**
     * Returns the live list held by this fragment, which is null before the first page arrives.
     */
    public List<HomeBaseModel> getAllDatas() {
        return mDataList;
    }

    public HomeBaseModel getCurrentData() {
        BaseViewObject viewObject = getCurrentView();
        Object object = null;
        if (viewObject != null) {
            object = viewObject.getData();
        }

        // Null when there is no current view object or its data is not a HomeBaseModel.
        return object instanceof HomeBaseModel ? (HomeBaseModel) object : null;
    }

    @Override
    public String getPath() {
        return null;
    }

    public boolean isClickLike() {
        return isClickLike;
    }

    public ArrayList<HomeBaseModel> getLikeOps() {
        return likeOps;
    }

    protected void doLikeAction(HomeBaseModel articleEntity) {
        // Null models are ignored; otherwise the like call goes through the detail presenter.
        if (articleEntity == null) {
            return;
        }

        mEntertainContentDetailPresenter.doLikeAction(articleEntity);
    }

    private class ShortVideoViewObjectFactory implements ViewObjectFactory {
        /**
         * Only HotsoonModel has a creator here, and each created item is tagged with nh_path
         * "me_like_video".
         */
        private ViewObjectProvider mViewObjectProvider = new ViewObjectProvider();

        public ShortVideoViewObjectFactory() {
            mViewObjectProvider.registerViewObjectCreator(HotsoonModel.class, (object, context, actionDelegateFactory, viewObjectFactory) -> {
                EntertainHotSoonShortVideoViewObject viewObject = new EntertainHotSoonShortVideoViewObject(context, object, actionDelegateFactory, viewObjectFactory);
                viewObject.addExtraValue("nh_path", "me_like_video");
                return viewObject;
            });
        }

        @Override
        public ViewObject Model2ViewObject(Object object, Context context, ActionDelegateFactory actionDelegateFactory) {
            return mViewObjectProvider.Model2ViewObject(object, context, actionDelegateFactory);
        }
    }

    /**
     * 加载更多视图
     */
    private class TailLoadMoreView extends FeedMoreRecyclerHelper.LoadMoreView {
        /**
         * Only the error text colour differs from the base footer.
         */
        public TailLoadMoreView(ViewGroup parent) {
            super(parent);
            if (errorTextView != null) {
                errorTextView.setTextColor(EntertainVideoPlayFragment.this.getContext().getColor(com.qxr.feed.R.color.white60_no_dark));
            }
        }
    }

    @Override
    public void loadMore() {
        // Quick repeated triggers are ignored.
        if (PlayerUtils.isFastClick()) {
            return;
        }
        // The next page continues after the last adapter item's sequence id, or starts from ""
        // when the adapter is empty.
        if (mCommonRecyclerViewAdapter != null && !mCommonRecyclerViewAdapter.getDataList().isEmpty()) {
            int index = mCommonRecyclerViewAdapter.getDataList().size();
            Object itemData = mCommonRecyclerViewAdapter.getData(index - 1);
            if (itemData instanceof HomeBaseModel && mPresenter != null) {
                mPresenter.getMoreLike(((HomeBaseModel) itemData).getSequenceId());
            }
        } else if (mPresenter != null) {
            mPresenter.getMoreLike("");
        }
    }

    private void multiTaskEnter() {
        // Records that the user came back to this page, then refreshes the sound icons on every
        // item.
        EntertainVoicePreference.setMultiEnterTaskLikePlay(true);
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
        }

    }

    private void showToast(int message, EntertainToast.ToastType type) {
        // Shown only when the activity implements ToastCallBack, the current hot-soon item's
        // player error view is hidden, and the first item is not the empty placeholder.
        if (getActivity() instanceof EntertainToast.ToastCallBack) {
            BaseViewObject view = getCurrentView();
            boolean isShowErrorView = false;
            if (view instanceof EntertainHotSoonShortVideoViewObject) {
                EntertainShortVideoViewObject.ViewHolder viewHolder = ((EntertainHotSoonShortVideoViewObject) view).getViewHolder();
                if (viewHolder != null) {
                    isShowErrorView = viewHolder.shortVideoController.isPlayerErrorStatusViewVisible();
                }
            }
            if (mCommonRecyclerViewAdapter != null && !isShowErrorView && !(mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainEmptyVideoViewObject)) {
                ((EntertainToast.ToastCallBack) getActivity()).showToast(getContext().getResources().getString(message), null, type);
            }
        }
    }

    @Override
    public void onScreenOn() {
        // Back to -1, so onPause may schedule view reports again.
        mLastScreenOffTimeStamp = -1;
        // 亮屏后刷新系统音量
        updateSystemVolume();
    }

    public void trackSoundMultitaskEnter() {
        if (getCurrentVideo() != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                && ScreenStateManager.screenState != 0 && getUserVisibleHint()
                && mCommonRecyclerViewAdapter == null) {
        }
    }

    @Override
    public void onScreentPresent() {
        // Audio resumes only when the fragment is resumed and visible to the user, and the call is
        // posted to the main thread.
        if (entertainAudioManager != null && isResumed() && getUserVisibleHint()) {
            ThreadDispatcher.getInstance().postToMainThread(() -> entertainAudioManager.onResume());
        }
    }

    @Override
    public void onScreenOff() {
        // The stored time makes onPause skip the view report. Any report already scheduled is
        // cancelled, audio is paused, and the adapter is told.
        mLastScreenOffTimeStamp = System.currentTimeMillis();
        ThreadDispatcher.getInstance().removeRunnable(mTrackVideoOverRunnable);

        if (entertainAudioManager != null) {
            ThreadDispatcher.getInstance().postToMainThread(() -> entertainAudioManager.onPause());
        }

        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onScreenOff();
        }

    }

    @Override
    public void onHomeStateChanged(NewHomeState state) {
        // SHOW marks a multi-task return. HIDE notifies the adapter, turns sound off, refreshes
        // the icons, and sends the view report for shared short videos, which onPause skips.
        if (state == NewHomeState.SHOW) {
            multiTaskEnter();
        } else if (state == NewHomeState.HIDE) {
            if (mCommonRecyclerViewAdapter != null) {
                mCommonRecyclerViewAdapter.onNewHomeHide();
                EntertainVoicePreference.setVoiceState(getContext(), false);
                mCommonRecyclerViewAdapter.notifyChangedAll("更新声音图片状态");
            }

            BaseViewObject currentView = getCurrentView();
            if (currentView instanceof EntertainShortVideoViewObject && ((EntertainShortVideoViewObject) currentView).isFromShare) {
                trackViewEvent();
            }
        }
    }

}
