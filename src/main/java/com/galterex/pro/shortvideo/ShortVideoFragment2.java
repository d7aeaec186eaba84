/*
 * Shows a vertical, page-by-page feed of short videos, live items and ads, built from what the
 * host activity's intent carries and extended by load-more requests. parseIntent turns the intent
 * into raw models in dataList. loadData then converts them off the main thread into view objects
 * through ViewObjectFactoryImpl and the presenter. The ViewPagerLayoutManager callbacks
 * onPageSelected and onPageRelease move currentIndex, start the newly selected player and stop the
 * released one. A page timer and a video timer are stopped and reported as duration events on each
 * page change and, after a short delay, on pause. Orientation listening on the current item stays
 * on only while no menu, secondary dialog, comment panel or input is open, and local broadcasts
 * can pause playback, open the menu or close comments from outside.
 */
package com.galterex.pro.shortvideo;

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
import com.miui.home.feed.model.bean.video.ShortMiniVideoModel;
import com.miui.home.feed.ui.listcomponets.ad.AbsVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BannerPicsAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MediationDrawVideoViewObject;
import com.miui.home.feed.ui.listcomponets.ad.ShortVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ttlive.TTLiveViewViewObject;
import com.miui.home.feed.ui.listcomponets.video.DiversionShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.InCompletedHotSoonShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.ShortMiniVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.ShortVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoSaveManager;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.business.model.bean.InCompletedShortVideo;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.business.model.task.PageTaskTimer;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.business.ui.details.BundleProvider;
import com.miui.newhome.business.ui.video.ShortVideoProgressBar;
import com.miui.newhome.business.ui.video.VideoPlayer;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.business.ui.video.multiple.MultipleVideoActivity;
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
import com.galterex.pro.download.DownloadTask;
import com.galterex.pro.feed3.AssistantVideoPresenter;
import com.galterex.pro.feed3.BaseFeedPresenter;
import com.galterex.pro.feedview.VideoUrlResolver;
import android.text.format.Formatter;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the presenter's view, the pager's listener, the load-more source, the image
 * picker host, the bundle and path provider for tracking, a screen-state listener and the seek
 * bar's listener. Most of its public methods are therefore callbacks driven by those collaborators
 * rather than entry points called directly.
 */
public class ShortVideoFragment2 extends Fragment implements BaseFeedPresenter.View2, NewsStatusManager.INewsStatusChangeListener, ViewPagerLayoutManager.OnViewPagerListener, FeedMoreRecyclerHelper.ILoadMoreInterface, IImagePicker, BundleProvider, IPath, IModule, ScreenStateManager.ScreenListener, ShortVideoProgressBar.ProgressChangeListener {

    /**
     * True when the feed holds circle posts, which are FollowUserModel items wrapped as
     * InCompletedShortVideo. It switches getBundle to a user id, changes the dislike dialog
     * entries, hides favourite in the menu and suppresses several tracking calls.
     */
    private boolean isCircleMode = false;
    private String recommendType = "";
    /**
     * Id of the first non-null parsed item, or the deep-link id when the URI carries one;
     * Model2ViewObject passes it to video view objects as their entry stock id.
     */
    private String firstId = "";
    private int pendingAction = 0;//1: image picking, 2: video download
    /**
     * Built once by the tt_live_remove handler and reused for later posts; onStop removes it so a
     * queued reselection cannot run after the fragment has stopped.
     */
    private Runnable pendingPageRunnable;
    /**
     * Adapter positions of the previously and currently selected pages. getPreView, getCurrentView
     * and getNextView read them; they change in onPageSelected, parseIntent and the pending page
     * runnable.
     */
    private int prevIndex = 0;
    private int currentIndex = 0;
    /**
     * Counter sent with each load-more request. loadData resets it to 1 and each onLoadMoreSuccess
     * adds one, so the first load-more sends 1 and the next sends 2.
     */
    protected int requestNumber = 1;
    private ViewPagerLayoutManager layoutManager;
    protected FeedMoreRecyclerHelper loadMoreHelper;
    protected CommonRecyclerViewAdapter adapter;
    protected AssistantVideoPresenter presenter;
    /**
     * Raw models from the intent, filled by parseIntent through addModel and converted once in
     * loadData; pages from load-more go straight into the adapter and are not appended here.
     */
    protected ArrayList<Object> dataList;
    protected RecyclerView recyclerView;
    protected View titleBar;
    private ViewGroup rootView;
    private View menuView;
    private RCRelativeLayout rcLayout;
    private TextView inputTextView;
    private FrameLayout commentsContainer;
    private ShortVideoProgressBar progressBar;
    private String path;
    private String pagePath;
    private boolean loadByAuthor = false;
    /**
     * Delayed reporting job scheduled by pauseAndRelease. onResumePlay and onScreenOff remove it,
     * so resuming within its 1500 ms delay cancels those reports.
     */
    Runnable backgroundTask;
    DetailSecondaryDialog secondaryDialog;
    private DownloadTask downloadTask;
    protected int startPosition;
    private String contentType;
    private String fromPath;
    private String entryFromStockId;
    private String channelName;
    private boolean isLikeChanged;
    /**
     * Id of the first model added to dataList; addModel stamps it on later models and
     * assignPositions stamps it on every loaded item.
     */
    protected String itemRootId;
    private TaskTimerListener actionTask;
    /**
     * Set when the current video signals it has played to the end and actionTask was paused. It
     * stops pauseAndRelease from pausing the task again and makes the next page change restart the
     * task.
     */
    private boolean playOverFlag;
    protected ExposureScrollListener scrollHelper;
    /**
     * Id of the last parsed item, sent as the cursor by loadMore.
     */
    private String lastId = "";
    private boolean isVideoPlaying;
    private String preModule;
    private DownloadProgressDialog downloadDialog;
    /**
     * Player cached by playCurrentItem and replayCurrentVideo; playRunnable restarts it after a
     * resume, and onStop pauses only when it has been set.
     */
    private VideoPlayer currentVideoHolder;
    private Timer pageTimer;
    private Timer videoTimer;
    private ImagePIckerDelegate imagePicker;
    private ActionReceiver actionReceiver = new ActionReceiver();
    /**
     * These three flags, together with a non-empty comments container, block orientation
     * listening: onResume and replayCurrentVideo enable it only when all of them are false and no
     * comment view is attached.
     */
    private boolean secondaryDialogShowing = false;
    private boolean dialogShowing = false;
    private boolean inputClicked = false;
    private String defaultInputHint = "";

    /**
     * Several paths report or scroll differently depending on whether the host is
     * MultipleVideoActivity; this checks the attached context for that.
     */
    protected boolean isNotMultipleActivity() {
        return !(getContext() instanceof MultipleVideoActivity);
    }

    protected boolean isNotMultipleVideo(Context context) {
        return !(context instanceof MultipleVideoActivity);
    }

    protected boolean isFragmentHidden() {
        return isHidden();
    }

    /**
     * Used by the author avatar and name taps: the activity gets the new page state and opens its
     * second page, and both timers are paused because this page is leaving the foreground.
     */
    protected void setActivityPlayState(int playState) {
        Activity activity = getActivity();
        if (activity instanceof MultipleVideoActivity) {
            MultipleVideoActivity multipleActivity = (MultipleVideoActivity) activity;
            multipleActivity.setPageState(playState);
            multipleActivity.showSecondPage();
            pausePageTimer();
            pauseVideoTimer();
        }
    }

    /**
     * Posted with a 200 ms delay by onResumePlay and removed in onPause and onStop; it returns
     * early when the activity is null or destroyed, so a late post does not start a player for a
     * dead screen.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (currentVideoHolder != null) {
                currentVideoHolder.play();
            }
        }
    };

    @Override
    public void onScrolled() {

    }

    /**
     * State 0 shows the seek bar and state 1 hides it; any other value leaves its visibility as it
     * was.
     */
    @Override
    public void onScrolled(int state) {
        if (state != 0) {
            if (state == 1) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seeks the visible player when the user commits a drag on the seek bar; nothing happens when
     * the current page has no player on screen.
     */
    @Override
    public void onProgressCommitted(int progress, int maxProgress) {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.setVideoProgress(progress, maxProgress);
        }
    }

    /**
     * Lets the player know a drag on the bar started or ended; the scroll-to-next handler also
     * checks progressBar.isTracking so an auto-advance is turned into a replay during a drag.
     */
    @Override
    public void onTrackingChanged(boolean isTracking) {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.onBarDragStatus(isTracking);
        }
    }

    /**
     * Load-more footer recoloured for the dark full-screen background. It reads the fragment's
     * context in its constructor, so it must be built while the fragment is attached, as initView
     * does.
     */
    private class ProgressLoadMoreView extends FeedMoreRecyclerHelper.LoadMoreView {

        public ProgressLoadMoreView(ViewGroup viewGroup) {
            super(viewGroup);
            errorTextView.setTextColor(ShortVideoFragment2.this.getContext().getColor(R.color.white60_no_dark));
            mTvProgress.setTextColor(ShortVideoFragment2.this.getContext().getColor(R.color.white30_no_dark));
            mProgressBar.setIndeterminateDrawable(ContextCompat.getDrawable(ShortVideoFragment2.this.getContext(), R.drawable.ic_load_more_anim_dark));
        }

    }

    /**
     * Wall-clock time when the screen went off, or -1 while it is on; pauseAndRelease schedules
     * its delayed reports only while this is negative.
     */
    long screenOffTime = -1;

    /**
     * onPause is posted rather than called, so when it runs screenOffTime is already set and
     * pauseAndRelease schedules no reports; any report job already pending is removed here as
     * well.
     */
    @Override
    public void onScreenOff() {
        ThreadDispatcher.getInstance().postToMainThread(this::onPause);
        screenOffTime = System.currentTimeMillis();
        if (adapter != null) {
            adapter.onScreenOff();
        }

        ThreadDispatcher.getInstance().removeRunnable(backgroundTask);
    }

    @Override
    public void onScreenOn() {
        screenOffTime = -1;
        if (adapter != null) {
            adapter.onScreenOn();
        }
    }

    /**
     * Playback resumes when the fragment is resumed, or when ignorePause kept it playing behind a
     * share dialog.
     */
    @Override
    public void onScreentPresent() {
        if (adapter != null) {
            adapter.onScreenPresent();
        }
        //如果此时页面是显示状态则恢复播放
        if (isResumed() || ignorePause) {
            ThreadDispatcher.getInstance().postToMainThread(this::onResumePlay);
        }
    }

    /**
     * Prefetches the video of the page at prevIndex; onPageRelease calls this after stopping a
     * page, and anything other than a HomeVideoModel is skipped.
     */
    private void prefetchPreviousVideo() {
        BaseViewObject viewObject = getPreView();
        if (viewObject == null || !(viewObject.getData() instanceof HomeVideoModel)) {
            return;
        }
        VideoUrlResolver.getInstance(getContext()).prefetchVideo(((HomeVideoModel) viewObject.getData()));
    }

    protected int itemPosition = 0;
    protected int adPosition = 0;

    /**
     * itemPosition counts only content items, while adPosition counts every HomeBaseModel item.
     * For a page of video, ad, video starting from 0, the videos get positions 0 and 1, the ad
     * gets feed position 1, and the counters end at 2 and 3.
     */
    protected void assignPositions(List<BaseViewObject> dataList) {
        for (BaseViewObject viewObject : dataList) {
            if (viewObject.getData() instanceof HomeBaseModel) {
                HomeBaseModel model = (HomeBaseModel) viewObject.getData();
                model.setItemRootId(itemRootId);
                if (!(viewObject instanceof BaseAdViewObject) && !(viewObject instanceof MediationDrawVideoViewObject) &&
                        !(viewObject instanceof BaseMediationAdViewObject)) {
                    model.setItemPosition(itemPosition++);
                }
                if (model instanceof AdFeedModel) {
                    AdModel adModel = ((AdFeedModel) model).adInfoVO;
                    if (adModel != null) {
                        adModel.setAdFeedPosition(adPosition);
                    }
                }
                adPosition++;
            }
        }
    }

    /**
     * Turns off orientation listening on the pages before and after the current one; called before
     * scrolls so a neighbour coming into view does not react to rotation during the move.
     */
    private void disableAdjacentOrientation() {
        BaseViewObject pre = getPreView();
        BaseViewObject next = getNextView();

        if (pre instanceof ShortVideoViewObject) {
            ((ShortVideoViewObject) pre).setOrientationEventListenerEnable(false);
        }
        if (next instanceof ShortVideoViewObject) {
            ((ShortVideoViewObject) next).setOrientationEventListenerEnable(false);
        }
    }

    /**
     * For native mini-video pages inside MultipleVideoActivity, asks the activity to refresh and
     * locks its own scrolling; updateActivityStatusBar is the counterpart that unlocks scrolling
     * for other page types.
     */
    private void markNeedsRefresh() {
        if (getActivity() instanceof MultipleVideoActivity) {
            MultipleVideoActivity multipleVideoActivity = (MultipleVideoActivity) getActivity();
            multipleVideoActivity.markNeedsRefresh();
            multipleVideoActivity.setScrollEnabled(false);
        }
    }

    private void updateActivityStatusBar() {
        if (getActivity() instanceof MultipleVideoActivity) {
            MultipleVideoActivity multipleVideoActivity = (MultipleVideoActivity) getActivity();
            multipleVideoActivity.setScrollEnabled(true);
        }
    }

    /**
     * True only outside MultipleVideoActivity, when the home container is hidden or this fragment
     * is hidden; onPause and onResume then leave playback untouched.
     */
    private boolean isHiddenInHome() {
        return isNotMultipleActivity() && (NewHomeInnerView.getNewHomeState() == NewHomeState.HIDE || isFragmentHidden());
    }

    /**
     * Sends the o2o view event of the current item with the page stay duration so far.
     */
    private void reportO2oView() {
        BaseViewObject viewObject = getCurrentView();
        if (viewObject != null && viewObject instanceof ShortVideoViewObject) {
            ShortVideoViewObject.ViewHolder viewHolder = ((ShortVideoViewObject) viewObject).getViewHolder();
            if (viewHolder != null) {
                // The running page timer is paused and started again before its duration is read,
                // so it keeps running for the same page after the report.
                if (pageTimer != null && pageTimer.isRunning()) {
                    pageTimer.pauseTimer();
                    pageTimer.startTimer();
                }
                viewHolder.o2oView(pageTimer.getDuration());
            }
        }
    }

    /**
     * A video-over event is sent only outside circle mode, after the user has clicked play or
     * pause, when the item has data and the video timer has counted time. item_percent is capped
     * at 100, and the clicked flag is cleared so the same interaction is not reported twice.
     */
    private void reportVideoOver() {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null && videoPlayer instanceof ShortVideoViewObject.ViewHolder) {
            ShortVideoViewObject.ViewHolder holder = (ShortVideoViewObject.ViewHolder) videoPlayer;
            ShortVideoController shortVideoController = holder.shortVideoController;
            ShortVideoViewObject bindViewObject = holder.bindViewObject;
            if (shortVideoController != null && bindViewObject != null && !isCircleMode
                    && shortVideoController.isHasClickedPlayOrPause() && bindViewObject.getmData() != null
                    && videoTimer.getDuration() > 0L) {
                Map<String, Object> paramMap = new HashMap<>(6);
                paramMap.put("item_from_position", bindViewObject.getmData().getItemFromPosition());
                paramMap.put("item_auto_play", true);
                paramMap.put("item_video_length", shortVideoController.getVideoDuration());
                paramMap.put("item_percent", Math.min(shortVideoController.getMaxPercent(), 100L));
                if (videoTimer != null) {
                    paramMap.put("duration", videoTimer.getDuration());
                }
                paramMap.put("play_location", "detail");
                OneTrackEvents.reportEvent("content_item_video_over", bindViewObject.getmData(), paramMap);
                holder.o2oVideoOver();
                shortVideoController.setHasClickedPlayOrPause(false);
            }
        }
    }

    /**
     * Refreshes the cached holder and restarts the current video. Orientation listening is
     * re-enabled only when no menu, secondary dialog, comment or input is open; otherwise it is
     * switched off.
     */
    private void replayCurrentVideo() {
        currentVideoHolder = getCurrentVideo();
        if (currentVideoHolder != null) {
            currentVideoHolder.repeatPlay();
            if (!dialogShowing && !secondaryDialogShowing
                    && (commentsContainer == null || commentsContainer.getChildCount() == 0) && !inputClicked) {
                updateOrientationListener(true);
            } else {
                updateOrientationListener(false);
            }
        }
    }

    /**
     * Creates the page timer on first use and starts it only if it is not already running, so
     * onStart can call this on every return to the foreground.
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
     * Same lazy creation as the page timer; this one counts playing time and is paused by the
     * play, pause and progress handlers for ads or paused video.
     */
    private void startVideoTimer() {
        if (videoTimer == null) {
            videoTimer = new Timer("shortVideoFragment_video");
        }
        if (!videoTimer.isRunning()) {
            videoTimer.startTimer();
        }
    }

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
     * Orientation listening and a pending play are cancelled first. The rest is skipped when the
     * fragment is hidden inside home or a share dialog set ignorePause, in which case the video
     * keeps playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateOrientationListener(false);
        ThreadDispatcher.getInstance().removeRunnable(playRunnable);
        if (isHiddenInHome() || ignorePause) {
            return;
        }
        pauseCurrentItem();
        pauseAndRelease();
    }

    /**
     * Stops exposure tracking and the page timer at once, but defers the video-over, o2o and
     * duration reports by 1500 ms on a background thread. The context is captured now because
     * getContext can be null once the fragment detaches. While the screen is off, no reports are
     * scheduled.
     */
    public void pauseAndRelease() {
        if (!playOverFlag) {
            if (actionTask != null) {
                actionTask.onPause();
            }
        }
        scrollHelper.stopExposing();
        pausePageTimer();
        Context context = getContext();
        if (screenOffTime < 0) {
            backgroundTask = ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    reportVideoOver();
                    reportO2oView();
                    reportPageDuration(false, context);
                    reportVideoDuration(false, context);
                }
            }, 1500L);
        }
    }

    /**
     * pendingAction decides who gets the result: 1 forwards it to the image picker, while any
     * other value treats a granted storage write request as the go-ahead for the download that
     * startDownload deferred.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pendingAction == 1) {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (RuntimePermissionsUtil.isRequestStorageWritePermissionSuccessful(requestCode, permissions, grantResults)) {
            downloadVideo(getCurrentView());
        }
    }

    /**
     * The image picker sees every result first; the request code 1638 check only adds a success
     * toast for an OK result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1638 && resultCode == Activity.RESULT_OK) {
            ToastUtil.show(getContext(), R.string.circle_send_success);
        }
    }

    /**
     * Marks the next permission result as the picker's. imagePicker exists only when attached to
     * MultipleVideoActivity, so elsewhere the call does nothing.
     */
    @Override
    public void pickImage(ImageHandler handler, int count) {
        pendingAction = 1;
        if (imagePicker != null) {
            imagePicker.pickImage(handler, count);
        }
    }

    /**
     * ignorePause is cleared on every resume, so a share dialog keeps playback alive only across
     * the one pause it caused.
     */
    @Override
    public void onResume() {
        super.onResume();
        ignorePause = false;
        if (dialogShowing || secondaryDialogShowing || (commentsContainer != null && commentsContainer.getChildCount() != 0) || inputClicked) {
            updateOrientationListener(false);
        } else {
            updateOrientationListener(true);
        }

        if (isHiddenInHome()) {
            return;
        }
        onResumePlay();
    }

    /**
     * Both timers start whenever the fragment becomes visible; onPageSelected relies on them
     * existing when it restarts them.
     */
    @Override
    public void onStart() {
        super.onStart();
        startPageTimer();
        startVideoTimer();
    }

    /**
     * Removes both delayed runnables so neither fires while stopped, and pauses the current item
     * only if a player was ever cached.
     */
    @Override
    public void onStop() {
        super.onStop();
        ThreadDispatcher.getInstance().removeRunnable(playRunnable);
        ThreadDispatcher.getInstance().removeRunnable(pendingPageRunnable);
        if (currentVideoHolder != null) {
            pauseCurrentItem();
        }
    }

    /**
     * Maps each model class to the view object that renders it, then stamps this page's tracking
     * context on every video view object in Model2ViewObject; a creator that returns null gives
     * that model no page.
     */
    private class ViewObjectFactoryImpl implements ViewObjectFactory {

        private ViewObjectProvider viewObjectProvider = new ViewObjectProvider();

        ViewObjectFactoryImpl() {
            // Only type 0 gets a view object, an incomplete mini-video page; every other type
            // returns null. Loop play and the completion cover are switched off, as for the other
            // video types below.
            viewObjectProvider.registerViewObjectCreator(InCompletedShortVideo.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        ShortVideoViewObject result = null;
                        if (data.getType() == 0) {
                            result = new InCompletedHotSoonShortVideoViewObject(
                                    context, data, viewObject, actionDelegateFactory);
                            result.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                        }
                        if (result != null) {
                            result.setLoopPlay(false);
                            result.setCompletedNeedCover(false);
                        }
                        return result;
                    });
            viewObjectProvider.registerViewObjectCreator(ShortMiniVideoModel.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        ShortMiniVideoViewObject result = new ShortMiniVideoViewObject(
                                context, data, viewObject, actionDelegateFactory);
                        result.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                        result.setLoopPlay(false);
                        result.setCompletedNeedCover(false);
                        return result;
                    });
            viewObjectProvider.registerViewObjectCreator(HotsoonModel.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        ShortMiniVideoViewObject result = new ShortMiniVideoViewObject(
                                context, data, viewObject, actionDelegateFactory);
                        result.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                        result.setLoopPlay(false);
                        result.setCompletedNeedCover(false);
                        return result;
                    });
            viewObjectProvider.registerViewObjectCreator(ShortVideoItemPgcModel.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        ShortMiniVideoViewObject result = new ShortMiniVideoViewObject(
                                context, data, viewObject, actionDelegateFactory);
                        result.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                        result.setLoopPlay(false);
                        result.setCompletedNeedCover(false);
                        return result;
                    });
            viewObjectProvider.registerViewObjectCreator(DiversionVideoModel.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        DiversionShortVideoViewObject result = new DiversionShortVideoViewObject(
                                context, data, viewObject, actionDelegateFactory);
                        result.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                        result.setLoopPlay(false);
                        result.setCompletedNeedCover(false);
                        return result;
                    });
            viewObjectProvider.registerViewObjectCreator(TTLiveVerticalModel.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        TTLiveViewViewObject result = new TTLiveViewViewObject(
                                context, data, viewObject, actionDelegateFactory);
                        result.addExtraValue("nh_path", "mcc-detail-minivideo-immersive");
                        return result;
                    });
            // Ads without mediation pick a layout by template: 2.2 and 2.5 give a picture banner;
            // 2.7, 2.14, 2.25 and 2.26 give a non-looping video ad; any other template gives none.
            // Mediation 1 also needs a loaded feedAd. Any other case, a null model or a missing
            // adInfoVO returns null.
            viewObjectProvider.registerViewObjectCreator(AdFeedModel.class,
                    (data, context, viewObject, actionDelegateFactory) -> {
                        if (data != null) {
                            AdModel adInfoVO = data.adInfoVO;
                            if (adInfoVO != null) {
                                if (adInfoVO.mediation == 0) {
                                    switch (adInfoVO.template) {
                                        case "2.2":
                                        case "2.5":
                                            return new BannerPicsAdViewObject(context, data, viewObject, this);
                                        case "2.7":
                                        case "2.14":
                                        case "2.25":
                                        case "2.26":
                                            AbsVideoAdViewObject<ShortVideoAdViewObject.ViewHolder> adViewObject = new ShortVideoAdViewObject(context, data, viewObject, this);
                                            adViewObject.setLoopAble(false);
                                            return adViewObject;
                                        default:
                                            return null;
                                    }
                                } else if (adInfoVO.mediation == 1 && adInfoVO.feedAd != null) {
                                    return new MediationDrawVideoViewObject(context, data, viewObject, actionDelegateFactory);
                                }
                            }
                        }
                        return null;
                    });
        }

        /**
         * Video view objects get this page's path, the first item's id as entry stock id, the
         * current request number and the channel. A HotsoonModel of view type mini_video_rec_right
         * that is the first item gets the fromPath and entryFromStockId from the intent instead.
         */
        @Override
        public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
            ViewObject viewObject = viewObjectProvider.Model2ViewObject(model, context, actionDelegateFactory);
            if (viewObject instanceof ShortVideoViewObject) {
                ShortVideoViewObject videoViewObject = (ShortVideoViewObject) viewObject;
                videoViewObject.setFromPath(pagePath);
                videoViewObject.setEntryFromStockId(firstId);
                videoViewObject.setRequestNumber(requestNumber);
                videoViewObject.setChannelName(channelName);
                if (model instanceof HotsoonModel) {
                    HotsoonModel hotsoonModel = (HotsoonModel) model;
                    if ("mini_video_rec_right".equals(hotsoonModel.viewType)) {
                        if (hotsoonModel.isFirstItem) {
                            videoViewObject.setFromPath(fromPath);
                            videoViewObject.setEntryFromStockId(entryFromStockId);
                        }
                    }
                }
            }
            return viewObject;
        }
    }

    /**
     * Both pre-page getters read from MultipleVideoActivity and return null in any other host.
     */
    @Override
    public String getPreModule() {
        if (getActivity() instanceof MultipleVideoActivity) {
            return ((MultipleVideoActivity) getActivity()).getPreModule();
        }
        return null;
    }

    @Override
    public String getPreOneTrackPath() {
        if (getActivity() instanceof MultipleVideoActivity) {
            return ((MultipleVideoActivity) getActivity()).getPreOneTrackPath();
        }
        return null;
    }

    @Override
    public String getItemRootType() {
        return "video";
    }

    /**
     * The intent path describes only the entry item. Once the user leaves position 0, or when no
     * path was given, the fixed immersive path is returned.
     */
    @Override
    public String getPath() {
        if (currentIndex != 0 || TextUtils.isEmpty(path)) {
            return "mccImmersive-immersive_hotsoon_video";
        }
        return path;
    }

    @Override
    public String getOneTrackPath() {
        return "video_minivideo_immersion";
    }

    /**
     * In circle mode only key_user_id is set, taken from the current item's author or left as an
     * empty string. Otherwise key_doc_id is always present, empty when there is no current item,
     * and author name and avatar are added when the item has an author.
     */
    @Override
    public Bundle getBundle() {
        HomeBaseModel model = getCurrentData();
        Bundle bundle = new Bundle();
        String docId = "";
        if (isCircleMode) {
            bundle.putString("key_user_id",
                    model != null && model.getFollowableRole() != null ? model.getFollowableRole().getId() : docId);
        } else {
            if (model != null) {
                docId = model.getId();
                FollowAbleModel followAbleModel = model.getFollowableRole();
                if (followAbleModel != null) {
                    bundle.putString("key_author_name", followAbleModel.getName());
                    bundle.putString("key_author_avatar", followAbleModel.getAvatar());
                }
            }
            bundle.putString("key_doc_id", docId);
        }
        return bundle;
    }

    /**
     * Order matters: initData fills dataList, initView builds the adapter, initPresenter builds
     * the presenter loadData needs, and loadData converts and shows the list. The receiver
     * registered here is unregistered in onDestroy.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
        initPresenter();
        loadData();
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.qxr.feedaction_pause_share_video");
            intentFilter.addAction("com.qxr.feedaction_resume_share_video");
            intentFilter.addAction("com.qxr.feedaction_controller_menu_click");
            intentFilter.addAction("com.qxr.feedaction_short_video_comment_dismiss");
            intentFilter.addAction("com.qxr.feedaction_short_video_screem_tv_status");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, intentFilter);
        }
        actionTask = new PageTaskTimer(getContext(), "hotsoon_video");
    }

    /**
     * Inside MultipleVideoActivity the fragment becomes the activity's parent callback, which
     * onDestroy clears, and gets an image picker. The screen listener added here is removed in
     * onDetach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MultipleVideoActivity) {
            ((MultipleVideoActivity) context).setParentCallback(this);
            imagePicker = new ImagePIckerDelegate((Activity) context);
        }
        ScreenStateManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ScreenStateManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_short_video, container, false);
    }

    /**
     * Builds dataList from up to three sources: the serialized list extra, the saved video list
     * for single-video entry, and a deep-link URI. A URI with both id and videoUrl appends one
     * more item and overrides firstId, lastId and recommendType.
     */
    protected void parseIntent(Intent intent) {
        preModule = intent.getStringExtra("pre_page");
        dataList = new ArrayList<>();
        path = intent.getStringExtra("path");
        pagePath = path;

        contentType = intent.getStringExtra("key_content_type");
        fromPath = intent.getStringExtra("fromPath");
        entryFromStockId = intent.getStringExtra("entryFromStockId");
        List incomingList = (ArrayList) intent.getSerializableExtra("key_data_list");
        // For single-video entry whose list starts with a HotsoonModel, the passed list is
        // replaced by the saved videos. The saved index becomes both startPosition and
        // currentIndex, so paging starts on the chosen video.
        if (TextUtils.equals(contentType, MultipleVideoActivity.Type.SINGLE_VIDEO.toString())
                && incomingList != null && incomingList.size() > 0 && incomingList.get(0) instanceof HotsoonModel) {
            incomingList = VideoSaveManager.getInstance().getVideos();
            startPosition = VideoSaveManager.getInstance().getCurrentIndex();
            prevIndex = currentIndex;
            currentIndex = startPosition;
        }

        if (incomingList != null && !incomingList.isEmpty()) {
            recommendType = ((HomeBaseModel) incomingList.get(0)).getRecommendType();
            for (HomeBaseModel model : (List<HomeBaseModel>) incomingList) {
                if (model == null) {
                    continue;
                }
                // Circle posts are wrapped as InCompletedShortVideo. The flag is reassigned on
                // every item, so in a mixed list the last item decides it.
                if (model instanceof FollowUserModel) {
                    addModel(new InCompletedShortVideo(model));
                    isCircleMode = true;
                } else {
                    addModel(model);
                    isCircleMode = false;
                }
                lastId = model.getId();
                recommendType = model.getRecommendType();
                if (TextUtils.isEmpty(firstId)) {
                    firstId = lastId;
                }
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            String url = uri.getQueryParameter("videoUrl");
            String type = uri.getQueryParameter("type");
            String authorId = uri.getQueryParameter("authorId");
            String recommend = uri.getQueryParameter("recommendType");
            String requestId = uri.getQueryParameter("requestId");
            // The URI path is used only when the intent carried none.
            if (TextUtils.isEmpty(path)) {
                path = uri.getQueryParameter("path");
                pagePath = path;
            }
            // A circle link builds a bare FollowUserModel with only id, video url and author id.
            // Any other type builds a HotsoonModel and, when a key_basemodel extra is present,
            // copies comments, favourite, author, tracking, position, feedback and, for video
            // models, the dimensions from it.
            if (id != null && url != null) {
                if ("circle".equals(type)) {
                    FollowUserModel model = new FollowUserModel();
                    CircleVideo circleVideo = new CircleVideo();
                    circleVideo.url = url;
                    model.setId(id);
                    model.videoInfo = circleVideo;

                    FollowAbleModel followAbleModel = new FollowAbleModel();
                    followAbleModel.setId(authorId);
                    model.setFollowableRole(followAbleModel);
                    isCircleMode = true;
                    InCompletedShortVideo inCompletedShortVideo = new InCompletedShortVideo(model);
                    inCompletedShortVideo.setRequestId(requestId);
                    addModel(inCompletedShortVideo);
                } else {
                    HotsoonModel model = new HotsoonModel();
                    model.setId(id);
                    model.setVideoUrl(url);
                    Serializable subModel = intent.getSerializableExtra("key_basemodel");
                    if (subModel instanceof HomeBaseModel) {
                        HomeBaseModel baseModel = (HomeBaseModel) subModel;
                        model.setCommentUrl(baseModel.getCommentUrl());
                        model.setCommentCnt(baseModel.getCommentCnt());
                        model.setFav(baseModel.isFav());
                        model.setFollowableRole(baseModel.getFollowableRole());
                        model.setRecommendType(baseModel.getRecommendType());
                        model.setOneTrackedItemVO(baseModel.getOneTrackedItemVO());
                        model.setItemPosition(baseModel.getItemPosition());
                        model.setFeedbackV2(baseModel.getFeedbackV2());
                        if (subModel instanceof HomeVideoModel) {
                            HomeVideoModel videoModel = (HomeVideoModel) subModel;
                            model.videoWidth = videoModel.videoWidth;
                            model.videoHeight = videoModel.videoHeight;
                        }
                    }
                    InCompletedShortVideo inCompletedShortVideo = new InCompletedShortVideo(model);
                    inCompletedShortVideo.setRequestId(requestId);
                    addModel(inCompletedShortVideo);
                    isCircleMode = false;
                }

                firstId = id;
                lastId = id;
                recommendType = recommend;
            }
        }

    }

    /**
     * The first model added defines itemRootId, taken from the wrapped source when it is an
     * InCompletedShortVideo. Only later models are stamped with it, and the first is left as it
     * came: adding A then B sets itemRootId to A's id and writes it into B.
     */
    private void addModel(Object model) {
        if (dataList.isEmpty()) {
            if (model instanceof InCompletedShortVideo && ((InCompletedShortVideo) model).getSourceData() != null) {
                itemRootId = ((InCompletedShortVideo) model).getSourceData().getId();
            } else if (model instanceof HomeBaseModel) {
                itemRootId = ((HomeBaseModel) model).getId();
            }
        }
        if (!TextUtils.isEmpty(itemRootId) && dataList.size() > 0) {
            if (model instanceof InCompletedShortVideo && ((InCompletedShortVideo) model).getSourceData() != null) {
                ((InCompletedShortVideo) model).getSourceData().setItemRootId(itemRootId);
            } else if (model instanceof HomeBaseModel) {
                ((HomeBaseModel) model).setItemRootId(itemRootId);
            }
        }
        dataList.add(model);
    }

    /**
     * Unregisters the receiver, clears the activity callback, releases the visible player and the
     * seek bar, and drops the status listener. If a like was toggled, the current item's counts
     * are broadcast once through NewsStatusManager. Finally the saved video list that parseIntent
     * reads is cleared.
     */
    @Override
    public void onDestroy() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
        }
        Activity activity = getActivity();
        if (activity instanceof MultipleVideoActivity) {
            ((MultipleVideoActivity) activity).setParentCallback(null);
        }
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        progressBar.release();
        NewsStatusManager.removeNewsStatusChangeListener(this);
        if (isLikeChanged) {
            HomeBaseModel model = getCurrentData();
            if (model != null) {
                NewsStatusManager.updateNewsStatus(getContext(), false, null, false, model.getId(), model.getLikeCnt(),
                        model.getCommentCnt(), model.isLike());
            }
        }
        if (actionTask != null) {
            actionTask.onStop();
        }
        super.onDestroy();
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        VideoSaveManager.getInstance().clearVideos();
    }

    @Override
    public void onDoFavorActionSuccess(boolean isFavor) {
        ToastUtil.show(getContext(), isFavor ? R.string.toast_fav_success : R.string.dialog_cancel_favorite);
    }

    /**
     * Only marks the load as finished, without setting no-more-data, so the helper can ask again.
     */
    @Override
    public void onLoadMoreFailed(String message) {
        loadMoreHelper.setLoadMoreFinished(true);
    }

    /**
     * Applies a like, comment or follow change made elsewhere to every video page in this feed
     * whose doc id or author id matches, not only the visible one.
     */
    @Override
    public void onNewsStatusChange(boolean fromSelf, String docId, int likeCount, int commentCount, boolean isLike,
            FollowAbleModel followAbleModel, boolean favored, int favCount) {
        if (adapter != null && adapter.getItemCount() > 0) {
            List<BaseViewObject> list = adapter.getList();
            if (list != null && !list.isEmpty()) {
                for (BaseViewObject viewObject : list) {
                    if (viewObject instanceof ShortVideoViewObject) {
                        ShortVideoViewObject videoViewObject = (ShortVideoViewObject) viewObject;
                        if (!TextUtils.isEmpty(docId)) {
                            if (docId.equals(videoViewObject.getDataId())) {
                                videoViewObject.updateLikeAndCommentCnt(isLike, likeCount, commentCount);
                            }
                        }
                        if (followAbleModel != null) {
                            if (followAbleModel.getId().equals(videoViewObject.getAuthorId())) {
                                videoViewObject.updateFollowStatus(followAbleModel.isFollowed());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set when the share sheet opens so the pause it causes does not stop playback; cleared by
     * onResume or by a pause broadcast that carries reset_ignore_pause.
     */
    private boolean ignorePause = false;

    /**
     * Enabling reaches only mini-video and incomplete short-video pages, which use a parameterless
     * enable call; disabling reaches any ShortVideoViewObject.
     */
    public void updateOrientationListener(boolean enable) {
        BaseViewObject viewObject = getCurrentView();
        if (enable) {
            if (viewObject instanceof ShortMiniVideoViewObject) {
                ((ShortMiniVideoViewObject) viewObject).setOrientationEventListenerEnable();
            } else if (viewObject instanceof InCompletedHotSoonShortVideoViewObject) {
                ((InCompletedHotSoonShortVideoViewObject) viewObject).setOrientationEventListenerEnable();
            }
        } else {
            if (getCurrentView() instanceof ShortVideoViewObject) {
                ((ShortVideoViewObject) getCurrentView()).setOrientationEventListenerEnable(false);
            }
        }
    }

    /**
     * Stops the page leaving view through its on-screen holder when the view still exists, and
     * otherwise through the view object's own holder for video ads and short videos. Exceptions
     * are caught and printed so a failed release does not break paging.
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {

        try {
            View itemView = layoutManager.findViewByPosition(position);
            BaseViewObject viewObject = adapter.getViewObject(position);
            if (viewObject instanceof ShortVideoViewObject) {
                ((ShortVideoViewObject) viewObject).setOrientationEventListenerEnable(false);
            }
            if (itemView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
                if (holder instanceof VideoPlayer) {
                    ((VideoPlayer) holder).stop();
                }
            } else if (viewObject instanceof ShortVideoAdViewObject) {
                ((ShortVideoAdViewObject) viewObject).getViewHolder().stop();
            } else if (viewObject instanceof ShortVideoViewObject) {
                ((ShortVideoViewObject) viewObject).getViewHolder().stop();
            }
            prefetchPreviousVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the pager settles on a page or when this class forces a reselection. The o2o
     * report is sent before the indices move so it describes the page being left, and the duration
     * reports read prevIndex for the same reason. Both timers are stopped by those reports and
     * started again for the new page.
     */
    @Override
    public void onPageSelected(int position, boolean isBottom) {
        // Outside MultipleVideoActivity this always runs; inside it, only while the activity
        // exists and is not destroyed.
        if (isNotMultipleActivity() || (getActivity() != null && !getActivity().isDestroyed())) {
            BaseViewObject baseViewObject = getCurrentView();
            if (baseViewObject instanceof ShortVideoViewObject) {
                ShortVideoViewObject shortVideoViewObject = (ShortVideoViewObject) baseViewObject;
                if (!shortVideoViewObject.mSetFullScreenMargin) {
                    shortVideoViewObject.initFullScreenUi();
                }
            }

            if (currentIndex != position) {
                reportO2oView();
                prevIndex = currentIndex;
                currentIndex = position;
                playCurrentItem();
                progressBar.setProgress(0);
                // A video that played to the end paused the task timer; moving to a new page
                // restarts it and clears the flag.
                if (playOverFlag) {
                    if (actionTask != null) {
                        actionTask.onStart();
                        playOverFlag = false;
                    }
                }

                reportPageDurationNow(true);
                pageTimer.startTimer();
                reportVideoDurationNow(true);
                videoTimer.startTimer();
                // Only native mini-video page types allow seeking with the bar.
                if ((getCurrentView() instanceof HotSoonShortVideoViewObject) || (getCurrentView() instanceof ShortMiniVideoViewObject)) {
                    progressBar.setSeekBarEnable(true);
                } else {
                    progressBar.setSeekBarEnable(false);
                }
            }
            // Runs on every selection, even when the index did not change, so the activity's
            // scroll lock always matches the current page type.
            if ((getCurrentView() instanceof HotSoonShortVideoViewObject) || (getCurrentView() instanceof ShortMiniVideoViewObject)) {
                markNeedsRefresh();
            } else {
                updateActivityStatusBar();
            }
            // Live pages hide the menu and show a live comment hint. Other pages restore the hint
            // read from the layout in initView, or the default string when that was empty.
            if (getCurrentView() instanceof TTLiveViewViewObject) {
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                }
                if (inputTextView != null) {
                    inputTextView.setText(R.string.tt_live_comment);
                }
            } else {
                if (menuView != null) {
                    menuView.setVisibility(View.VISIBLE);
                }
                if (inputTextView != null) {
                    inputTextView.setText(TextUtils.isEmpty(defaultInputHint) ? getString(R.string.detail_bottom_text_view)
                            : defaultInputHint);
                }
            }
        }
    }

    private void reportPageDurationNow(boolean isPrevious) {
        reportPageDuration(isPrevious, getContext());
    }

    private void reportVideoDurationNow(boolean isPrevious) {
        reportVideoDuration(isPrevious, getContext());
    }

    /**
     * stopTimer runs before the host check, so the page timer stops even when nothing is reported
     * outside MultipleVideoActivity. item_percent is duration over video length: 15000 ms of a
     * 30000 ms video gives 50, while 45000 ms gives 150, capped to 100. Without a positive length
     * the field is left out.
     */
    private void reportPageDuration(boolean isPrevious, Context context) {
        long duration = pageTimer.stopTimer();
        if (isNotMultipleVideo(context)) {
            return;
        }
        float videoLength = 0.0f;

        Map<String, Object> paramMap = new HashMap<>();
        HomeBaseModel model = isPrevious ? getPreData() : getCurrentData();

        if (model instanceof HomeVideoModel) {
            videoLength = ((HomeVideoModel) model).getDurationMillisecond();
            paramMap.put("item_video_length", videoLength);
        }

        paramMap.put("duration_type", "详情页");
        paramMap.put("duration", duration);
        if (videoLength > 0.0f) {
            paramMap.put("item_percent", Math.min((int) (duration * 100L / videoLength), 100));
        }
        OneTrackEvents.reportEvent("content_duration", model, paramMap);
    }

    /**
     * Built like the page report with a different duration type, but ads report nothing; their
     * timer is still stopped first.
     */
    private void reportVideoDuration(boolean isPrevious, Context context) {
        long duration = videoTimer.stopTimer();
        if (isNotMultipleVideo(context)) {
            return;
        }
        float videoLength = 0.0f;

        Map<String, Object> paramMap = new HashMap<>();
        HomeBaseModel model = isPrevious ? getPreData() : getCurrentData();
        if (model instanceof AdFeedModel) {
            return;
        }

        if (model instanceof HomeVideoModel) {
            videoLength = ((HomeVideoModel) model).getDurationMillisecond();
            paramMap.put("item_video_length", videoLength);
        }

        paramMap.put("duration_type", "视频");
        paramMap.put("duration", duration);
        if (videoLength > 0.0f) {
            paramMap.put("item_percent", Math.min((int) (duration * 100L / videoLength), 100));
        }
        OneTrackEvents.reportEvent("content_duration", model, paramMap);
    }

    /**
     * Model of the page at prevIndex, or null when that position has no HomeBaseModel; the
     * duration reports use it when isPrevious is true.
     */
    private HomeBaseModel getPreData() {
        BaseViewObject viewObject = getPreView();
        if (viewObject != null) {
            Object data = viewObject.getData();
            if (data instanceof HomeBaseModel) {
                return (HomeBaseModel) data;
            }
        }
        return null;
    }

    /**
     * Reads the host activity's intent; if the activity is gone, dataList stays null and loadData
     * does nothing.
     */
    protected void initData() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        Intent intent;
        intent = getActivity().getIntent();
        parseIntent(intent);
    }

    /**
     * The registered handlers are how item views report likes, playback state, progress, end of
     * video and taps back to the fragment; each is keyed by a view id.
     */
    public void initPresenter() {
        ViewObjectFactoryImpl viewObjectProvider = new ViewObjectFactoryImpl();
        presenter = new AssistantVideoPresenter(this, viewObjectProvider);
        presenter.setSource(recommendType);
        presenter.registerActionDelegate(R.id.like_button, (context, viewType, actionModel, viewObject) -> doLikeAction((HomeBaseModel) actionModel));
        presenter.registerActionDelegate(R.id.short_video_over_play, (context, viewType, actionModel, viewObject) -> {
            LogUtil.d("active_task", "play over");
            if (actionTask != null) {
                playOverFlag = true;
                actionTask.onPause();
            }
        });

        // Fired when a video asks to advance. A non-zero play model preference or a seek drag in
        // progress turns it into a replay. Scrolling needs the firing position to be current,
        // window focus, closed comments, a scrollable manager and a resumed fragment; past the
        // last item the play button is shown instead. Any other failed check replays.
        presenter.registerActionDelegate(R.id.action_video_scroll_to_next, (context, viewType, position, viewObject) -> {
            int playModel = PreferenceUtil.getMMKVInstance().getInt("key_play_model", 0);
            if (playModel != 0 || progressBar.isTracking()) {
                replayCurrentVideo();
                return;
            }
            int nextPosition = (int) position + 1;
            if (recyclerView != null && adapter != null && adapter.getDataListSize() >= nextPosition
                    && getActivity() != null && getActivity().hasWindowFocus() && currentIndex == (int) position
                    && commentsContainer.getChildCount() == 0
                    && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollVertically()
                    && isResumed()) {
                if (nextPosition >= adapter.getList().size()) {
                    if (getCurrentView() instanceof ShortVideoViewObject) {
                        ShortVideoViewObject.ViewHolder viewHolder = ((ShortVideoViewObject) getCurrentView()).getViewHolder();
                        if (viewHolder != null) {
                            viewHolder.showStartPlayButton();
                        }
                    }
                    return;
                }
                updateOrientationListener(false);
                disableAdjacentOrientation();
                recyclerView.smoothScrollToPosition(nextPosition);
            } else {
                replayCurrentVideo();
            }
        });

        // Marks playback and passes status and duration to the bar. The video timer runs for
        // content but pauses for ads, so ad play time is not counted.
        presenter.registerActionDelegate(R.id.video_state_play, new ActionListener<Object>() {
            @Override
            public void call(Context context, int viewType, Object model, ViewObject<?> viewObject) {
                isVideoPlaying = true;
                progressBar.setVideoStatus(1);
                if (model instanceof HomeVideoModel) {
                    HomeVideoModel homeVideoModel = (HomeVideoModel) model;
                    if (homeVideoModel.getDurationMillisecond() > 0) {
                        progressBar.setVideoDuration(homeVideoModel.getDurationMillisecond());
                    }
                }
                if (model instanceof AdFeedModel) {
                    pauseVideoTimer();
                } else {
                    startVideoTimer();
                }
            }
        });
        // A pause sets the bar's status to 0 and pauses the video timer; the progress handler
        // below keeps it paused while isVideoPlaying is false.
        presenter.registerActionDelegate(R.id.video_state_pause, new ActionListener<Object>() {
            @Override
            public void call(Context context, int viewType, Object model, ViewObject<?> viewObject) {
                isVideoPlaying = false;
                progressBar.setVideoStatus(0);
                pauseVideoTimer();
            }
        });
        // The timer follows each progress tick: it pauses for video ads or when no play event has
        // been seen, and runs otherwise, so ticks keep it in step with playback.
        presenter.registerActionDelegate(R.id.video_playing_progress, Integer.class, new ActionListener<Integer>() {
            @Override
            public void call(Context context, int viewType, Integer currentProgress, ViewObject<?> viewObject) {
                progressBar.setProgress(currentProgress);
                if (viewObject instanceof ShortVideoAdViewObject || !isVideoPlaying) {
                    pauseVideoTimer();
                } else {
                    startVideoTimer();
                }
            }
        });
        presenter.registerActionDelegate(R.id.action_right_to_video_author_avatar, new ActionListener<Object>() {
            @Override
            public void call(Context context, int viewType, Object actionModel, ViewObject<?> viewObject) {
                setActivityPlayState(MultipleVideoActivity.STATE_LOADED);
            }
        });
        presenter.registerActionDelegate(R.id.action_right_to_video_author_name, new ActionListener<Object>() {
            @Override
            public void call(Context context, int viewType, Object actionModel, ViewObject<?> viewObject) {
                setActivityPlayState(MultipleVideoActivity.STATE_IDLE);
            }
        });
        // Opening the share sheet keeps playback going through the onPause that follows and turns
        // off orientation listening while it is open.
        presenter.registerActionDelegate(R.id.action_show_share_dialog, (context, viewType, actionModel, viewObject) -> {
            ignorePause = true;
            updateOrientationListener(false);
        });

        // Reports comments posted from the bottom popup against the current item, except in circle
        // mode.
        presenter.registerActionDelegate(R.id.tv_detail_bottom_pop, CommentModel.class, ((context, viewType, actionModel, viewObject) -> {
            if(actionModel != null && !isCircleMode) {
                OneTrackEvents.reportContentComment(getCurrentData(), actionModel.textCommentContent, false);
            }
        }));
        // A mini-video that starts caching triggers preloading of the pages after the current one.
        presenter.registerActionDelegate(R.id.video_short_mini_start_cache, (context, viewType, actionModel, viewObject) -> preloadVideos(currentIndex + 1));

        // Forces a reselection of the current position after 100 ms. With currentIndex 4 firing
        // for 4, the runnable sets currentIndex to 3 and selects 4, so the index differs and the
        // full selection path runs for whatever now sits at 4, setting prevIndex to 3.
        presenter.registerActionDelegate(R.id.tt_live_remove, (context, viewType, position, viewObject) -> {
            int nextPosition = (int) position;
            if (recyclerView != null && adapter != null && adapter.getDataListSize() >= nextPosition
                    && getActivity() != null && getActivity().hasWindowFocus() && currentIndex == (int) position
                    && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollVertically()
                    && isResumed()) {
                if (pendingPageRunnable == null) {
                    pendingPageRunnable = () -> {
                        currentIndex--;
                        onPageSelected(currentIndex + 1, false);
                    };
                }
                ThreadDispatcher.getInstance().postDelayToMainThread(pendingPageRunnable, 100);
            }
        });

    }

    /**
     * Nothing is preloaded while offline. Called with currentIndex + 1, so with currentIndex 2 it
     * asks positions 3, 4 and 5; positions that hold no VideoPreloader are skipped.
     */
    private void preloadVideos(int scrollPosition) {
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            BaseViewObject viewObject = adapter.getViewObject(scrollPosition + i);
            if (viewObject instanceof VideoPreloader) {
                ((VideoPreloader) viewObject).preload(null);
            }
        }
    }

    public void initView(View view) {
        rootView = view.findViewById(com.kwad.sdk.R.id.root);
        titleBar = view.findViewById(R.id.title_bar);
        rcLayout = view.findViewById(R.id.rl_layout);
        commentsContainer = view.findViewById(R.id.comments_container);
        BarUtils.changeStatusBarColor(getActivity(), true);
        float screenWidth = DisplayUtil.getScreenWidth();
        float screenHeight = DisplayUtil.getScreenHeight();
        inputTextView = view.findViewById(R.id.tv_input);
        // Opens the comment input for preloading pages; for short videos it also records the
        // click, which keeps orientation listening off on later resumes and replays.
        inputTextView.setOnClickListener(v -> {
            BaseViewObject viewObject = getCurrentView();
            if (viewObject instanceof VideoPreloader) {
                ((VideoPreloader) viewObject).addComment();
            }
            if (viewObject instanceof ShortVideoViewObject) {
                inputClicked = true;
            }
        });
        // 1080x2400 gives 0.45, under 9/16 (0.5625): the root is padded by the status bar inside
        // MultipleVideoActivity and the input gets a solid black background. 1080x1920 gives
        // exactly 0.5625, so the rounded layout is flattened, its bottom margin removed, the title
        // bar padded by the status bar and the input given the black_12 colour.
        if (screenWidth / screenHeight < 9f / 16) {
            if (!isNotMultipleActivity()) {
                rootView.setPadding(0, BarUtils.getStatusBarHeight(getActivity()), 0, 0);
            }
            inputTextView.setBackgroundColor(getResources().getColor(R.color.black_no_dark));
        } else {
            rcLayout.setRadius(0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rcLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            rcLayout.setLayoutParams(layoutParams);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + BarUtils.getStatusBarHeight(getActivity()),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            inputTextView.setBackgroundColor(getResources().getColor(R.color.black_12_no_dark));
        }
        recyclerView = view.findViewById(R.id.video_container);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        layoutManager = new ViewPagerLayoutManager(getContext());
        layoutManager.setOnViewPagerListener(this);
        recyclerView.setLayoutManager(layoutManager);


        // Orientation listening is re-enabled 500 ms after scrolling stops, removing any earlier
        // post first so only the last idle counts; a new drag cancels it and disables listening on
        // the current and neighbouring pages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ThreadDispatcher.getInstance().removeRunnable(orientationRunnable);
                        ThreadDispatcher.getInstance().postDelayToMainThread(orientationRunnable, 500);
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ThreadDispatcher.getInstance().removeRunnable(orientationRunnable);
                        updateOrientationListener(false);
                        disableAdjacentOrientation();
                        break;
                }
            }
        });
        scrollHelper = new ExposureScrollListener(recyclerView);

        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView, new ProgressLoadMoreView(recyclerView));
        // Snapping is allowed only when a page exists after the current one, so the last page is
        // not snapped past.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean enable = (getNextView() != null);
                layoutManager.setSnapEnable(enable);
            }
        });
        adapter = loadMoreHelper.getAdapter();
        loadMoreHelper.setLoadMoreInterface(this);
        loadMoreHelper.setLoadMoreEnable(true);
        view.findViewById(R.id.back).setOnClickListener(v -> {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            getActivity().onBackPressed();
        });

        menuView = view.findViewById(R.id.menu);
        menuView.setOnClickListener(v -> showMoreMenu());
        NewsStatusManager.addNewsStatusChangeListener(this);

        progressBar = view.findViewById(R.id.progress_seek_bar);
        progressBar.setListener(this);
        // The layout's own hint is kept so onPageSelected can restore it after a live page has
        // replaced it.
        if (inputTextView != null) {
            defaultInputHint = inputTextView.getText().toString();
        }
    }

    /**
     * Posted by the idle scroll state; it mirrors the enabling branch of updateOrientationListener
     * for the current page.
     */
    private Runnable orientationRunnable = () -> {
        BaseViewObject baseViewObject = getCurrentView();
        if (baseViewObject instanceof ShortMiniVideoViewObject) {
            ((ShortMiniVideoViewObject) baseViewObject).setOrientationEventListenerEnable();
        } else if (baseViewObject instanceof InCompletedHotSoonShortVideoViewObject) {
            ((InCompletedHotSoonShortVideoViewObject) baseViewObject).setOrientationEventListenerEnable();
        }
    };

    private class DetailDialogClickListener implements CommonDialogView.OnClickListener {
        @Override
        public boolean onItemClick(DetailDialogModel detailDialogModel) {
            // Each handled type acts on the current page and returns true; an unhandled type
            // returns false.
            switch (detailDialogModel.getType()) {
                case downLoad:
                    startDownload(getCurrentView());
                    return true;
                case report:
                    reportComplaint(getCurrentData());
                    return true;
                case dislike:
                    showDislikeDialog(getCurrentData());
                    return true;
                case fav:
                    favorCurrent(getCurrentData());
                    return true;
                case playModel:
                    DetailDialog.onClickPlayModel(getContext());
                    return true;
            }
            return false;
        }
    }

    /**
     * Works only for ShortVideoViewObject pages and returns false otherwise. The removal broadcast
     * goes out for every choice, including reports, before the type-specific toast and tracking;
     * tracking is skipped in circle mode.
     */
    private class SecondaryDialogClickListener implements CommonDialogVerticalView.OnClickListener {
        @Override
        public boolean onItemClick(DetailDialogModel.TYPE type, DialogItemContent itemContent) {
            HomeBaseModel model = null;
            BaseViewObject viewObject = getCurrentView();
            if (viewObject != null && viewObject instanceof ShortVideoViewObject) {
                model = (HomeBaseModel) viewObject.getData();
            }
            if (model == null) {
                return false;
            }
            Intent intent = new Intent("com.qxr.feedaction_remove_item_data");
            intent.putExtra("remove_id", model.getId());
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().sendBroadcast(intent);
            }
            if (type == DetailDialogModel.TYPE.dislike) {
                ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
                if (!isCircleMode) {
                    OneTrackEvents.reportContentNotInteresting(model, itemContent.visibleContent, itemContent.value);
                }
            } else if (type == DetailDialogModel.TYPE.shield) {
                ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
                if (!isCircleMode) {
                    OneTrackEvents.reportContentNotInteresting(model, getString(R.string.dialog_shield_keyword_str)
                            + "：" + itemContent.visibleContent, itemContent.value);
                }
            } else if (type == DetailDialogModel.TYPE.report) {
                if (!isCircleMode) {
                    OneTrackEvents.reportContentReport(model, itemContent.visibleContent, itemContent.value);
                }
                ToastUtil.show(getContext(), R.string.dialog_complaint_success);
            }
            return true;
        }
    }

    /**
     * Counterpart of pauseAndRelease: removing backgroundTask first means a pause followed by a
     * resume within 1500 ms sends no duration reports. The cached player restarts after 200 ms,
     * and the task timer, exposure tracking and both timers start again.
     */
    public void onResumePlay() {
        ThreadDispatcher.getInstance().removeRunnable(backgroundTask);
        if (adapter != null) {
            adapter.onContextResume();
        }
        if (recyclerView != null && currentVideoHolder != null) {
            ThreadDispatcher.getInstance().postDelayToMainThread(playRunnable, 200);
        }
        if (actionTask != null) {
            actionTask.onStart();
        }
        scrollHelper.startExposing();
        if (pageTimer != null) {
            pageTimer.startTimer();
        }
        if (videoTimer != null) {
            videoTimer.startTimer();
        }
        PreferenceUtil.getLocalInstance().setString("page", getOneTrackPath());
    }

    /**
     * A playing video is paused; one that is already paused at position 0 is stopped rather than
     * left paused.
     */
    public void pauseCurrentItem() {
        VideoPlayer videoPlayer = getCurrentVideo();
        if (videoPlayer != null) {
            if (!videoPlayer.isPause()) {
                videoPlayer.pause();
            } else if (videoPlayer.getCurrentPosition() == 0) {
                videoPlayer.stop();
            }
        }
    }

    /**
     * Caches the holder for playRunnable and reports a show for it; nothing happens when the
     * current page is off screen or is not a player.
     */
    public void playCurrentItem() {
        currentVideoHolder = getCurrentVideo();
        if (currentVideoHolder != null) {
            currentVideoHolder.play();
            currentVideoHolder.reportShow();
        }
    }

    /**
     * Conversion runs on a background thread and the adapter is filled on the main thread. The
     * first item gets the page path as nh_path and, for a short video, auto-rotation with
     * orientation listening off. Single-video entry jumps to startPosition and plays it at once.
     * The position counters reset after this initial list.
     */
    public void loadData() {
        if (dataList == null) {
            return;
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            List viewObjectList = presenter.convertToVoList(dataList);
            if (viewObjectList != null && viewObjectList.size() > 0) {
                ((BaseViewObject) viewObjectList.get(0)).addExtraValue("nh_path", pagePath);
            }
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (viewObjectList != null && viewObjectList.size() > 0) {
                    BaseViewObject viewObject = (BaseViewObject) viewObjectList.get(0);
                    if (viewObject instanceof ShortVideoViewObject) {
                        ShortVideoViewObject videoViewObject = (ShortVideoViewObject) viewObject;
                        videoViewObject.setAutoRotate(true);
                        videoViewObject.setOrientationEventListenerEnable(false);
                    }
                }
                adapter.setList(viewObjectList);
                if (TextUtils.equals(contentType, MultipleVideoActivity.Type.SINGLE_VIDEO.toString())) {
                    recyclerView.scrollToPosition(startPosition);
                    BaseViewObject baseViewObject = getCurrentView();
                    if (baseViewObject instanceof ShortVideoViewObject) {
                        ((ShortVideoViewObject) baseViewObject).isFromClick = true;
                    }
                    playCurrentItem();
                }

                requestNumber = 1;
                itemPosition = 0;
                adPosition = 0;
            });
        });
    }

    /**
     * While MultipleVideoActivity's layout is not ready, the list is hidden and no request goes
     * out. With loadByAuthor set and a HotsoonModel first, the request is keyed by the current
     * item's author and sequence id; otherwise by lastId and the page path.
     */
    @Override
    public void loadMore() {
        if (getActivity() instanceof MultipleVideoActivity && !((MultipleVideoActivity) getActivity()).isLayoutReady()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (dataList != null && !dataList.isEmpty()) {
            if (loadByAuthor) {
                if (dataList.size() > 0 && dataList.get(0) instanceof HotsoonModel) {
                    HomeBaseModel model = getCurrentData();
                    if (model != null && model.getFollowableRole() != null) {
                        presenter.loadMore(model.getFollowableRole().getId(), requestNumber, model.getSequenceId());
                    }
                    return;
                }
            }
            presenter.loadMore(lastId, requestNumber, pagePath);
        }
    }

    /**
     * With 10 items before and 5 added, getDataListSize is 15 and 15 - 5 - 1 = 9, so a user
     * sitting on old item 9 that is not fully shown, with the fragment resumed, is moved to 10 and
     * it is selected. assignPositions and the request counter run at once on the calling thread,
     * before the posted adapter update.
     */
    @Override
    public void onLoadMoreSuccess(List<BaseViewObject> list) {
        Activity activity = getActivity();
        if (!isNotMultipleActivity() && (activity == null || activity.isDestroyed())) {
            return;
        }
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (list != null && list.size() > 0) {
                adapter.addAll(list);
                // the user is on the last item of the previous page, so move on to the first new one
                if (currentIndex == adapter.getDataListSize() - list.size() - 1
                        && !ViewUtil.isViewShowTotally(layoutManager.findViewByPosition(currentIndex)) && isResumed()) {
                    layoutManager.scrollToPositionWithOffset(currentIndex + 1, 0);
                    onPageSelected(currentIndex + 1, false);
                }
                loadMoreHelper.setLoadMoreFinished(true);
            } else {
                loadMoreHelper.setLoadMoreFinished(true);
                loadMoreHelper.setNoMoreData(true);
            }
        });
        if (list != null) {
            assignPositions(list);
        }
        requestNumber++;
    }

    @Override
    public void onInitComplete() {
        // Plays the current page once the presenter signals its initial setup is done.
        playCurrentItem();
    }

    /**
     * Without storage permission the request is made and the download waits for
     * onRequestPermissionsResult, which uses pendingAction 2 to resume it on the then-current
     * page.
     */
    private void startDownload(BaseViewObject viewObject) {
        if (viewObject == null) return;
        pendingAction = 2;
        if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(getContext())) {
            if (getContext() instanceof Activity) {
                RuntimePermissionsUtil.requestStoragePermission(getActivity());
            }
        } else {
            downloadVideo(viewObject);
        }
    }

    /**
     * Path relative to the save directory, keyed by the item's id; an id of 42 gives
     * MCC/Video/42.mp4 under DCIM.
     */
    private String buildVideoFileName(ShortVideoViewObject videoViewObject) {
        return "MCC/Video/" + videoViewObject.getDataId() + ".mp4";
    }

    /**
     * An existing file only gives a toast naming its folder. Otherwise a new download starts only
     * when none is running, since downloadTask is cleared only when the progress dialog is
     * dismissed.
     */
    private void downloadVideo(BaseViewObject viewObject) {
        if (viewObject instanceof ShortVideoViewObject) {
            ShortVideoViewObject videoViewObject = (ShortVideoViewObject) viewObject;
            String fileName = buildVideoFileName(videoViewObject);
            File file = new File(getVideoSavePath(), fileName);
            if (file.exists()) {
                ToastUtil.show(getContext(), getString(R.string.tips_download_video_exits, file.getParentFile().toString()));
            } else if (downloadTask == null) {
                long videoSize = videoViewObject.getVideoSize();
                // With no known size, the estimate is 0.21 MiB per second of duration: a 60000 ms
                // video gives 60 × 0.21 × 1048576, about 13.2 million bytes.
                if (videoSize == 0) {
                    // estimate the size from the duration when it is unknown
                    videoSize = (long) (videoViewObject.getVideoDuration() / 1000L * 0.21 * 1024.0 * 1024.0);
                }
                String videoUrl = videoViewObject.getVideoUrl();
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                downloadTask = new DownloadTask(videoUrl, fileName);
                downloadTask.onBytesDownloaded(videoSize);
                downloadTask.start();
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                downloadDialog = new DownloadProgressDialog(getContext());
                downloadTask.setListener(downloadDialog);
                // Cancelling the dialog cancels the task, and dismissing it for any reason frees
                // the slot for the next download.
                downloadDialog.setOnCancelListener(dialog -> downloadTask.cancel());
                downloadDialog.setOnDismissListener(dialogInterface -> downloadTask = null);
            }
        }
    }

    /**
     * get video save path.
     */
    private String getVideoSavePath() {
        // Files go under DCIM on shared external storage, so downloadVideo checks and writes paths
        // of the form storage/DCIM/MCC/Video/id.mp4.
        return Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
    }

    /**
     * Progress dialog that is also the task's callback. It shows itself in onStart2 and dismisses
     * itself after success or failure, which in turn clears downloadTask in the fragment.
     */
    private class DownloadProgressDialog extends Dialog implements DownloadTask.DownloadCallback {
        private TextView progressText;
        private ImageView closeButton;
        private CircleProgressView progressView;
        private TextView downloadInfoView;

        public DownloadProgressDialog(Context context) {
            super(context, R.style.Dialog_FullScreen);
            View contentView = LayoutInflater.from(context).inflate(R.layout.video_download_progress_dialog, null);
            Resources resources = contentView.getResources();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = resources.getDimensionPixelSize(R.dimen.dp_100);
            setContentView(contentView, new ViewGroup.LayoutParams(width, height));
            getWindow().setGravity(Gravity.CENTER);
            setCancelable(true);

            progressText = contentView.findViewById(R.id.progress_text);
            closeButton = contentView.findViewById(R.id.close);
            closeButton.setOnClickListener(v -> cancel());
            progressView = contentView.findViewById(R.id.progress_volume);

            downloadInfoView = contentView.findViewById(R.id.download_info);
        }

        /**
         * Resets the ring and text to 0% with an empty size before showing, so the dialog never
         * opens with stale values.
         */
        @Override
        public void onStart2() {
            progressView.setMax(100);
            progressView.setProgress(0.0F);
            progressView.setShowText(false);
            progressText.setText("0%");
            downloadInfoView.setText(downloadInfoView.getResources().getString(R.string.video_download_info, ""));
            show();
        }

        /**
         * The dismiss is posted 100 ms later to the main thread, and an exception from it is
         * swallowed, since the window may already be gone; the success toast is still shown.
         */
        @Override
        public void onSuccess(String url) {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                try {
                    dismiss();
                } catch (Exception e) {
                    // the dialog may already be detached from its window
                }
                ToastUtil.show(downloadInfoView.getContext(), R.string.tips_download_video_success);
            }, 100);
        }

        @Override
        public void onFailure() {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                ToastUtil.show(downloadInfoView.getContext(), R.string.tips_download_video_failed);
                try {
                    dismiss();
                } catch (Exception e) {
                    // the dialog may already be detached from its window
                }
            }, 100);
        }

        /**
         * Reason codes 1 and 3 show the wait-for-wifi text, and tapping it resumes the running
         * task; any other reason shows the wait-for-network text with no tap action.
         */
        @Override
        public void onPaused(int reason) {
            if (reason == 1 || reason == 3) {
                downloadInfoView.setText(Html.fromHtml(downloadInfoView.getResources().getString(R.string.video_download_wait_for_wifi)));
                downloadInfoView.setOnClickListener(view -> {
                    if (downloadTask != null) {
                        downloadTask.resume();
                    }
                });
            } else {
                downloadInfoView.setText(R.string.video_download_wait_network);
                downloadInfoView.setOnClickListener(null);
            }
        }

        /**
         * The percentage is downloaded over total bytes: 5 MiB of 20 MiB gives 25%. Each update
         * also clears any resume tap left by onPaused and shows the downloaded size formatted for
         * the locale.
         */
        @Override
        public void onProgress(long totalDownloadBytes, long totalContentBytes) {
            int progress = (int) ((totalDownloadBytes / (float) totalContentBytes) * 100);
            progressView.setMax(100);
            progressView.setProgress(progress);
            progressView.setShowText(false);
            progressText.setText(progress + "%");
            downloadInfoView.setOnClickListener(null);
            downloadInfoView.setText(downloadInfoView.getResources().getString(R.string.video_download_info,
                    Formatter.formatFileSize(downloadInfoView.getContext(), totalDownloadBytes)));
        }
    }

    /**
     * Without item-quality feedback options the complaint is accepted at once with a generic
     * reason, tracked outside circle mode; with options, the report dialog lets the user pick one.
     */
    public void reportComplaint(HomeBaseModel model) {
        if (model == null || model.getFeedbackV2() == null || model.getFeedbackV2().getItemQuality() == null || model.getFeedbackV2().getItemQuality().size() == 0) {
            ToastUtil.show(getContext(), R.string.dialog_complaint_success);
            if (!isCircleMode) {
                OneTrackEvents.reportContentReport(model, getString(R.string.dialog_complaint_content), "");
            }
            return;
        }
        showSecondaryDialog(model, DetailDialogModel.TYPE.report);
    }

    private void favorCurrent(HomeBaseModel model) {
        presenter.favorAction(model);
    }

    /**
     * Three fixed reasons map to tracking codes NO_INTEREST, AD_TOO_MUCH and BAD_CONTENT. The
     * one-element array lets the click handler tell the dismiss handler that a reason was picked;
     * otherwise dismissing tracks SKIP.
     */
    private void showAdDislikeDialog(AdFeedModel data) {
        AdModel adModel;
        if (data == null || (adModel = data.adInfoVO) == null) {
            return;
        }
        AdTracker2.bindOneTrackedItem(data);
        Resources resources = getResources();
        List<ActionModel.Option> options = new ArrayList<>();
        ActionModel.Option option = new ActionModel.Option();
        option.text = resources.getString(R.string.ad_dislike_no_insterest);
        options.add(option);
        option = new ActionModel.Option();
        option.text = resources.getString(R.string.ad_dislike_to_much);
        options.add(option);
        option = new ActionModel.Option();
        option.text = resources.getString(R.string.ad_dislike_bad_content);
        options.add(option);
        final boolean[] reasonChosen = {false};
        DialogUtil.showAdDialog(getContext(), options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                reasonChosen[0] = true;
                switch (which) {
                    case 0:
                        AdTracker2.trackAdNegative(adModel, "不感兴趣");
                        HashMap<String, String> paramMap = new HashMap<>();
                        paramMap.put("reason", "NO_INTEREST");
                        AdTracker.track3("DISLIKE", adModel, paramMap);
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        AdTracker2.trackAdNegative(adModel, "过于频繁");
                        paramMap = new HashMap<>();
                        paramMap.put("reason", "AD_TOO_MUCH");
                        AdTracker.track3("DISLIKE", adModel, paramMap);
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        AdTracker2.trackAdNegative(adModel, "内容质量差");
                        paramMap = new HashMap<>();
                        paramMap.put("reason", "BAD_CONTENT");
                        AdTracker.track3("DISLIKE", adModel, paramMap);
                        dialogInterface.dismiss();
                        break;
                }
            }
        }).setOnDismissListener(dialogInterface -> {
            if (reasonChosen[0]) {
                return;
            }
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("reason", "SKIP");
            AdTracker.track3("DISLIKE", adModel, paramMap);
        });
    }

    /**
     * Circle mode builds its own list: always the irrelevant-post entry, plus shield-circle and
     * shield-user entries for FollowUserModel posts when not opened from the circle detail page,
     * and the circle entry only for an unfollowed circle.
     */
    protected void showDislikeDialog(HomeBaseModel model) {
        secondaryDialog = new DetailSecondaryDialog(getContext(), new SecondaryDialogClickListener(), model);
        if (isCircleMode) {
            ArrayList<DialogItemContent> data = new ArrayList<>();
            data.add(new DialogItemContent(getString(R.string.dialog_post_irrelevant), "itemQuality", getContext().getString(R.string.dialog_post_irrelevant)));
            if (model instanceof FollowUserModel) {
                FollowUserModel followUserModel = (FollowUserModel) model;
                if (followUserModel.getCircleModel() != null && !followUserModel.getCircleModel().isFollowed()
                        && !TextUtils.equals("page_circle_detail", preModule)) {
                    String circleName = followUserModel.getCircleModel().getName();
                    data.add(new DialogItemContent(String.format(getContext().getString(R.string.dialog_post_shield_circle), circleName),
                            "subCategories", circleName));
                }
                if (model.getFollowableRole() != null && !TextUtils.equals("page_circle_detail", preModule)) {
                    String userName = model.getFollowableRole().getName();
                    data.add(new DialogItemContent(String.format(getContext().getString(R.string.dialog_post_shield_user), userName),
                            "source", userName));
                }
            }
            secondaryDialog.showInPost(data);
        } else if ((model instanceof HotsoonModel) && TextUtils.equals("快手", ((HotsoonModel) model).algSource)) {
            ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
            Intent intent = new Intent("com.qxr.feedaction_remove_item_data");
            intent.putExtra("remove_id", model.getId());
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().sendBroadcast(intent);
            }
        } else {
            prepareSecondaryDialog(secondaryDialog);
            secondaryDialog.show(DetailDialogModel.TYPE.dislike);
        }
    }

    private void showSecondaryDialog(HomeBaseModel model, DetailDialogModel.TYPE value) {
        secondaryDialog = new DetailSecondaryDialog(getContext(), new SecondaryDialogClickListener(), model);
        prepareSecondaryDialog(secondaryDialog);
        secondaryDialog.show(value);
    }

    /**
     * Marks the secondary dialog as open and turns orientation listening off; its dismiss
     * re-enables listening and clears the flag.
     */
    private void prepareSecondaryDialog(DetailSecondaryDialog secondaryDialog) {
        if (secondaryDialog != null) {
            secondaryDialogShowing = true;
            updateOrientationListener(false);
            secondaryDialog.setDismissListener(di -> {
                updateOrientationListener(true);
                secondaryDialogShowing = false;
            });
        }
    }

    /**
     * Ads get the ad dislike dialog and diversion videos only a toast. Other items open the detail
     * menu with orientation listening turned off and dialogShowing set until the menu is
     * dismissed.
     */
    protected void showMoreMenu() {
        final HomeBaseModel model = getCurrentData();
        if (model != null) {
            if (model instanceof AdFeedModel) {
                showAdDislikeDialog((AdFeedModel) model);
            } else if (model instanceof DiversionVideoModel) {
                ToastUtil.show(getContext(), R.string.can_not_suggest);
            } else {
                updateOrientationListener(false);
                final DetailDialog detailDialog = new DetailDialog(getContext(), new DetailDialogClickListener(), model).showFavInMenu(!isCircleMode)
                        .showDownLoad(getContext() instanceof Activity || RuntimePermissionsUtil.hasReadExternalStoragePermission(getContext()));
                // Dislike and shield are hidden when the page was opened from records or
                // favourites, or shows the latest circle feed.
                if (!TextUtils.equals("MyRecordsActivity", preModule) && !TextUtils.equals("FavorActivity", preModule)
                        && !TextUtils.equals("page_favor", preModule)
                        && !TextUtils.equals("mccCircle-latest", pagePath)) {
                    detailDialog.showDislike(true).showShield(true);
                } else {
                    detailDialog.showDislike( false).showShield( false);
                }
                detailDialog.showPlayModel(true);
                detailDialog.showDownLoad(TextUtils.equals(model.getRecommendType(), "assistant_video_mini"));
                detailDialog.showInShortVideo();
                dialogShowing = true;
                // If the menu opened a secondary dialog, orientation stays off and that dialog's
                // own dismiss turns it back on.
                detailDialog.setOnDismissListener(dialog -> {
                    if (!secondaryDialogShowing) {
                        updateOrientationListener(true);
                    }
                    dialogShowing = false;
                });
            }
        }

        getCurrentView();
    }

    /**
     * What an out-of-range index returns is up to adapter.getViewObject; these three helpers add
     * only the null-adapter case.
     */
    private BaseViewObject getCurrentView() {
        if (adapter != null) {
            return adapter.getViewObject(currentIndex);
        }
        return null;
    }

    private BaseViewObject getPreView() {
        if (adapter != null) {
            return adapter.getViewObject(prevIndex);
        }
        return null;
    }

    private BaseViewObject getNextView() {
        if (adapter != null) {
            return adapter.getViewObject(currentIndex + 1);
        }
        return null;
    }

    public HomeBaseModel getCurrentData() {
        BaseViewObject viewObject = getCurrentView();
        if (viewObject != null) {
            Object data = viewObject.getData();
            if (data instanceof HomeBaseModel) {
                return (HomeBaseModel) data;
            }
        }
        return null;
    }

    /**
     * Finds the view at currentIndex and returns its holder when it is a VideoPlayer; an
     * off-screen page or any exception gives null.
     */
    private VideoPlayer getCurrentVideo() {
        View itemView;
        try {
            itemView = layoutManager.findViewByPosition(currentIndex);
            if (itemView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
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
     * Records that a like was toggled so onDestroy broadcasts the final counts of the item current
     * at that time.
     */
    protected void doLikeAction(HomeBaseModel model) {
        if (model == null) {
            return;
        }
        presenter.likeAction(isCircleMode, model);
        isLikeChanged = true;
    }

    /**
     * Handles the local broadcasts registered in onViewCreated. A pause request can first clear
     * ignorePause, so the following onPause really pauses playback even while a share sheet is
     * involved.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.qxr.feedaction_pause_share_video".equals(intent.getAction())) {
                if (intent.getBooleanExtra("reset_ignore_pause", false)) {
                    ignorePause = false;
                    updateOrientationListener(true);
                }
                onPause();
            } else if ("com.qxr.feedaction_controller_menu_click".equals(intent.getAction())) {
                showMoreMenu();
            } else if ("com.qxr.feedaction_short_video_comment_dismiss".equals(intent.getAction())) {
                updateOrientationListener(true);
            } else if ("com.qxr.feedaction_short_video_screem_tv_status".equals(intent.getAction())) {
                // The flag shows or hides the full-screen TV indicator on the current short video
                // page; other page types ignore it.
                boolean visible = intent.getBooleanExtra("com.qxr.feedaction_short_video_screem_tv_status", false);
                if (getCurrentView() instanceof ShortVideoViewObject) {
                    ((ShortVideoViewObject) getCurrentView()).setFullScreenTvStatus(visible);
                }
            }
        }
    }

}
