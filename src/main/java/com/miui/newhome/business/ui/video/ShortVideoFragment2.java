/*
 * Runs a vertically paged, full-screen feed of short videos, ads and live items, and plays only
 * the page at currentIndex. Models come from the launching intent in parseIntent and fill
 * dataList. loadData turns them into view objects on a background thread and hands them to the
 * adapter, and the presenter appends more pages through loadMore and onLoadMoreSuccess. Each page
 * change in onPageSelected reports watch time for the previous item from two shared Timers (page
 * and video), then plays and preloads the new position. Item views send clicks and playback events
 * back through action delegates registered in initPresenter. Setup must run in the order initData,
 * initView, initPresenter, loadData, because each step reads fields the one before it sets.
 */
package com.miui.newhome.business.ui.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.ActionModel;
import com.miui.home.feed.model.bean.CircleVideo;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.home.feed.model.bean.ttlive.TTLiveVerticalModel;
import com.miui.home.feed.model.bean.video.DiversionVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.ad.AbsVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BannerPicsAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MedLiveShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MediationDrawVideoViewObject;
import com.miui.home.feed.ui.listcomponets.ad.ShortVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ttlive.TTLiveViewViewObject;
import com.miui.home.feed.ui.listcomponets.video.DiversionShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.InCompletedHotSoonShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.ShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoSaveManager;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.InCompletedShortVideo;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.business.model.task.PageTaskTimer;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.business.ui.details.BundleProvider;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.IPath;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.util.imagepick.ImagePIckerDelegate;
import com.miui.newhome.videoplayer.widget.CircleProgressView;
import com.miui.newhome.view.CommonDialogVerticalView;
import com.miui.newhome.view.CommonDialogView;
import com.miui.newhome.view.RCRelativeLayout;
import com.miui.newhome.view.ViewPagerLayoutManager;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.dialog.DetailSecondaryDialog;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.miui.newhome.view.videoview.ShortVideoController;
import com.galterex.pro.feed3.AuthorFeedPresenter;
import com.galterex.pro.feed3.BaseFeedPresenter;
import com.galterex.pro.feed3.GeneralFeedPresenter;
import com.galterex.pro.feed3.HotSoonShortVideoPresenter;
import com.galterex.pro.download.DownloadTask;
import android.text.format.Formatter;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the pager and load-more listener, the progress-bar listener, the
 * image picker, the bundle and path provider, and the screen on/off listener at the same time, so
 * most of its callbacks share currentIndex and the timers.
 */
public class ShortVideoFragment2 extends Fragment implements BaseFeedPresenter.View2, NewsStatusManager.INewsStatusChangeListener
        , ViewPagerLayoutManager.OnViewPagerListener
        , FeedMoreRecyclerHelper.ILoadMoreInterface, IImagePicker, BundleProvider, ShortVideoProgressBar.ProgressChangeListener, IPath, IModule, ScreenStateManager.ScreenListener {
    /**
     * Registered with LocalBroadcastManager in onViewCreated and unregistered in onDestroy; it
     * lets the share flow pause playback or re-enter the page from outside.
     */
    private ShareActionReceiver shareReceiver = new ShareActionReceiver();
    /**
     * Started in onPageEnter and stopped in onPageLeave, so items are counted as exposed only
     * while the page is in front.
     */
    protected ExposureScrollListener exposureTracker;
    protected BaseFeedPresenter presenter;
    /**
     * Raw models from the intent, in display order. It stays null until parseIntent runs; loadData
     * does nothing while it is null, and loadMore does nothing while it is null or empty.
     */
    protected ArrayList<Object> dataList;
    protected RecyclerView recyclerView;
    protected FeedMoreRecyclerHelper loadMoreHelper;
    protected CommonRecyclerViewAdapter adapter;
    protected View titleBar;
    protected TextView commentInput;
    /**
     * Id of the first model added to dataList; addItem and assignItemPositions stamp it on every
     * later model so all items are tied to the entry item.
     */
    protected String itemRootId;
    DetailSecondaryDialog secondaryDialog;
    private RCRelativeLayout videoContainerLayout;
    private ViewGroup rootLayout;
    private String prePage;
    private FrameLayout commentsContainer;
    /**
     * Takes the value from the last model parsed (true for FollowUserModel or a "circle" link). It
     * picks the presenter and turns off several tracking reports and the favorite menu entry.
     */
    private boolean isFollowUserMode = false;
    /**
     * Id of the last parsed model; the non-author presenter pages from it in loadMore.
     */
    private String lastItemId = "";
    /**
     * Id of the first parsed model; each short-video view object gets it as its entry stock id.
     */
    private String firstItemId = "";
    private String contentType;
    private ShortVideoProgressBar progressBar;
    private String path;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Adapter position of the page shown before currentIndex; the isPre duration reports read
     * their model from here.
     */
    private int preIndex = 0;
    /**
     * Adapter position of the page being shown; nearly every lookup (current view, data, holder,
     * preload start) uses it.
     */
    private int currentIndex = 0;
    /**
     * Page counter for load-more requests. It goes back to 1 when loadData fills the adapter and
     * rises by one after each successful load-more call, and view objects get it stamped when they
     * are created.
     */
    protected int requestNumber = 1;
    private View menuView;
    private boolean isSingleVideoMode = false;
    /**
     * Adapter position to open at in single-video mode, read from VideoSaveManager in parseIntent.
     */
    protected int startIndex;
    private VideoDownloadDialog downloadDialog;
    private TitleBarWrapper titleBarWrapper;
    /**
     * Counts time on the current page; it is created lazily, stopped when its value is reported,
     * and restarted on page change or re-entry.
     */
    private Timer pageTimer;
    /**
     * Counts time the current non-ad video actually plays; play and progress events start it,
     * pause events and ads pause it.
     */
    private Timer videoTimer;
    /**
     * Set by the play and pause delegates; the progress delegate keeps the video timer running
     * only while it is true.
     */
    private boolean isVideoPlaying;
    private VideoPreloadUtil preloadUtil;
    private DownloadTask downloadTask;
    /**
     * Set when the share dialog opens so that the onPause it causes does not pause playback.
     * onResume clears it, and a share broadcast can clear it too.
     */
    private boolean ignorePause = false;
    /**
     * Running item position given to non-ad models as pages are appended; reset to 0 in loadData.
     */
    protected int itemPositionCount = 0;
    /**
     * Running counter that rises for every model, ads included; an ad's feed position is the
     * counter's value when that ad is reached.
     */
    protected int adPositionCount = 0;
    private String commentHint = "";
    /**
     * Holder cached by playCurrentItem or repeatCurrentVideo. playRunnable and onStop act on this
     * cached value, so it can point at a recycled view until the next refresh.
     */
    private VideoPlayer currentVideo;
    /**
     * Once any like is sent, onDestroy pushes the current item's counts to NewsStatusManager so
     * other screens pick them up.
     */
    private boolean hasLiked;
    /**
     * Page task timer created in onViewCreated; it is paused when a video finishes or the page is
     * left, and resumed on the next page or on re-entry.
     */
    private TaskTimerListener activeTask;
    /**
     * True after a video finished and paused the task timer; onPageSelected restarts the task on
     * the next page, and onPageLeave then skips a second pause.
     */
    private boolean playOverFlag;
    private String channelName;
    private String entryFromStockId;
    private String fromPath;
    /**
     * Which flow requested a permission: 1 for image picking, 2 for download.
     * onRequestPermissionsResult routes the result with it.
     */
    private int pendingPermissionType = 0;
    private ImagePIckerDelegate imagePickerDelegate;
    /**
     * Handle of the delayed background report scheduled by onPageLeave; onPageEnter and
     * onScreenOff cancel it.
     */
    Runnable delayedTaskRunnable;
    private String nhPath;
    /**
     * Built once on the first live-item removal and reused; onStop removes any pending post of it.
     */
    private Runnable pendingScrollRunnable;
    /**
     * Plays the cached currentVideo after a short delay when the page is re-entered; the check
     * skips the call if the activity is gone or nothing is cached.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isDestroyed() && currentVideo != null) {
                currentVideo.play();
            }
        }
    };
    /**
     * -1 while the screen is on and set to the current time on screen off; onPageLeave schedules
     * duration reports only while it is negative.
     */
    long pauseTimestamp = -1;

    /**
     * Locks scrolling of the host ShortVideoActivity; it is used for every page that is not a
     * HotSoonShortVideoViewObject.
     */
    private void updateActivityFullScreen() {
        if (getActivity() instanceof ShortVideoActivity) {
            ((ShortVideoActivity) getActivity()).setScrollLocked(true);
        }
    }

    // 在外部页面中，主页隐藏或本 fragment 隐藏时不处理暂停/恢复
    private boolean shouldSkipPause() {
        // True only when hosted outside ShortVideoActivity and either the home state is HIDE or
        // this fragment is hidden; onPause and onResume then leave playback alone.
        return isOutsideShortVideoActivity()
                && (NewHomeInnerView.getNewHomeState() == NewHomeState.HIDE || isFragmentHidden());
    }

    /**
     * Sends a single "video over" event for the current short-video holder, but only after the
     * user pressed play or pause on it and only in non-follow mode with a positive video time.
     */
    private void reportVideoOver() {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer == null || !(videoPlayer instanceof ShortVideoViewObject.ViewHolder)) {
            return;
        }
        ShortVideoViewObject.ViewHolder holder = (ShortVideoViewObject.ViewHolder) videoPlayer;
        ShortVideoController controller = holder.shortVideoController;
        ShortVideoViewObject bindViewObject = holder.bindViewObject;
        if (controller != null && bindViewObject != null && !isFollowUserMode
                && controller.isHasClickedPlayOrPause()
                && bindViewObject.getmData() != null && videoTimer.getDuration() > 0) {
            // Example: a 30000 ms video whose controller max percent is 120 reports item_percent
            // 100 through the min below, together with the measured play duration.
            Map<String, Object> map = new HashMap<>(6);
            map.put("item_from_position", bindViewObject.getmData().getItemFromPosition());
            map.put("item_auto_play", true);
            map.put("item_video_length", controller.getVideoDuration());
            map.put("item_percent", Math.min(controller.getMaxPercent(), 100L));
            if (videoTimer != null) {
                map.put("duration", videoTimer.getDuration());
            }
            map.put("play_location", "detail");
            OneTrackEvents.reportEvent("content_item_video_over", bindViewObject.getmData(), map);
            holder.o2oVideoOver();
            // Clearing the click flag stops the same playback from being reported again until the
            // user presses play or pause once more.
            controller.setHasClickedPlayOrPause(false);
        }
    }

    /**
     * Refreshes the cached holder before replaying, because the page may have been rebound since
     * the last play.
     */
    private void repeatCurrentVideo() {
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.repeatPlay();
        }
    }

    /**
     * Marks the host activity for refresh and unlocks its scrolling; this is the counterpart of
     * updateActivityFullScreen and is used for HotSoon pages.
     */
    private void resetActivityState() {
        if (getActivity() instanceof ShortVideoActivity) {
            ShortVideoActivity shortVideoActivity = (ShortVideoActivity) getActivity();
            shortVideoActivity.markNeedRefresh();
            shortVideoActivity.setScrollLocked(false);
        }
    }

    /**
     * Safe to call repeatedly: the timer is created once, and startTimer is called only when it is
     * not already running.
     */
    private void startPageTimer() {
        if (pageTimer == null) {
            pageTimer = new Timer("shortVideoFragment");
        }
        if (!pageTimer.isRunning()) {
            pageTimer.startTimer();
        }
    }

    /**
     * Same lazy create-then-start pattern as the page timer, for the video timer.
     */
    private void startVideoTimer() {
        if (videoTimer == null) {
            videoTimer = new Timer("shortVideoFragment_video");
        }
        if (!videoTimer.isRunning()) {
            videoTimer.startTimer();
        }
    }

    @Nullable
    private VideoPlayer getCurrentVideo() {
        // Returns a holder only when the view at currentIndex is laid out and its holder
        // implements VideoPlayer; an off-screen page or a non-video holder gives null. Any lookup
        // exception is printed and also gives null.
        try {
            View view = layoutManager.findViewByPosition(currentIndex);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof VideoPlayer) {
                    return (VideoPlayer) holder;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads from the adapter's list by position, so it works even when the item's view is not
     * attached.
     */
    private BaseViewObject getCurrentView() {
        //返回当前播放的对象
        if (adapter != null) {
            return adapter.getViewObject(currentIndex);
        }
        return null;
    }

    /**
     * Used by the scroll listener to switch snapping off when no item follows the current one.
     */
    private BaseViewObject getNextView() {
        //返回下一个对象
        if (adapter != null) {
            return adapter.getViewObject(currentIndex + 1);
        }
        return null;
    }

    /**
     * Model of the page at preIndex, or null when that page is missing or its data is not a
     * HomeBaseModel.
     */
    private HomeBaseModel getPreData() {
        BaseViewObject preView = getPreView();
        HomeBaseModel preData = null;
        if (preView != null) {
            Object data = preView.getData();
            if (data instanceof HomeBaseModel) {
                preData = (HomeBaseModel) data;
            }
        }
        return preData;
    }

    private BaseViewObject getPreView() {
        // 返回前一个对象
        if (adapter != null) {
            return adapter.getViewObject(preIndex);
        }
        return null;
    }

    /*****暂停进度****/
    protected void pausePageTimer() {
        if (pageTimer != null && pageTimer.isRunning()) {
            pageTimer.pauseTimer();
        }
    }

    protected void pauseVideoTimer() {
        if (videoTimer != null && videoTimer.isRunning()) {
            videoTimer.pauseTimer();
        }
    }

    /**
     * Ads get the ad-dislike dialog, diversion videos only a toast, and every other model the
     * detail menu built here.
     */
    protected void showMoreDialog() {
        HomeBaseModel model = getCurrentData();
        if (model != null) {
            if (model instanceof AdFeedModel) {
                showAdDislikeDialog((AdFeedModel) model);
            } else if (model instanceof DiversionVideoModel) {
                ToastUtil.show(getContext(), R.string.can_not_suggest);
            } else {
                // Download is offered when the context is an Activity or read-storage permission
                // is already held; the favorite entry is hidden in follow mode.
                DetailDialog dialog = new DetailDialog(getContext(), new DetailDialogClickListener(), model).showFavInMenu(!isFollowUserMode)
                        .showDownLoad(getContext() instanceof Activity || RuntimePermissionsUtil.hasReadExternalStoragePermission(getContext()));
                // Dislike and shield entries are hidden when opened from the records or favorite
                // pages or from the latest circle path, and shown for every other entry point.
                if (TextUtils.equals("MyRecordsActivity", prePage) || TextUtils.equals("FavorActivity", prePage) || TextUtils.equals("page_favor", prePage) || TextUtils.equals("mccCircle-latest", nhPath)) {
                    dialog.showDislike(false).showShield(false);
                } else {
                    dialog.showDislike(true).showShield(true);
                }
                dialog.showPlayModel(true);
                dialog.showInShortVideo();
            }
        }
        BaseViewObject currentView = getCurrentView();
    }

    // 点赞动作
    protected void doLikeAction(HomeBaseModel model) {
        if (model == null) {
            return;
        }
        presenter.likeAction(isFollowUserMode, model);
        hasLiked = true;
    }

    /**
     * Same lookup as getCurrentView but unwraps the data, giving null when it is not a
     * HomeBaseModel.
     */
    public HomeBaseModel getCurrentData() {
        /**
         * 获取当前的播放的model
         * **/
        BaseViewObject currentView = getCurrentView();
        HomeBaseModel homeBaseModel = null;
        if (currentView != null) {
            Object data = currentView.getData();
            if (data instanceof HomeBaseModel) {
                homeBaseModel = (HomeBaseModel) data;
            }
        }
        return homeBaseModel;
    }


    @Override
    public String getPath() {
        // Example: on the first page with path "a" this returns "a"; on page 1, or with an empty
        // path, it returns the fixed immersive path.
        return currentIndex == 0 && !TextUtils.isEmpty(path) ? path : "mccImmersive-immersive_hotsoon_video";
    }

    @Override
    public String getPreModule() {
        // Only ShortVideoActivity supplies this value; any other host gets null.
        // getPreOneTrackPath below follows the same rule.
        if (getActivity() instanceof ShortVideoActivity) {
            return ((ShortVideoActivity) getActivity()).getPreModule();
        } else {
            return null;
        }
    }

    @Override
    public String getPreOneTrackPath() {
        if (getActivity() instanceof ShortVideoActivity) {
            return ((ShortVideoActivity) getActivity()).getPreOneTrackPath();
        } else {
            return null;
        }
    }

    protected void initData() {
        // parseIntent runs only while the activity is alive; otherwise dataList stays null and
        // loadData does nothing.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            parseIntent(getActivity().getIntent());
        }
    }

    public void initPresenter() {
        ShortVideoViewObjectFactory viewObjectFactory = new ShortVideoViewObjectFactory();
        // Three presenter choices: the author feed when the content type is single-video and the
        // first model is a HotsoonModel (this also turns on single-video mode), the general feed
        // in follow mode, and the hot-soon feed otherwise.
        if (TextUtils.equals(contentType, ShortVideoActivity.Type.SINGLE_VIDEO.toString())
                && dataList != null && dataList.size() > 0
                && dataList.get(0) instanceof HotsoonModel) {
            isSingleVideoMode = true;
            presenter = new AuthorFeedPresenter(this, viewObjectFactory);
        } else {
            presenter = isFollowUserMode ? new GeneralFeedPresenter(this, viewObjectFactory) : new HotSoonShortVideoPresenter(this, viewObjectFactory);
        }
        // 注册动作，主要是事分发
        presenter.registerActionDelegate(R.id.like_button, (context, index, data, viewObject) -> {
            doLikeAction((HomeBaseModel) data);
        });
        // 视频播放完毕的动作 分发
        presenter.registerActionDelegate(R.id.short_video_over_play, (context, index, data, viewObject) -> {
            LogUtil.d("active_task", "play over");
            if (activeTask != null) {
                playOverFlag = true;
                activeTask.onPause();
            }
        });
       // 视频进度动作
        presenter.registerActionDelegate(R.id.video_playing_progress, Integer.class, (context, index, integer, viewObject) -> {
            progressBar.setProgress(integer);
        });
       // 是否自动滚动下个动作 分发
        presenter.registerActionDelegate(R.id.action_video_scroll_to_next, (context, index, data, viewObject) -> {
            if (PreferenceUtil.getMMKVInstance().getInt("key_play_model", 0) == 0
                    && !progressBar.isTracking()) {
                Integer position = (Integer) data;
                // Example: the video at position 3 ends, so the feed scrolls to 4, provided the
                // adapter has at least 4 items and the page is still at 3.
                int scrollTo = position + 1;
                // Scrolling also needs window focus, an empty comments panel, a vertically
                // scrollable layout and a resumed fragment; when any of these fails the video
                // replays instead.
                if (recyclerView != null && adapter != null && adapter.getDataListSize() >= scrollTo
                        && getActivity() != null && getActivity().hasWindowFocus()
                        && currentIndex == position && commentsContainer.getChildCount() == 0
                        && recyclerView.getLayoutManager() != null
                        && recyclerView.getLayoutManager().canScrollVertically()
                        && isResumed()) {
                    recyclerView.smoothScrollToPosition(scrollTo);
                } else {
                    // 视频播放完成重复播放
                    repeatCurrentVideo();
                }
            } else {
                // 视频播放完成重复播放
                repeatCurrentVideo();
            }

        });


        // 视频的播放动作
        presenter.registerActionDelegate(R.id.video_state_play, new ActionListener<Object>() {
            @Override
            public void call(Context context, int index, Object data, ViewObject<?> viewObject) {
                isVideoPlaying = true;
                // Status 1 marks playback on the progress bar; the duration is set only when the
                // model knows a positive millisecond length.
                progressBar.setVideoStatus(1);
                if (data instanceof HomeVideoModel && (((HomeVideoModel) data).getDurationMillisecond() > 0)) {
                    progressBar.setVideoDuration(((HomeVideoModel) data).getDurationMillisecond());
                }
                // The video timer is paused instead of started for ads, so only non-ad videos add
                // to the reported video time.
                if (data instanceof AdFeedModel) {
                    //广告不计时间
                    pauseVideoTimer();
                } else {
                    startVideoTimer();
                }
            }
        });
        // 视频的暂停动作
        presenter.registerActionDelegate(R.id.video_state_pause, new ActionListener<Object>() {
            @Override
            public void call(Context context, int index, Object data, ViewObject<?> viewObject) {
                isVideoPlaying = false;
                // Status 0 marks the bar paused, and the video timer is paused so stopped time is
                // not counted.
                progressBar.setVideoStatus(0);
                //暂停计时
                pauseVideoTimer();
            }
        });
        // 视频播放进度，同时控制视频计时
        presenter.registerActionDelegate(R.id.video_playing_progress, Integer.class, new ActionListener<Integer>() {
            @Override
            public void call(Context context, int pos, Integer progress, ViewObject<?> viewObject) {
                progressBar.setProgress(progress);
                // Each progress tick either starts the video timer (non-ad view and playing) or
                // pauses it, which keeps the timer matched to actual playback.
                if (!(viewObject instanceof ShortVideoAdViewObject) && isVideoPlaying) {
                    startVideoTimer();
                } else {
                    pauseVideoTimer();
                }
            }
        });

        presenter.registerActionDelegate(R.id.action_right_to_video_author_avatar, new ActionListener<Object>() {
            @Override
            public void call(Context context, int index, Object data, ViewObject<?> viewObject) {
                // The delegate data is turned into a string and passed on as the user id.
                openAuthorPage(data.toString());
            }
        });
        presenter.registerActionDelegate(R.id.action_right_to_video_author_name, new ActionListener<Object>() {
            @Override
            public void call(Context context, int index, Object data, ViewObject<?> viewObject) {
                // Only inside ShortVideoActivity: switches the host to MODE_ONE, returns to its
                // home, and pauses both timers while away.
                FragmentActivity activity = getActivity();
                if (activity instanceof ShortVideoActivity) {
                    ShortVideoActivity shortVideoActivity = (ShortVideoActivity) activity;
                    shortVideoActivity.setPageMode(ShortVideoActivity.MODE_ONE);
                    shortVideoActivity.returnToHome();
                    pausePageTimer();
                    pauseVideoTimer();
                }
            }
        });
        presenter.registerActionDelegate(R.id.action_show_share_dialog, (context, index, data, viewObject) -> {
            // Keeps the next onPause from pausing playback while the share dialog covers the page.
            ignorePause = true;
        });
        presenter.registerActionDelegate(R.id.tv_detail_bottom_pop, CommentModel.class, (context, index, data, viewObject) -> {
            // Comment submissions are reported against the current item, except in follow mode.
            if (data != null && !isFollowUserMode) {
                OneTrackEvents.reportContentComment(getCurrentData(), data.textCommentContent, false);
            }
        });
        presenter.registerActionDelegate(R.id.tt_live_remove, (context, index, data, viewObject) -> {
            Integer position = (Integer) data;
            int scrollTo = position;
            // A removed live item at the current position triggers a re-selection; the runnable is
            // posted only when the fragment is resumed.
            if (recyclerView != null && adapter != null && adapter.getDataListSize() >= scrollTo
                    && getActivity() != null && getActivity().hasWindowFocus()
                    && currentIndex == position && recyclerView.getLayoutManager() != null
                    && recyclerView.getLayoutManager().canScrollVertically()) {
                if (isResumed()) {
                    if (pendingScrollRunnable == null) {
                        // Example: currentIndex 5 becomes 4, then onPageSelected(5) sees 4 != 5,
                        // so it reports, sets preIndex 4 and currentIndex 5, and plays the item
                        // that moved into position 5.
                        pendingScrollRunnable = () -> {
                            currentIndex--;
                            onPageSelected(currentIndex + 1, false);
                        };
                    }
                    // The 100 ms delay gives the adapter time to rebind after the removal before
                    // the selection runs.
                    ThreadDispatcher.getInstance().postDelayToMainThread(pendingScrollRunnable, 100);
                }
            }
        });
    }

    /**
     * Listens for share-flow broadcasts: one action pauses the page (optionally clearing
     * ignorePause first), the other re-enters it.
     */
    private class ShareActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.qxr.feedaction_pause_share_video".equals(intent.getAction())) {
                boolean resetIgnorePause = intent.getBooleanExtra("reset_ignore_pause", false);
                // Clearing ignorePause first lets the following onPause actually pause; without
                // the extra, onPause returns early while ignorePause is set.
                if (resetIgnorePause) {
                    ignorePause = false;
                }
                onPause();
            } else if ("com.qxr.feedaction_resume_share_video".equals(intent.getAction())) {
                onPageEnter();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching; every view lookup happens later in initView.
        return inflater.inflate(R.layout.fragment_short_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initData fills dataList and contentType, initView creates the adapter,
        // initPresenter needs both, and loadData needs the presenter.
        super.onViewCreated(view, savedInstanceState);
        // Created before any page can ask preloadVideos to preload; released in onDestroy.
        preloadUtil = new VideoPreloadUtil();
        initData();
        initView(view);
        initPresenter();
        loadData();
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qxr.feedaction_pause_share_video");
            filter.addAction("com.qxr.feedaction_resume_share_video");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareReceiver, filter);
        }
        // Created after loadData is started, so the task timer exists before any page callback
        // calls onPause or onStart on it.
        activeTask = new PageTaskTimer(getContext(), "hotsoon_video");
    }

    public void initView(View view) {
        // 首先设置全局沉浸式
        rootLayout = view.findViewById(com.kwad.sdk.R.id.root);
        titleBar = view.findViewById(R.id.title_bar);
        videoContainerLayout = view.findViewById(R.id.rl_layout);
        commentsContainer = view.findViewById(R.id.comments_container);
        // Changes the status bar color through BarUtils before the layout is adjusted to the
        // screen shape.
        BarUtils.changeStatusBarColor(getActivity(), true);
        float screenWidth = DisplayUtil.getScreenWidth();
        float screenHeight = DisplayUtil.getScreenHeight();
        commentInput = view.findViewById(R.id.tv_input);
        // Tapping the comment box forwards to the current view object when it is a VideoPreloader;
        // other page types ignore the tap.
        commentInput.setOnClickListener(v -> {
            BaseViewObject currentViewObject = getCurrentView();
            if (currentViewObject instanceof VideoPreloader) {
                VideoPreloader preloader = (VideoPreloader) currentViewObject;
                preloader.addComment();
            }
        });
        // Example: 1080x2400 gives 0.45 and takes the first branch (status-bar padding, solid
        // input background); 1080x1920 gives exactly 0.5625 and takes the second branch.
        if (screenWidth / screenHeight < 0.5625f) {
            if (!isOutsideShortVideoActivity()) {
                // The status-bar top padding is added only inside ShortVideoActivity.
                rootLayout.setPadding(0, BarUtils.getStatusBarHeight(getActivity()), 0, 0);
            }
            commentInput.setBackgroundColor(getResources().getColor(R.color.black_no_dark));
        } else {
            // 全面屏
            videoContainerLayout.setRadius(0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainerLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            videoContainerLayout.setLayoutParams(layoutParams);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + BarUtils.getStatusBarHeight(getActivity()),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            commentInput.setBackgroundColor(getResources().getColor(R.color.black_12_no_dark));
        }

        recyclerView = view.findViewById(R.id.video_container);
        // Over-scroll is turned off and the size is fixed, since each page fills the container.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);

        // The pager layout manager reports page selection and release back to this fragment
        // through onPageSelected and onPageRelease.
        layoutManager = new ViewPagerLayoutManager(getContext());
        layoutManager.setOnViewPagerListener(this);
        recyclerView.setLayoutManager(layoutManager);
        exposureTracker = new ExposureScrollListener(recyclerView);
        // The load-more helper owns the adapter, so the adapter is read from it below rather than
        // created here.
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView, new LoadMoreFooterView(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Snapping is re-evaluated at every scroll state change and is off while no item
                // follows the current one.
                layoutManager.setSnapEnable(getNextView() != null);
            }
        });
        adapter = loadMoreHelper.getAdapter();
        loadMoreHelper.setLoadMoreInterface(this);
        loadMoreHelper.setLoadMoreEnable(true);

        view.findViewById(R.id.back).setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().onBackPressed();
            }
        });
        menuView = view.findViewById(R.id.menu);
        menuView.setOnClickListener(v -> showMoreDialog());
        // Kept until onDestroy so like, comment and follow changes elsewhere update visible items.
        NewsStatusManager.addNewsStatusChangeListener(this);
        progressBar = view.findViewById(R.id.progress_seek_bar);
        progressBar.setListener(this);
        // 格式化commentInput文案保存下来
        if (commentInput != null) {
            commentHint = commentInput.getText().toString();
        }
    }

    public void loadData() {
        if (dataList != null) {
            // Conversion runs off the main thread; the adapter is filled and playback started only
            // in the main-thread post.
            ThreadDispatcher.getInstance().runInBackground(() -> {
                List<BaseViewObject> views = presenter.convertToVoList(dataList);
                if (views != null && views.size() > 0) {
                    // Only the first view object gets the intent's path, so the entry item is
                    // tracked with its origin.
                    views.get(0).addExtraValue("nh_path", nhPath);
                }
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    adapter.setList(views);
                    LogUtil.v("ShortVideo", "ShortVideoFragment", "loadData() called, view objects = " + views);
                    // Single-video mode opens at startIndex, marks the view as coming from a
                    // click, and plays right away instead of waiting for onInitComplete.
                    if (TextUtils.equals(contentType, ShortVideoActivity.Type.SINGLE_VIDEO.toString())) {
                        recyclerView.scrollToPosition(startIndex);
                        BaseViewObject viewObject = getCurrentView();
                        if (viewObject instanceof ShortVideoViewObject) {
                            ((ShortVideoViewObject) viewObject).isFromClick = true;
                        }
                        LogUtil.v("ShortVideo", "ShortVideoFragment", "loadData() called, play current item");
                        playCurrentItem();
                    }
                    // Paging and position counters start over because the adapter list was just
                    // replaced.
                    requestNumber = 1;
                    itemPositionCount = 0;
                    adPositionCount = 0;
                });
            });
        }
    }

    @Override
    public void loadMore() {
        LogUtil.v("ShortVideoFragment", "loadMore() called");
        // Nothing is requested while dataList is null or empty, since there is no item to page
        // from.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The author feed pages by the current item's author id and sequence id and stops if there
        // is no author; every other feed pages from lastItemId and the path.
        if (isSingleVideoMode && dataList != null && dataList.size() > 0
                && dataList.get(0) instanceof HotsoonModel) {
            HomeBaseModel homeBaseModel = getCurrentData();
            if (homeBaseModel == null || homeBaseModel.getFollowableRole() == null) {
                return;
            }
            presenter.loadMore(homeBaseModel.getFollowableRole().getId(), requestNumber, homeBaseModel.getSequenceId());
        } else {
            presenter.loadMore(lastItemId, requestNumber, nhPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go first to the image picker, which is created only when the host is
        // ShortVideoActivity.
        if (imagePickerDelegate != null) {
            imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
        }
        // One request code with RESULT_OK shows the post-sent toast.
        if (requestCode == 1638 && resultCode == Activity.RESULT_OK) {
            ToastUtil.show(getContext(), R.string.circle_send_success);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Becomes the host's data provider and sets up image picking only when attached to
        // ShortVideoActivity.
        if (context instanceof ShortVideoActivity) {
            ((ShortVideoActivity) context).setDataProvider(this);
            imagePickerDelegate = new ImagePIckerDelegate((Activity) context);
        }
        // Paired with removeListener in onDetach, so screen events arrive only while attached.
        ScreenStateManager.getInstance(getContext()).addListener(this);

    }

    @Override
    public void onDestroy() {
        // Every listener and provider registered earlier is released here before the views go
        // away.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareReceiver);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ShortVideoActivity) {
            ((ShortVideoActivity) activity).setDataProvider(null);
        }
        // The preloader, the progress bar and the current player are released in that order.
        preloadUtil.destory();
        progressBar.release();
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        NewsStatusManager.removeNewsStatusChangeListener(this);
        // Pushes the current item's like and comment counts once if any like happened during this
        // screen.
        if (hasLiked) {
            HomeBaseModel model = getCurrentData();
            if (model != null) {
                NewsStatusManager.updateNewsStatus(getContext(), false, null, false, model.getId(), model.getLikeCnt(), model.getCommentCnt(), model.isLike());
            }
        }
        if (activeTask != null) {
            activeTask.onStop();
        }
        // The download dialog is dismissed after super.onDestroy, and VideoSaveManager's saved
        // list is cleared so the next single-video open starts fresh.
        super.onDestroy();
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        VideoSaveManager.getInstance().clearVideos();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ScreenStateManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onDoFavorActionSuccess(boolean isFavAction) {
        ToastUtil.show(getContext(), isFavAction ? R.string.toast_fav_success : R.string.dialog_cancel_favorite);
    }

    @Override
    public void onInitComplete() {
        LogUtil.v("ShortVideo", "ShortVideoFragment", "onInitComplete() called");

        playCurrentItem(); // 初始化完成的时候播放当前Item
    }

    @Override
    public void onLoadMoreFailed(String msg) {
        // A failure only ends the loading state; no-more-data is not set, so scrolling can try
        // again.
        loadMoreHelper.setLoadMoreFinished(true);
    }

    @Override
    public void onNewsStatusChange(boolean isFav, String newsId, int likeCnt, int commentCnt, boolean isLiked, FollowAbleModel user, boolean isFollow, int result) {
        if (adapter != null && adapter.getItemCount() > 0) {
            List<BaseViewObject> viewObjects = adapter.getList();
            if (viewObjects != null && !viewObjects.isEmpty()) {
                for (BaseViewObject viewObject : viewObjects) {
                    if (viewObject instanceof ShortVideoViewObject) {
                        if (!TextUtils.isEmpty(newsId)) {
                            ShortVideoViewObject videoViewObject = (ShortVideoViewObject) viewObject;
                            if (newsId.equals(videoViewObject.getDataId())) {
                                videoViewObject.updateLikeAndCommentCnt(isLiked, likeCnt, commentCnt);
                            }
                        }
                        if (user != null) {
                            ShortVideoViewObject videoViewObject = (ShortVideoViewObject) viewObject;
                            if (user.getId().equals(videoViewObject.getAuthorId())) {
                                videoViewObject.updateFollowStatus(user.isFollowed());
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int index) {
        try {
            View view = layoutManager.findViewByPosition(index);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof VideoPlayer) {
                    ((VideoPlayer) holder).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        // Inside ShortVideoActivity nothing happens once the activity is gone; outside it the
        // method always continues.
        if (!isOutsideShortVideoActivity() && (getActivity() == null || getActivity().isDestroyed())) {
            return;
        }
        // Reporting and playback run only on a real page change; repeated calls for the same
        // position only refresh the chrome below.
        if (currentIndex != position) {
            // The O2O duration is read before currentIndex moves, because it reads the view at the
            // old index.
            reportO2oDuration();

            // The indices must move before the isPre reports, which read the item at preIndex (the
            // page just left).
            preIndex = currentIndex;
            currentIndex = position;

            playCurrentItem();
            // The progress is reset at once because the bar would otherwise show the old value
            // until the next scroll callback.
            progressBar.setProgress(0);// 切换当前活动对象OnPageSelected时，重置进度，否则直到OnPageSelected后，onScrolled方法才进行调用
            // Resumes the task timer that a finished video paused, once per finish.
            if (playOverFlag && activeTask != null) {
                activeTask.onStart();
                playOverFlag = false;
            }
            // 重置页面计时器以及视频播放计时器（数据上报）
            reportPageDuration(true);
            pageTimer.startTimer();
            reportVideoDuration(true);
            videoTimer.startTimer();
            // Seeking is enabled only on HotSoonShortVideoViewObject pages.
            if (getCurrentView() instanceof HotSoonShortVideoViewObject) {
                progressBar.setSeekBarEnable(true);
            } else {
                progressBar.setSeekBarEnable(false);
            }
        }
        // HotSoon pages unlock and refresh the host; all others lock its scrolling.
        if (getCurrentView() instanceof HotSoonShortVideoViewObject) {
            resetActivityState();
        } else {
            updateActivityFullScreen();
        }
        // Live pages hide the menu and show the live comment text; other pages show the menu again
        // and restore the saved hint, or the default text when it was empty.
        if (getCurrentView() instanceof TTLiveViewViewObject) {
            if (menuView != null) {
                menuView.setVisibility(View.GONE);
            }
            if (commentInput != null) {
                commentInput.setText(R.string.tt_live_comment);
            }
        } else {
            if (menuView != null) {
                menuView.setVisibility(View.VISIBLE);
            }
            if (commentInput != null) {
                commentInput.setText(TextUtils.isEmpty(commentHint) ? getString(R.string.detail_bottom_text_view) : commentHint);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /****
         * 当隐藏页面或者 退出播放 pause ##是点击了新闻鸟栏中的分享弹窗dialog当中，不需要暂停
         * *****/
        if (shouldSkipPause() || ignorePause) {
            return;
        }
        // Pauses the item, then runs the leave bookkeeping, then drops any pending delayed play so
        // it cannot restart playback.
        pauseCurrentItem();
        onPageLeave();
        ThreadDispatcher.getInstance().removeRunnable(playRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /****
         * 权限申请结果的返回
         * *****/
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With pendingPermissionType 1 the image picker handles the result; otherwise a granted
        // storage-write result starts the pending download of the current view.
        if (pendingPermissionType == 1) {
            imagePickerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if (RuntimePermissionsUtil.isRequestStorageWritePermissionSuccessful(requestCode, permissions, grantResults)) {
                downloadVideoItem(getCurrentView());
            }
        }
    }

    @Override
    public void onResume() {
        /************
         *
         * 当前的fragment是否显示
         * isResumed : 当前页面指的是，当fragment作为activity中页面片段的时候。
         * mHidden : 值代表的是当前的fragment是否显示
         *
         * ***/
        super.onResume();
        // The share flag is cleared on every resume, even when the steps below are skipped.
        ignorePause = false;
        if (shouldSkipPause()) {
            return;
        }
        onPageEnter();
    }

    @Override
    public void onScreenOff() {
        // onPause is posted rather than called directly; pauseTimestamp then marks the screen as
        // off, and any delayed report already scheduled is cancelled.
        ThreadDispatcher.getInstance().postToMainThread(this::onPause);
        pauseTimestamp = System.currentTimeMillis();
        if (adapter != null) {
            adapter.onScreenOff();
        }
        ThreadDispatcher.getInstance().removeRunnable(delayedTaskRunnable);
    }

    @Override
    public void onScreenOn() {
        // Back to -1 so later page leaves schedule their reports again.
        pauseTimestamp = -1;
        if (adapter != null) {
            adapter.onScreenOn();
        }
    }

    @Override
    public void onScreentPresent() {
        if (adapter != null) {
            adapter.onScreenPresent();
        }
        if (isResumed() || ignorePause) {
            ThreadDispatcher.getInstance().postToMainThread(this::onPageEnter);
        }
    }

    @Override
    public void onScrolled(int state) {
        /****
         *  隐藏进度条
         * *****/
        switch (state) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled() {

    }

    @Override
    public void onStart() {
        // Both timers are created or resumed whenever the fragment becomes visible.
        super.onStart();
        // 开始计时
        startPageTimer();
        // 开始计时 视频
        startVideoTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both delayed runnables are removed so neither play nor re-selection fires after stop;
        // the item is paused only if a player was cached.
        ThreadDispatcher.getInstance().removeRunnable(playRunnable);
        ThreadDispatcher.getInstance().removeRunnable(pendingScrollRunnable);
        if (currentVideo != null) {
            pauseCurrentItem();
        }
    }

    public void pauseCurrentItem() {
        // A playing item is paused; an item already paused at position 0 is stopped so its first
        // frame is loaded again next time.
        VideoPlayer current = getCurrentVideo();
        if (current != null) {
            if (!current.isPause()) {
                current.pause();
            } else if (current.getCurrentPosition() == 0) {
                current.stop(); // 如果视频未开始,就 stop 以确保首帧重新加载
            }
        }
    }

    @Override
    public void pickImage(ImageHandler handler, int requestWidth) {
        // Marks image picking so onRequestPermissionsResult sends the result to the delegate.
        pendingPermissionType = 1;
        if (imagePickerDelegate != null) {
            imagePickerDelegate.pickImage(handler, requestWidth);
        }
    }

    public void playCurrentItem() {
        // Refreshes the cached holder from currentIndex, plays it and reports it shown, then
        // preloads the next three positions even when no holder was found.
        currentVideo = getCurrentVideo();
        LogUtil.v("ShortVideo", "ShortVideoFragment", "playCurrentItem() called, current = " + currentVideo);
        if (currentVideo != null) {
            currentVideo.play();
            currentVideo.reportShow();
        }
        preloadVideos(currentIndex + 1);
    }

    @Override
    public Bundle getBundle() {
        // Follow mode puts only the author id; other modes put the doc id plus the author name and
        // avatar when known, with "" for a missing id.
        HomeBaseModel homeBaseModel = getCurrentData();
        Bundle bundle = new Bundle();
        if (isFollowUserMode) {
            bundle.putString("key_user_id",
                    homeBaseModel != null && homeBaseModel.getFollowableRole() != null
                            ? homeBaseModel.getFollowableRole().getId() : "");
        } else {
            String id = homeBaseModel != null ? homeBaseModel.getId() : "";
            if (homeBaseModel != null) {
                FollowAbleModel user = homeBaseModel.getFollowableRole();
                if (user != null) {
                    bundle.putString("key_author_name", user.getName());
                    bundle.putString("key_author_avatar", user.getAvatar());
                }
            }
            bundle.putString("key_doc_id", id);
        }
        return bundle;
    }

    public void onPageLeave() {
        // The task timer is paused unless a finished video already paused it.
        if (!playOverFlag && activeTask != null) {
            activeTask.onPause();
        }
        exposureTracker.stopExposing();
        pausePageTimer();
        Context context = getContext();
        // Reports are scheduled 1500 ms later in the background, and the context is captured now
        // for them; onPageEnter cancels the job, so leaving and coming back within that time
        // reports nothing.
        if (pauseTimestamp < 0) {
            delayedTaskRunnable = ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    reportVideoOver();
                    reportO2oDuration();
                    reportPageDurationData(false, context);
                    reportVideoDurationData(false, context);
                }
            }, 1500);
        }
    }

    public void onPageEnter() {
        // Cancels a pending leave report first, so a quick return is not counted as a leave.
        ThreadDispatcher.getInstance().removeRunnable(delayedTaskRunnable);
        // 进入播放页面的逻辑
        if (adapter != null) {
            adapter.onContextResume();
        }
        // The delayed play is posted only when a holder is already cached; the 200 ms delay lets
        // the page settle first.
        if (recyclerView != null && currentVideo != null) {
            ThreadDispatcher.getInstance().postDelayToMainThread(playRunnable, 200);
        }
        if (activeTask != null) {
            activeTask.onStart();
        }
        exposureTracker.startExposing();
        // 开始计时 页面
        if (pageTimer != null) {
            // Timers are only resumed here, not created, because onStart has created them.
            pageTimer.startTimer();
        }
        // 开始计时 视频
        if (videoTimer != null) {
            videoTimer.startTimer();
        }
        // Saves this page's track path locally as the current page.
        PreferenceUtil.getLocalInstance().setString("page", getOneTrackPath());
    }

    public String getAuthorAvatar() {
        // Returns the author avatar only for single-video content; other cases give "".
        if (TextUtils.equals(contentType, ShortVideoActivity.Type.SINGLE_VIDEO.toString())) {
            HomeBaseModel homeBaseModel = getCurrentData();
            if (homeBaseModel != null && homeBaseModel.getFollowableRole() != null) {
                return homeBaseModel.getFollowableRole().getAvatar();
            }
        }
        return "";
    }

    public TitleBarAnimatable getTitleBarAnimator() {
        // The previous wrapper is detached from the view so an older caller holding it can no
        // longer change the title bar.
        if (titleBarWrapper != null) {
            titleBarWrapper.clearView();
        }
        titleBarWrapper = new TitleBarWrapper(titleBar);
        return titleBarWrapper;
    }

    protected boolean isFragmentHidden() {
        /****
         * 是否隐藏
         * ***/
        return isHidden();
    }

    protected boolean isOutsideShortVideoActivity() {
        /**
         * true表示ShortVideoActivity外部
         * **/
        return !(getContext() instanceof ShortVideoActivity);
    }

    private void reportVideoDuration(boolean isPre) {
        // Reports with the fragment's current context; onPageLeave uses the context captured
        // before its delay instead.
        reportVideoDurationData(isPre, getContext());
    }

    private void reportO2oDuration() {
        // Only ShortVideoViewObject pages that have a bound holder receive the O2O view time.
        BaseViewObject view = getCurrentView();
        if (view == null || !(view instanceof ShortVideoViewObject)) {
            return;
        }
        ShortVideoViewObject shortVideoViewObject = (ShortVideoViewObject) view;
        ShortVideoViewObject.ViewHolder holder = shortVideoViewObject.getViewHolder();
        if (holder != null) {
            // A running page timer is paused and immediately started again before its duration is
            // read, so the timer keeps running afterwards.
            if (pageTimer != null && pageTimer.isRunning()) {
                pageTimer.pauseTimer();
                pageTimer.startTimer();
            }
            holder.o2oView(pageTimer.getDuration());
        }
    }

    protected void openAuthorPage(String userId) {
        FragmentActivity activity = getActivity();
        // Only ShortVideoActivity reacts: it switches to MODE_TWO, returns home and pauses both
        // timers.
        if (activity instanceof ShortVideoActivity) {
            ShortVideoActivity shortVideoActivity = (ShortVideoActivity) activity;
            shortVideoActivity.setPageMode(ShortVideoActivity.MODE_TWO);
            shortVideoActivity.returnToHome();
            pausePageTimer();
            pauseVideoTimer();
        }
    }

    protected void assignItemPositions(List<BaseViewObject> views) {
        // Example: [video, ad, video] starting from 0/0 gives the videos item positions 0 and 1,
        // the ad gets feed position 1, and the ad counter ends at 3, because that counter rises
        // for every model.
        for (BaseViewObject viewObject : views) {
            if (viewObject.getData() instanceof HomeBaseModel) {
                HomeBaseModel homeBaseModel = (HomeBaseModel) viewObject.getData();
                homeBaseModel.setItemRootId(itemRootId);
                if (!(viewObject instanceof BaseAdViewObject)
                        && !(viewObject instanceof MediationDrawVideoViewObject)
                        && !(viewObject instanceof BaseMediationAdViewObject)) {
                    homeBaseModel.setItemPosition(itemPositionCount++);
                }
                if (homeBaseModel instanceof AdFeedModel) {
                    AdModel adModel = ((AdFeedModel) homeBaseModel).adInfoVO;
                    if (adModel != null) {
                        adModel.setAdFeedPosition(adPositionCount);
                    }
                }
                adPositionCount++;
            }
        }
    }

    private void reportVideoDurationData(boolean isPre, Context context) {
        // The timer is stopped first in every case, so time already counted is dropped even when
        // nothing is reported below.
        long duration = videoTimer.stopTimer();
        if (isContextOutsideShortVideo(context)) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        HomeBaseModel homeBaseModel;
        if (isPre) {
            homeBaseModel = getPreData();
        } else {
            homeBaseModel = getCurrentData();
        }
        // Ad items produce no video-duration event.
        if (homeBaseModel instanceof AdFeedModel) {
            return;
        }
        float videoDuration = 0;
        if (homeBaseModel instanceof HomeVideoModel) {
            videoDuration = ((HomeVideoModel) homeBaseModel).getDurationMillisecond();
            values.put("item_video_length", videoDuration);
        }
        values.put("duration_type", "视频");
        values.put("duration", duration);
        if (videoDuration > 0) {
            // Example: 15000 ms watched of a 30000 ms video gives 50; 45000 ms gives 150, which is
            // reported as 100.
            int percent = (int) (duration * 100 / videoDuration);
            values.put("item_percent", percent > 100 ? 100 : percent);
        }
        OneTrackEvents.reportEvent("content_duration", homeBaseModel, values);
    }

    private void reportPageDuration(boolean isPre) {
        reportPageDurationData(isPre, getContext());
    }

    private void reportPageDurationData(boolean isPre, Context context) {
        // Same shape as the video report, but it is tagged as detail-page time and ads are
        // reported as well.
        long duration = pageTimer.stopTimer();
        if (isContextOutsideShortVideo(context)) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        HomeBaseModel homeBaseModel;
        if (isPre) {
            homeBaseModel = getPreData();
        } else {
            homeBaseModel = getCurrentData();
        }
        float videoDuration = 0;
        if (homeBaseModel instanceof HomeVideoModel) {
            videoDuration = ((HomeVideoModel) homeBaseModel).getDurationMillisecond();
            values.put("item_video_length", videoDuration);
        }
        values.put("duration_type", "详情页");
        values.put("duration", duration);
        if (videoDuration > 0) {
            int percent = (int) (duration * 100 / videoDuration);
            values.put("item_percent", percent > 100 ? 100 : percent);
        }
        OneTrackEvents.reportEvent("content_duration", homeBaseModel, values);
    }

    private void downloadVideoItem(BaseViewObject viewObject) {
        if (viewObject instanceof ShortVideoViewObject) {
            ShortVideoViewObject shortVideoViewObject = (ShortVideoViewObject) viewObject;
            // Example: data id "abc" is saved as DCIM/MCC/Video/abc.mp4 under external storage.
            String file = getVideoFileName(shortVideoViewObject);
            File videoFile = new File(getDcimPath(), file);
            // An existing file only shows a toast with its folder; nothing is downloaded again.
            if (videoFile.exists()) {
                ToastUtil.show(getContext(), getString(R.string.tips_download_video_exits, videoFile.getParentFile().toString()));
                return;
            }
            // Only one download may run at a time; the dismiss listener clears the task and allows
            // the next one.
            if (downloadTask != null) {
                return;
            }
            long size = shortVideoViewObject.getVideoSize();
            // Example: with no size known, a 60000 ms video is estimated as 60 * 0.21 * 1024 *
            // 1024, which is 13212057 bytes after the long cast.
            if (size == 0) {
                // 没有大小时按时长估算
                size = (long) ((shortVideoViewObject.getVideoDuration() / 1000) * 0.21 * 1024 * 1024);
            }
            String url = shortVideoViewObject.getVideoUrl();
            // Nothing starts without a video URL.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            downloadTask = new DownloadTask(url, file);
            // The size, known or estimated, is handed to the task before it starts.
            downloadTask.onBytesDownloaded(size);
            downloadTask.start();
            if (null != downloadDialog) {
                downloadDialog.dismiss();
            }
            // Any earlier dialog is dismissed, and the new one becomes the task's callback.
            // Cancelling it cancels the task, and dismissing it frees the download slot.
            downloadDialog = new VideoDownloadDialog(getContext());
            downloadTask.setListener(downloadDialog);
            downloadDialog.setOnCancelListener(dialog -> downloadTask.cancel());
            downloadDialog.setOnDismissListener(dialog -> downloadTask = null);
        }
    }

    private String getVideoFileName(ShortVideoViewObject viewObject) {
        return "MCC/Video/" + viewObject.getDataId() + ".mp4";
    }

    private String getDcimPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
    }

    protected boolean isContextOutsideShortVideo(Context context) {
        return !(context instanceof ShortVideoActivity);
    }

    private void addItem(Object item) {
        // The first item sets itemRootId (from the wrapped source for incomplete videos); later
        // items get that id written on them.
        if (dataList.isEmpty()) {
            if (item instanceof InCompletedShortVideo && ((InCompletedShortVideo) item).getSourceData() != null) {
                itemRootId = ((InCompletedShortVideo) item).getSourceData().getId();
            } else if (item instanceof HomeBaseModel) {
                itemRootId = ((HomeBaseModel) item).getId();
            }
        }
        if (!TextUtils.isEmpty(itemRootId) && dataList.size() > 0) {
            if (item instanceof InCompletedShortVideo && ((InCompletedShortVideo) item).getSourceData() != null) {
                ((InCompletedShortVideo) item).getSourceData().setItemRootId(itemRootId);
            } else if (item instanceof HomeBaseModel) {
                ((HomeBaseModel) item).setItemRootId(itemRootId);
            }
        }
        dataList.add(item);
    }

    private void checkStoragePermissionAndDownload(BaseViewObject viewObject) {
        if (viewObject == null) {
            return;
        }
        // Records the download flow before asking, so the permission result resumes the download
        // and not image picking.
        pendingPermissionType = 2;
        if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(getContext())) {
            // A permission request is made only when the context is an Activity; otherwise nothing
            // happens without permission.
            if (getContext() instanceof Activity) {
                RuntimePermissionsUtil.requestStoragePermission(getActivity());
            }
        } else {
            downloadVideoItem(viewObject);
        }
    }

    /**
     * Null-safe wrapper over the title bar; after clearView its setters do nothing and its getters
     * return alpha 0 and VISIBLE.
     */
    private static class TitleBarWrapper implements ShortVideoFragment2.TitleBarAnimatable {
        private View view;

        public TitleBarWrapper(View v) {
            view = v;
        }

        public void clearView() {
            view = null;
        }

        @Override
        public float getAlpha() {
            return view == null ? 0 : view.getAlpha();
        }

        @Override
        public int getVisibility() {
            return view == null ? View.VISIBLE : view.getVisibility();
        }

        @Override
        public void setAlpha(float alpha) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }

        @Override
        public void setVisibility(int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }


    public void showReportDialog(HomeBaseModel model) {
        // With no item-quality options the report is treated as done right away (toast, plus a
        // default-text report outside follow mode); otherwise the report dialog opens.
        if (model == null || model.getFeedbackV2() == null
                || model.getFeedbackV2().getItemQuality() == null
                || model.getFeedbackV2().getItemQuality().size() == 0) {
            ToastUtil.show(getContext(), R.string.dialog_complaint_success);
            if (!isFollowUserMode) {
                OneTrackEvents.reportContentReport(model, getString(R.string.dialog_complaint_content), "");
            }
        } else {
            showDialog(model, DetailDialogModel.TYPE.report);
        }
    }

    private void favorAction2(HomeBaseModel model) {
        presenter.favorAction(model);
    }

    protected void parseIntent(Intent intent) {
        // Resets dataList every time, then fills it from the list extra and, after that, from the
        // data URI if one is present.
        prePage = intent.getStringExtra("pre_page");
        dataList = new ArrayList<>();
        path = intent.getStringExtra("path");
        nhPath = path;
        contentType = intent.getStringExtra("key_content_type");
        fromPath = intent.getStringExtra("fromPath");
        entryFromStockId = intent.getStringExtra("entryFromStockId");
        List<HomeBaseModel> homeBaseModels = (ArrayList<HomeBaseModel>) intent.getSerializableExtra("key_data_list");
        // Single-video entries from a HotsoonModel replace the passed list with VideoSaveManager's
        // saved list and open at its saved index.
        if (TextUtils.equals(contentType, ShortVideoActivity.Type.SINGLE_VIDEO.toString())
                && homeBaseModels != null && homeBaseModels.size() > 0
                && homeBaseModels.get(0) instanceof HotsoonModel) {
            homeBaseModels = VideoSaveManager.getInstance().getVideos();
            startIndex = VideoSaveManager.getInstance().getCurrentIndex();
            preIndex = currentIndex;
            currentIndex = startIndex;
        }
        if (homeBaseModels != null && !homeBaseModels.isEmpty()) {
            for (HomeBaseModel model : homeBaseModels) {
                if (model == null) {
                    continue;
                }
                // Follow-user models are wrapped as incomplete videos; the mode ends up set by the
                // last model in the list.
                if (model instanceof FollowUserModel) {
                    InCompletedShortVideo inCompletedShortVideo = new InCompletedShortVideo(model);
                    addItem(inCompletedShortVideo);
                    isFollowUserMode = true;
                } else {
                    addItem(model);
                    isFollowUserMode = false;
                }
                lastItemId = model.getId();
                // firstItemId keeps the first non-null model's id, while lastItemId ends as the
                // last one's.
                if (TextUtils.isEmpty(firstItemId)) {
                    firstItemId = lastItemId;
                }
            }
        }
        // Link entry: the id and videoUrl query parameters build one extra item, and the path
        // parameter is used only when no path extra was given.
        Uri data = intent.getData();
        if (data != null) {
            String id = data.getQueryParameter("id");
            String videoUrl = data.getQueryParameter("videoUrl");
            String type = data.getQueryParameter("type");
            String authorId = data.getQueryParameter("authorId");
            String requestId = data.getQueryParameter("requestId");
            if (TextUtils.isEmpty(path)) {
                path = data.getQueryParameter("path");
                nhPath = path;
            }
            if (id != null && videoUrl != null) {
                // "circle" links build a follow-user post with the author id and turn follow mode
                // on; other types build a HotsoonModel.
                if ("circle".equals(type)) {
                    FollowUserModel followUserModel = new FollowUserModel();
                    CircleVideo circleVideo = new CircleVideo();
                    circleVideo.url = videoUrl;
                    followUserModel.setId(id);
                    followUserModel.videoInfo = circleVideo;
                    FollowAbleModel followAbleModel = new FollowAbleModel();
                    followAbleModel.setId(authorId);
                    followUserModel.setFollowableRole(followAbleModel);
                    isFollowUserMode = true;
                    InCompletedShortVideo inCompletedShortVideo = new InCompletedShortVideo(followUserModel);
                    inCompletedShortVideo.setRequestId(requestId);
                    addItem(inCompletedShortVideo);
                } else {
                    HotsoonModel hotSoonModel = new HotsoonModel();
                    hotSoonModel.setId(id);
                    hotSoonModel.setVideoUrl(videoUrl);

                    // Comment URL, count, favorite state and author are copied from an optional
                    // base-model extra onto the new model.
                    Serializable serializable = intent.getSerializableExtra("key_basemodel");
                    if (serializable instanceof HomeBaseModel) {
                        HomeBaseModel baseModel = (HomeBaseModel) serializable;
                        hotSoonModel.setCommentUrl(baseModel.getCommentUrl());
                        hotSoonModel.setCommentCnt(baseModel.getCommentCnt());
                        hotSoonModel.setFav(baseModel.isFav());
                        hotSoonModel.setFollowableRole(baseModel.getFollowableRole());
                    }

                    InCompletedShortVideo inCompletedShortVideo = new InCompletedShortVideo(hotSoonModel);
                    inCompletedShortVideo.setRequestId(requestId);
                    addItem(inCompletedShortVideo);
                    isFollowUserMode = false;
                }
                // A link item sets both paging ids to its own id.
                lastItemId = firstItemId = id;
            }
        }
    }

    private void showAdDislikeDialog(AdFeedModel adFeedModel) {
        // Only ads with ad info get the dialog; the three options are added in the order the click
        // switch expects.
        if (adFeedModel != null && adFeedModel.adInfoVO != null) {
            AdTracker2.bindOneTrackedItem(adFeedModel);
            AdModel adModel = adFeedModel.adInfoVO;
            Resources resources = getResources();
            List<ActionModel.Option> optionList = new ArrayList<>();
            ActionModel.Option option = new ActionModel.Option();
            option.text = resources.getString(R.string.ad_dislike_no_insterest);
            optionList.add(option);
            option = new ActionModel.Option();
            option.text = resources.getString(R.string.ad_dislike_to_much);
            optionList.add(option);
            option = new ActionModel.Option();
            option.text = resources.getString(R.string.ad_dislike_bad_content);
            optionList.add(option);
            // A one-element array lets the click listener write the flag that the dismiss listener
            // reads; closing without a choice is tracked as SKIP.
            final boolean[] reasonChosen = {false};
            DialogUtil.showAdDialog(getContext(), optionList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reasonChosen[0] = true;
                    HashMap<String, String> map = new HashMap<>();
                    // Indexes 0, 1 and 2 match the option order above; each tracks the reason and
                    // then dismisses.
                    switch (which) {
                        case 0:
                            AdTracker2.trackAdNegative(adModel, "不感兴趣");
                            map.put("reason", "NO_INTEREST");
                            AdTracker.track3(
                                    "DISLIKE",
                                    adModel, map);
                            dialog.dismiss();
                            break;
                        case 1:
                            AdTracker2.trackAdNegative(adModel, "过于频繁");
                            map.put("reason", "AD_TOO_MUCH");
                            AdTracker.track3(
                                    "DISLIKE",
                                    adModel, map);
                            dialog.dismiss();
                            break;
                        case 2:
                            AdTracker2.trackAdNegative(adModel, "内容质量差");
                            map.put("reason", "BAD_CONTENT");
                            AdTracker.track3(
                                    "DISLIKE",
                                    adModel, map);
                            dialog.dismiss();
                            break;
                    }
                }
            }).setOnDismissListener(dialog -> {
                if (reasonChosen[0]) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("reason", "SKIP");
                AdTracker.track3(
                        "DISLIKE",
                        adModel, map);
            });
        }
    }

    private void preloadVideos(int position) {
        // No preload while offline, or on mobile data before the mobile-data tip has been shown.
        NetworkUtil.NetWorkStatus networkStatus = NetworkUtil.getSavedNetWorkStatus();
        if (!networkStatus.isConnected()) {
            return;
        }
        if (!networkStatus.isWifiConnected() && !Settings.isVideoMobileTipShowed()) {
            return;
        }
        // Example: called with 5, it asks positions 5, 6 and 7, and only VideoPreloader view
        // objects preload.
        for (int i = 0; i < 3; i++) {
            BaseViewObject viewObject = adapter.getViewObject(position + i);
            LogUtil.v("ShortVideo", "ShortVideoFragment", "preload() called with: index = [" + position + "],i = [" + i + "], view object = " + viewObject);
            if (viewObject instanceof VideoPreloader) {
                ((VideoPreloader) viewObject).preload(preloadUtil);
            }
        }
    }

    protected void showDislikeDialog(HomeBaseModel model) {
        secondaryDialog = new DetailSecondaryDialog(getContext(), new DialogItemClickListener(), model);
        // Follow mode builds a custom list: always the irrelevant-post entry, plus a circle entry
        // and an author entry when allowed.
        if (isFollowUserMode) {
            ArrayList<DialogItemContent> list = new ArrayList<>();
            DialogItemContent contentItem = new DialogItemContent(getString(R.string.dialog_post_irrelevant)
                    , "itemQuality"
                    , getContext().getString(R.string.dialog_post_irrelevant));
            list.add(contentItem);
            if (model instanceof FollowUserModel) {
                FollowUserModel followUserModel = (FollowUserModel) model;
                if (followUserModel.getCircleModel() != null) {
                    // The circle shield entry is offered only for unfollowed circles and not when
                    // coming from the circle detail page.
                    if (!followUserModel.getCircleModel().isFollowed() && !TextUtils.equals("page_circle_detail", prePage)) {
                        contentItem = new DialogItemContent(String.format(getContext().getString(R.string.dialog_post_shield_circle), followUserModel.getCircleModel().getName())
                                , "subCategories"
                                , followUserModel.getCircleModel().getName());
                        list.add(contentItem);
                    }
                }
                if (model.getFollowableRole() != null && !TextUtils.equals("page_circle_detail", prePage)) {
                    contentItem = new DialogItemContent(String.format(getContext().getString(R.string.dialog_post_shield_user), model.getFollowableRole().getName())
                            , "source"
                            , model.getFollowableRole().getName());
                    list.add(contentItem);
                }
            }

            secondaryDialog.showInPost(list);
        } else if (model instanceof HotsoonModel && TextUtils.equals("快手", ((HotsoonModel) model).algSource)) {
            ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
            Intent intent = new Intent("com.qxr.feedaction_remove_item_data");
            intent.putExtra("remove_id", model.getId());
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().sendBroadcast(intent);
            }
        } else {
            secondaryDialog.show(DetailDialogModel.TYPE.dislike);
        }
    }

    private void showDialog(HomeBaseModel model, DetailDialogModel.TYPE type) {
        // Builds a new secondary dialog each time, replacing the field's earlier one.
        secondaryDialog = new DetailSecondaryDialog(getContext(), new DialogItemClickListener(), model);
        secondaryDialog.show(type);
    }

    @Override
    public void onProgressCommitted(int position, int duration) {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.setVideoProgress(position, duration);
        }
    }

    @Override
    public void onTrackingChanged(boolean isTracking) {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.onBarDragStatus(isTracking);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<BaseViewObject> views) {
        LogUtil.v("ShortVideo", "ShortVideoFragment", "onLoadMore() called with: views = [" + views + "]");
        Activity activity = getActivity();
        if (!isOutsideShortVideoActivity() && (activity == null || activity.isDestroyed())) {
            return;
        }
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (views != null && views.size() > 0) {
                adapter.addAll(views);
                // 当前位置的item，是否是最后一个
                boolean isNewVideoInserted = currentIndex == adapter.getDataListSize() - views.size() - 1;
                // 刷新后是否需要更新位置
                if (isNewVideoInserted && !ViewUtil.isViewShowTotally(layoutManager.findViewByPosition(currentIndex))
                        && isResumed()) {
                    layoutManager.scrollToPositionWithOffset(currentIndex + 1, 0);
                    onPageSelected(currentIndex + 1, false);
                }
                loadMoreHelper.setLoadMoreFinished(true);
            } else {
                // An empty or null result ends loading and marks that no more data exists.
                loadMoreHelper.setLoadMoreFinished(true);
                loadMoreHelper.setNoMoreData(true);
            }
        });
        assignItemPositions(views);
        preloadVideos(currentIndex + 1);
        // Rises on every success, even an empty one.
        requestNumber++;
    }

    @Override
    public String getOneTrackPath() {
        return "video_immersion";
    }

    /**
     * Footer for loading more, with its error text, progress text and spinner drawable set from
     * this fragment's resources.
     */
    private class LoadMoreFooterView extends FeedMoreRecyclerHelper.LoadMoreView {
        public LoadMoreFooterView(ViewGroup parent) {
            super(parent);
            errorTextView.setTextColor(ShortVideoFragment2.this.getContext().getColor(R.color.white60_no_dark));
            mTvProgress.setTextColor(ShortVideoFragment2.this.getContext().getColor(R.color.white30_no_dark));
            mProgressBar.setIndeterminateDrawable(ContextCompat.getDrawable(ShortVideoFragment2.this.getContext(), R.drawable.ic_load_more_anim_dark));
        }
    }

    /**
     * Maps each model class to its page type; the model-to-view hook then adds the fragment's
     * paging and path data.
     */
    private class ShortVideoViewObjectFactory implements ViewObjectFactory {
        private ViewObjectProvider viewObjectProvider = new ViewObjectProvider();

        public ShortVideoViewObjectFactory() {
            viewObjectProvider.registerViewObjectCreator(InCompletedShortVideo.class, (m, context, actionFactory, factory) -> {
                ShortVideoViewObject viewObject = null;
                // Incomplete videos make a page only for type 0; other types give null.
                if (m.getType() == 0) {
                    viewObject = new InCompletedHotSoonShortVideoViewObject(context, m, actionFactory, factory);
                    viewObject.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                }
                if (viewObject != null) {
                    viewObject.setLoopPlay(false);
                    viewObject.setCompletedNeedCover(false);
                }
                return viewObject;
            });
            viewObjectProvider.registerViewObjectCreator(HotsoonModel.class, (m, context, actionFactory, factory) -> {
                HotSoonShortVideoViewObject viewObject = new HotSoonShortVideoViewObject(context, m, actionFactory, factory);
                viewObject.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                // 视频结束时是否循环播放，视频详情页快速小视频不要
                viewObject.setLoopPlay(false);
                viewObject.setCompletedNeedCover(false);
                return viewObject;
            });
            viewObjectProvider.registerViewObjectCreator(ShortVideoItemPgcModel.class, (m, context, actionFactory, factory) -> {
                HotSoonShortVideoViewObject viewObject = new HotSoonShortVideoViewObject(context, m, actionFactory, factory);
                viewObject.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                // 视频结束时是否循环播放，视频详情页快速小视频不要
                viewObject.setLoopPlay(false);
                viewObject.setCompletedNeedCover(false);
                return viewObject;
            });
            viewObjectProvider.registerViewObjectCreator(DiversionVideoModel.class, (m, context, actionFactory, factory) -> {
                DiversionShortVideoViewObject viewObject = new DiversionShortVideoViewObject(context, m, actionFactory, factory);
                viewObject.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                // 视频结束时是否循环播放，视频详情页快速小视频不要
                viewObject.setLoopPlay(false);
                viewObject.setCompletedNeedCover(false);
                return viewObject;
            });
            viewObjectProvider.registerViewObjectCreator(TTLiveVerticalModel.class, (m, context, actionFactory, factory) -> {
                TTLiveViewViewObject viewObject = new TTLiveViewViewObject(context, m, actionFactory, factory);
                viewObject.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                return viewObject;
            });
            viewObjectProvider.registerViewObjectCreator(AdFeedModel.class, (m, context, actionFactory, factory) -> {
                MedLiveShortVideoViewObject viewObject = null;
                if (m != null) {
                    AdModel adInfoVO = m.adInfoVO;
                    if (adInfoVO != null) {
                        // Mediation 0 picks by template: two templates give a picture ad, four
                        // give a non-looping video ad, and others give null; mediation 1 picks a
                        // draw video or a live short-video ad from the ad object's type.
                        if (adInfoVO.mediation == 0) {
                            switch (adInfoVO.template) {
                                case "2.2":
                                case "2.5":
                                    return new BannerPicsAdViewObject(context, m, actionFactory, this);
                                case "2.7":
                                case "2.14":
                                case "2.25":
                                case "2.26":
                                    AbsVideoAdViewObject<ShortVideoAdViewObject.ViewHolder> videoAdViewObject = new ShortVideoAdViewObject(context, m, actionFactory, this);
                                    videoAdViewObject.setLoopAble(false);
                                    return videoAdViewObject;
                                default:
                                    return null;
                            }
                        } else if (adInfoVO.mediation == 1) {
                            if (adInfoVO.feedAd != null) {
                                if (adInfoVO.feedAd instanceof MMDrawAd) {
                                    return new MediationDrawVideoViewObject(context, m, actionFactory, factory);
                                } else if (adInfoVO.feedAd instanceof MMFeedAd) {
                                    viewObject = new MedLiveShortVideoViewObject(context, m, actionFactory, factory);
                                }
                            }
                        }
                    }
                }
                return viewObject;
            });
        }

        @Override
        public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionFactory) {
            ViewObject viewObject = viewObjectProvider.Model2ViewObject(model, context, actionFactory);
            if (viewObject instanceof ShortVideoViewObject) {
                ShortVideoViewObject shortVideoViewObject = (ShortVideoViewObject) viewObject;
                shortVideoViewObject.setFromPath(nhPath);
                shortVideoViewObject.setEntryFromStockId(firstItemId);
                shortVideoViewObject.setRequestNumber(requestNumber);
                shortVideoViewObject.setChannelName(channelName);
                if (model instanceof HotsoonModel) {
                    HotsoonModel m = (HotsoonModel) model;
                    if ("mini_video_rec_right".equals(m.viewType) && m.isFirstItem) {
                        shortVideoViewObject.setFromPath(fromPath);
                        shortVideoViewObject.setEntryFromStockId(entryFromStockId);
                    }
                }
            }
            return viewObject;
        }
    }

    /**
     * Minimal title-bar control for animators; the returned wrapper goes inert after the next
     * getTitleBarAnimator call.
     */
    public interface TitleBarAnimatable {
        float getAlpha();

        int getVisibility();

        void setAlpha(float alpha);

        void setVisibility(int visibility);
    }

    /**
     * Full-screen progress dialog that acts as the download task's callback; cancelling it through
     * the close button or back cancels the task.
     */
    private class VideoDownloadDialog extends Dialog implements DownloadTask.DownloadCallback {
        private CircleProgressView progressCircle;
        private TextView progressText;
        private TextView downloadInfoText;
        private ImageView closeButton;

        public VideoDownloadDialog(Context context) {
            super(context, R.style.Dialog_FullScreen);
            final View view = LayoutInflater.from(context).inflate(R.layout.video_download_progress_dialog, null);
            Resources resources = view.getResources();
            int height = resources.getDimensionPixelSize(R.dimen.dp_100);
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            getWindow().setGravity(Gravity.CENTER);
            setCancelable(true);

            progressText = view.findViewById(R.id.progress_text);
            closeButton = view.findViewById(R.id.close);
            closeButton.setOnClickListener(v -> cancel());
            progressCircle = view.findViewById(R.id.progress_volume);
            downloadInfoText = view.findViewById(R.id.download_info);
        }

        @Override
        public void onStart2() {
            progressCircle.setMax(100);
            progressCircle.setProgress(0f);
            progressCircle.setShowText(false);
            progressText.setText("0%");
            downloadInfoText.setText(downloadInfoText.getResources().getString(R.string.video_download_info, ""));
            show();
        }

        @Override
        public void onFailure() {
            // Failure is handled 100 ms later on the main thread; the dismiss is guarded because
            // the dialog may already be gone.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                ToastUtil.show(downloadInfoText.getContext(), R.string.tips_download_video_failed);
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }, 100);
        }

        @Override
        public void onPaused(int reason) {
            // Reason codes 1 and 3 show a tappable wait-for-Wi-Fi text that resumes the task; any
            // other reason shows a network wait text with no click action.
            if (reason == 1 || reason == 3) {
                downloadInfoText.setText(Html.fromHtml(downloadInfoText.getResources().getString(R.string.video_download_wait_for_wifi)));
                downloadInfoText.setOnClickListener(v -> {
                    if (downloadTask != null) {
                        downloadTask.resume();
                    }
                });
            } else {
                downloadInfoText.setText(R.string.video_download_wait_network);
                downloadInfoText.setOnClickListener(null);
            }
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes) {
            // Example: 5242880 of 20971520 bytes gives 25%; the info line shows the downloaded
            // size formatted for display.
            int progress = (int) ((float) downloadedBytes / totalBytes * 100);
            progressCircle.setMax(100);
            progressCircle.setProgress(progress);
            progressCircle.setShowText(false);
            progressText.setText("" + progress + "%");
            downloadInfoText.setOnClickListener(null);
            downloadInfoText.setText(downloadInfoText.getResources().getString(R.string.video_download_info, Formatter.formatFileSize(downloadInfoText.getContext(), downloadedBytes)));
        }

        @Override
        public void onSuccess(String filePath) {
            // Success dismisses and then shows a toast, 100 ms later on the main thread.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                try {
                    dismiss();
                } catch (Exception e) {
                }
                ToastUtil.show(downloadInfoText.getContext(), R.string.tips_download_video_success);
            }, 100);
        }
    }

    private class DialogItemClickListener implements CommonDialogVerticalView.OnClickListener {

        @Override
        public boolean onItemClick(DetailDialogModel.TYPE type, DialogItemContent content) {
            BaseViewObject viewObject = getCurrentView();
            HomeBaseModel data = null;
            if (viewObject != null && viewObject instanceof ShortVideoViewObject) {
                data = (HomeBaseModel) viewObject.getData();
            }
            if (data == null) {
                return false;
            }
            Intent intent = new Intent("com.qxr.feedaction_remove_item_data");
            intent.putExtra("remove_id", data.getId());
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().sendBroadcast(intent);
            }
            if (type == DetailDialogModel.TYPE.dislike) {
                ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
                if (!isFollowUserMode) {
                    OneTrackEvents.reportContentNotInteresting(data, content.visibleContent, content.value);
                }
            } else if (type == DetailDialogModel.TYPE.shield) {
                ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
                if (!isFollowUserMode) {
                    OneTrackEvents.reportContentNotInteresting(data, getString(R.string.dialog_shield_keyword_str) + "：" + content.visibleContent, content.value);
                }
            } else if (type == DetailDialogModel.TYPE.report) {
                if (!isFollowUserMode) {
                    OneTrackEvents.reportContentReport(data, content.visibleContent, content.value);
                }
                ToastUtil.show(getContext(), R.string.dialog_complaint_success);
            }
            return true;
        }
    }

    private class DetailDialogClickListener implements CommonDialogView.OnClickListener {

        @Override
        public boolean onItemClick(DetailDialogModel clickModel) {
            // Maps menu entries to actions on the current item; unknown types return false.
            switch (clickModel.getType()) {
                case fav:
                    favorAction2(getCurrentData());
                    return true;

                case downLoad:
                    checkStoragePermissionAndDownload(getCurrentView());
                    return true;

                case dislike:
                    showDislikeDialog(getCurrentData());
                    return true;
                case report:
                    showReportDialog(getCurrentData());
                    return true;
                case playModel:
                    DetailDialog.onClickPlayModel(getContext());
                    return true;
            }
            return false;
        }
    }
}
