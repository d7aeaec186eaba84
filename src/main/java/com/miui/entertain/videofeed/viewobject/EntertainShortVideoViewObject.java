/*
 * Binds one short-video feed item to its full-screen pager holder and reports playback analytics.
 * The abstract view object keeps the item model, the pager layout manager and the controller it
 * copies from the holder on bind. The nested holder owns the player layout, receives its
 * play-state and finish callbacks, and sends them back as raised actions and tracking events
 * through bindViewObject. Binding has to happen before taps, lifecycle notifications or state
 * callbacks can do useful work, because those paths read bindViewObject, mLayoutManager and
 * shortVideoController, which are set there. Likes, comment counts and follow state are written to
 * the shared model, pushed to NewsStatusManager and redrawn by partial rebinds.
 */
package com.miui.entertain.videofeed.viewobject;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.entertain.feed.utils.SystemBarHeights;
import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.entertain.videofeed.ui.activity.EntertainVideoCommonActivity;
import com.miui.entertain.videofeed.utils.DelayRunnable;
import com.miui.entertain.videofeed.utils.EntertainCommentUtils;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.entertain.videofeed.view.videoview.EntertainShortVideoController;
import com.miui.entertain.videofeed.view.videoview.EntertainShortVideoLayout;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ViewPagerLayoutManager;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.VideoViewStateListener;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply the item type, video URL and size. T lets getViewHolder and the payload bind
 * return the concrete holder type, and the class registers itself for its own lifecycle
 * notifications when it binds.
 */
public abstract class EntertainShortVideoViewObject<T extends EntertainShortVideoViewObject.ViewHolder> extends EntertainFeedItemBaseViewObject<T> implements EntertainCommentPresenter.IView, ViewObject.LifeCycleNotify, VideoPreloader {
    public static final String CLICK_AREA_AUTHOR = "作者";
    public static final String CLICK_AREA_FOLLOW = "关注按钮";
    public static final String CLICK_AREA_LIKE = "点赞";
    public static final String CLICK_AREA_MORE = "更多按钮";
    public static final String CLICK_AREA_OPEN_CIRCLE = "查看话题";
    public static final String CLICK_AREA_OPEN_COMMENT = "看评论";
    public static final String CLICK_AREA_OPEN_DETAIL = "查看详情";
    public static final String CLICK_AREA_OPEN_SHARE = "转发";
    public static final String CLICK_AREA_SEND_COMMENT = "发评论";
    public static final String CLICK_AREA_SLIDE = "上下滑动";
    /**
     * Number of finished plays after which onVideoPlayFinish raises short_video_over_play. The
     * check is an equality test, so it fires once on the second finish and not again until stop()
     * resets mPlayCount to 0.
     */
    private static final int OVER_PLAY_COUNT = 2;
    public static final int SHARE_TO_CRICLE_REQUEST_CODE = 1638;
    public static final String STATIC_EXTRA_KEY_CIRCLE_NAME = "circle_name";
    public static final String STATIC_EXTRA_KEY_CLICK_AREA = "click_area";
    public static final String STATIC_EXTRA_KEY_CONTENT_ID = "content_id";
    public static final String STATIC_EXTRA_KEY_ENTRY = "entry";
    public static final String STATIC_EXTRA_KEY_VIDEO_TYPE = "video_type";
    /**
     * Public and static, so one flag is shared by every instance rather than held per item;
     * onPlayStateChanged writes it and playReport reads it together with the per-item mPaused.
     */
    public static boolean isPause = false;
    /**
     * Cleared on onContextResume. While it is true, onContextStop skips the delayed play-over
     * report, and onNewHomeHide reports play-over instead.
     */
    public boolean isFromShare;
    /**
     * Last lifecycle event seen by onLifeCycleNotify. The holder's checkIllegal treats
     * onContextPause as a reason not to start playback, so this must be stored before any
     * branching on the event.
     */
    private ViewObject.LifeCycleNotifyType lifeCycleNotifyType;
    private HomeBaseModel mData;
    protected String mFromPath;
    private ViewPagerLayoutManager mLayoutManager;
    /**
     * Set to -1 when no screen-off is pending. onScreenOff stores the wall-clock time, and any
     * non-negative value stops the delayed play-over report that onContextStop schedules.
     */
    private long mLastScreenOffTimeStamp = -1;
    /**
     * Ensures preload asks the image loader for the cover only once for the life of this view
     * object.
     */
    private boolean mCoverPreload = false;
    private boolean mHasReportO2OClick = false;
    private boolean hasReportO2OShow = false;
    private boolean hasAddRecord = false;
    /**
     * Completed plays since the last stop(). It is compared against OVER_PLAY_COUNT in
     * onVideoPlayFinish.
     */
    private int mPlayCount = 0;
    /**
     * Pause flag that belongs to this item. It is set on state 4 and cleared on state 8, after
     * playReport has read it.
     */
    private boolean mPaused = false;
    /**
     * True from the first double tap until runnable runs. While it is set, each touch-down draws
     * another heart without toggling the like, and onSingleTab returns it to the controller.
     */
    private boolean isConsecutiveClick = false;
    /**
     * Cache for getTrackedItem. It stays null until the model returns a non-null item.
     */
    protected JSONObject tempTrackedItem = null;
    /**
     * Copied from the holder as the last step of the bind. Until then it is null, and
     * onLifeCycleNotify and trackVideoOver return early.
     */
    public EntertainShortVideoController shortVideoController;
    /**
     * Weak, so this view object does not keep a recycled holder alive. getViewHolder returns null
     * once the holder is collected.
     */
    public WeakReference<EntertainShortVideoViewObject.ViewHolder> viewHolderReference;
    protected int requestNumber = -1;
    /**
     * showLikeAnim removes this and posts it again 600 ms after each heart, so it runs once, 600
     * ms after the last tap of a streak. It ends the streak and turns vertical paging back on.
     * mLayoutManager must already be set by onBindViewHolder when it runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isConsecutiveClick = false;
            mLayoutManager.setScrollVertically(true);
        }
    };

    /**
     * Page holder for one video. It wires the player layout's controller callbacks in the
     * constructor, applies the screen-dependent padding, and converts numeric play states into
     * actions, load-time reports and play events for whichever view object is currently bound.
     */
    public static class ViewHolder extends EntertainFeedItemBaseViewObject.ViewHolder implements IEntertainVideo, VideoViewStateListener, EntertainShortVideoController.VideoPlayFinishListener {
        public EntertainShortVideoViewObject bindViewObject;
        public int currentState;
        /**
         * Starts at -999, which is outside every handled state, so the first -333 always starts
         * the load timer.
         */
        private int lastState = -999;
        public View commentButton;
        public TextView commentCountTextView;
        public ImageView coverImage;
        /**
         * Posted by play() with a one-second delay, so the fake-link exposure is checked only if
         * the player is still in state 0 one second after start.
         */
        private DelayRunnable mAntiStealingLinkLoadExpose;
        /**
         * Measures the time from state -333 to state -444 or -1, or to reportVideoLaod when the
         * user leaves before either arrives.
         */
        private Timer mLoadTimer;
        public ViewGroup mInfoLayout;
        public LottieAnimationView likeButton;
        public TextView likeCountTextView;
        public View shareButton;
        public ImageView userIconImageView;
        public TextView userNameTextView;
        public ProgressBar playProgress;
        public EntertainShortVideoLayout shortVideoLayout;
        public EntertainShortVideoController shortVideoController;
        public View addCommentButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mInfoLayout = (ViewGroup) itemView.findViewById(R.id.video_detail_infor_ui);
            // The item view itself must be an EntertainShortVideoLayout. The cast fails for any
            // other root view, and the controller is taken from it.
            this.shortVideoLayout = (EntertainShortVideoLayout) itemView;
            this.shortVideoController = this.shortVideoLayout.getVideoController();
            this.userIconImageView = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            this.userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.playProgress = (ProgressBar) itemView.findViewById(R.id.play_progress_bar);
            this.likeButton = (LottieAnimationView) itemView.findViewById(R.id.like_button);
            this.likeCountTextView = (TextView) itemView.findViewById(R.id.tv_like_count);
            this.commentButton = itemView.findViewById(R.id.comment_button);
            this.commentCountTextView = (TextView) itemView.findViewById(R.id.tv_comment_count);
            this.shareButton = itemView.findViewById(R.id.share_button);
            this.addCommentButton = itemView.findViewById(R.id.tv_detail_input);
            this.coverImage = (ImageView) itemView.findViewById(R.id.cover);
            // The holder is its own state and play-finish listener, so every callback reaches the
            // view object that is bound at that moment.
            this.shortVideoLayout.addOnVideoStateChangeListener(this);
            this.shortVideoController.setVideoPlayFinishListener(this);
            this.mLoadTimer = new Timer();
            // Toggles pause and resume whenever the player is playing. When it is not playing, the
            // toggle happens only if checkIllegal is false, so a paused video is not resumed while
            // the feed is hidden or the context is paused.
            this.shortVideoController.setOnSingleTapConfirmed(() -> {
                if (shortVideoController.isPlayingState() || !shortVideoController.isPlayingState() && !checkIllegal()) {
                    shortVideoController.doPauseResume();
                }
            });
            // Forwards every progress update as a video_playing_progress action through the bound
            // view object.
            this.shortVideoController.setVideoPlayingProgressListener(videoProgress ->
                    bindViewObject.raiseAction(R.id.video_playing_progress, videoProgress));
            // The absolute screen size ignores the system bars. Padding below is removed only for
            // near-square screens outside the liked-video page.
            int screenHeightPixels = DisplayUtil.getAbsolutelyScreenHeight();
            int screenWidthPixels = DisplayUtil.getAbsolutelyScreenWidth();
            boolean isLikeVideoPage = TextUtils.equals(PreferenceUtil.getLocalInstance().getString("entertainPage", ""), "me_like_video");
            // Integer division: 1800/1080 gives 1, so the layout is full screen, while 2400/1080
            // gives 2, so it is not. The test holds when the height is at least the width but less
            // than twice it.
            final boolean isFullScreen = screenHeightPixels / screenWidthPixels == 1 && !isLikeVideoPage;
            this.shortVideoLayout.setScreenScale(isFullScreen ? 3 : 5);
            int offsetY = itemView.getResources().getDimensionPixelSize(R.dimen.dp_30);
            int topH = isFullScreen ? 0 : SystemBarHeights.getStatusBarHeight();
            // Full screen gets 0. The liked-video page gets 30 dp. Otherwise, a hidden navigation
            // bar whose reported height is at least 43.33 dp also gets just 30 dp, and every other
            // case gets the nav-bar height plus 30 dp.
            int bottomH = isFullScreen ? 0 : (isLikeVideoPage ? offsetY : (!BarUtils.isNavBarVisible() && BarUtils.getNavBarHeight() >= itemView.getResources().getDimensionPixelSize(R.dimen.dp_43_33)) ? offsetY : SystemBarHeights.getNavBarHeight() + offsetY);
            this.shortVideoLayout.setPadding(0, topH, 0, bottomH);
            // Deferred with post so it runs from the view's message queue after construction. In
            // full-screen mode the outer layout has no bottom padding, so the nav-bar height is
            // added to the info panel's own bottom padding instead.
            this.mInfoLayout.post(() -> {
                this.mInfoLayout.setPadding(this.mInfoLayout.getPaddingLeft(),
                        this.mInfoLayout.getPaddingTop(),
                        this.mInfoLayout.getPaddingRight(),
                        isFullScreen ? this.mInfoLayout.getPaddingBottom() + SystemBarHeights.getNavBarHeight() : this.mInfoLayout.getPaddingBottom());
            });

            mAntiStealingLinkLoadExpose = new DelayRunnable(1000L) {
                @Override
                public void run() {
                    //上报假链加载曝光
                    exposeAntiStealingLoading();
                }
            };
            // Network-tip visibility is forwarded only while a view object is bound. Before the
            // first bind it is dropped.
            this.shortVideoController.setOnNetworkTipsShowed(showed -> {
                if (bindViewObject != null) {
                    bindViewObject.raiseAction(R.id.action_video_show_network_tips, showed);
                }
            });
        }

        /**
         * True when the feed view exists and is not in SHOW state, when
         * ScreenStateManager.screenState is 0, or when the bound item's last lifecycle event was
         * onContextPause. play() and the single-tap resume both refuse to start while this is
         * true.
         */
        private boolean checkIllegal() {
            return (EntertainVideoFeedView.getInstance() != null && EntertainVideoFeedView.getInstance().getNewHomeState() != NewHomeState.SHOW)
                    || ScreenStateManager.screenState == 0 || (bindViewObject != null && bindViewObject.lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onContextPause);
        }

        private void playReport() {
            // isPause is shared by every item and cleared by the fragments on a page change;
            // mPaused belongs to the bound item. Both are set on state 4 and cleared on state 8
            // only after this check. So the first "playing" after this item's own pause is not
            // reported again as a play.
            if (isPause && bindViewObject.mPaused) {
                return;
            }
            trackVideoPlay();
        }

        private void trackPlayError() {
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData == null) {
                return;
            }
            Map<String, Object> contentTrack = new HashMap<>();
            // The page is "me_like_video" only when the nh_path extra equals that string exactly.
            // Any other value, including null, reports "homepage".
            contentTrack.put("page", "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
            contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
            EntertainVideoFeedOneTrackUtils.trackVideoPlayError(contentTrack, bindViewObject.mData);
        }

        private void trackVideoPlay() {
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData == null) {
                return;
            }
            Map<String, Object> contentTrack = new HashMap<>();
            contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
            contentTrack.put("page", "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
            EntertainVideoFeedOneTrackUtils.trackVideoPlay(contentTrack, bindViewObject.mData);
        }

        /**
         * Called for every play state before filtering. State -333 starts the timer unless it is
         * already running or the previous timer state was also -333. States -444 and -1 stop a
         * running timer and report "middle_play" when any percentage has already played, otherwise
         * "start_play". State -1 does not update lastState, so a later -333 after an error is not
         * ignored as a repeat.
         */
        public void doLoadTimerReport(int state) {
            switch (state) {
                case -333:
                    if (!mLoadTimer.isRunning() && lastState != state) {
                        mLoadTimer.startTimer();
                    }
                    lastState = state;
                    break;
                case -444:
                    if (mLoadTimer.isRunning()) {
                        long duration = mLoadTimer.stopTimerMilliseconds();
                        if (shortVideoController.mPlayCurrentPercent > 0) {
                            trackVideoLoadTime(duration, "middle_play");
                        } else {
                            trackVideoLoadTime(duration, "start_play");
                        }

                    }
                    lastState = state;
                    break;
                case -1:
                    if (mLoadTimer.isRunning()) {
                        long duration = mLoadTimer.stopTimerMilliseconds();
                        if (shortVideoController.mPlayCurrentPercent > 0) {
                            trackVideoLoadTime(duration, "middle_play");
                        } else {
                            trackVideoLoadTime(duration, "start_play");
                        }
                    }
                    break;
            }
        }

        /**
         * Runs from the delayed runnable. It reports only while the player is still in state 0 and
         * the model is a HomeVideoModel.
         */
        public void exposeAntiStealingLoading() {
            if (shortVideoController.getCurrentPlayState() != 0) {
                return;
            }
            if (bindViewObject.mData instanceof HomeVideoModel) {
                HomeVideoModel homeVideo = (HomeVideoModel) bindViewObject.mData;
                //真视频链接为空或获取已超过一小时时上报
                if (TextUtils.isEmpty(homeVideo.realVideoUrl) || SystemClock.uptimeMillis() - homeVideo.realVideoUrlObtainTime > 1000 * 60 * 60) {
                    Map<String, Object> contentTrack = new HashMap<>();
                    String fromPage = "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage";
                    contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
                    contentTrack.put("page", fromPage);
                    EntertainVideoFeedOneTrackUtils.trackAntiLinkLoadingExpose(contentTrack, homeVideo);
                }
            }
        }

        @Override
        public long getVideoDuration() {
            // Returns 0 before a controller exists.
            return shortVideoController != null ? shortVideoController.getVideoDuration() : 0;
        }

        @Override
        public boolean isPause() {
            return !shortVideoLayout.isPlaying();
        }

        @Override
        public boolean isShowEnough() {
            // Counts the item as shown when at least a third of the item view is visible.
            return ViewUtil.isViewShowByPercent(this.itemView, 0.33F);
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        /**
         * A state is acted on when it is non-zero, or when it is 0 and the previous state was also
         * 0. For example, 8 then 0 raises no idle action, but a second 0 does. Repeated non-zero
         * states are handled each time. currentState is updated even when nothing is bound.
         */
        @Override
        public void onPlayStateChanged(int playState, String mid) {
            if (bindViewObject != null) {
                doLoadTimerReport(playState);
                if (currentState == playState || playState != 0) {
                    if (playState == 3) {
                        bindViewObject.raiseAction(R.id.video_state_play, bindViewObject.mData);
                    } else if (playState == 4) {
                        isPause = true;
                        bindViewObject.mPaused = true;
                        bindViewObject.raiseAction(R.id.video_state_pause);
                    } else if (playState == -1) {
                        trackPlayError();
                    } else if (playState == 8) {
                        playReport();
                        isPause = false;
                        bindViewObject.mPaused = false;
                        bindViewObject.raiseAction(R.id.video_state_playing);
                    } else if (playState == 7) {
                        bindViewObject.raiseAction(R.id.video_state_buffered);
                    } else if (playState == 6) {
                        bindViewObject.raiseAction(R.id.video_state_buffering);
                    } else if (playState == 0) {
                        bindViewObject.raiseAction(R.id.video_state_idle);
                    }
                }
            }
            currentState = playState;
        }


        @Override
        public void onVideoPlayFinish() {
            if (bindViewObject != null) {
                // The count lives on the view object, so it survives the holder being rebound to
                // it and is reset only by stop().
                bindViewObject.mPlayCount++;
                shortVideoLayout.getVideoLength();
                shortVideoLayout.getPlayTime();
                if (bindViewObject.mPlayCount == OVER_PLAY_COUNT) {
                    bindViewObject.raiseAction(R.id.short_video_over_play, null);
                }
            }
        }

        @Override
        public void pause() {
            shortVideoLayout.pause();
        }

        @Override
        public void pauseAnyWay() {
            shortVideoLayout.pauseAnyWay();
        }

        @Override
        public void play() {
            // When checkIllegal is true, nothing starts, and no exposure check is scheduled.
            if (!checkIllegal()) {
                // Scheduled before start(), so the one-second check sees the state the player
                // reaches after starting.
                mAntiStealingLinkLoadExpose.postRunnable();
                shortVideoLayout.start();
            }
        }

        @Override
        public void release() {
            shortVideoLayout.release();
        }

        @Override
        public void reportShow() {
        }

        /**
         * Called when the user leaves while the load timer is still running. The load type is
         * "middle_leave" if playback had progressed and "start_leave" otherwise, and the timer is
         * stopped so a later state cannot report it again.
         */
        @Override
        public void reportVideoLaod() {
            if (mLoadTimer.isRunning()) {
                long duration = mLoadTimer.stopTimerMilliseconds();
                if (shortVideoController.mPlayCurrentPercent > 0) {
                    trackVideoLoadTime(duration, "middle_leave");
                } else {
                    trackVideoLoadTime(duration, "start_leave");
                }
            }
        }

        @Override
        public void reportVideoPlay() {
            // A zero play time means nothing was watched, so no play event is sent.
            if (shortVideoController.getPlayTime() == 0) {
                return;
            }
            trackVideoPlay();
        }

        @Override
        public void reportVideoSound() {
            Map<String, Object> contentTrack = new HashMap<>();
            // The same voice preference is sent twice, as an "on"/"off" string under sound_type
            // and as the raw boolean under sound_state.
            contentTrack.put("sound_type", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()) ? "on" : "off");
            contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
            String fromPage = "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage";
            contentTrack.put("open_type", EntertainVoicePreference.getVoiceOpenStyle(bindViewObject.getContext()));
            contentTrack.put("page", fromPage);
            EntertainVideoFeedOneTrackUtils.trackSound(contentTrack, bindViewObject.mData);

        }

        /**
         * Turns vertical paging in the pager on or off. It does nothing before the first bind,
         * because the layout manager is reached through the bound view object.
         */
        public void setEnable(boolean enable) {
            if (bindViewObject != null) {
                bindViewObject.mLayoutManager.setScrollVertically(enable);
            }
        }

        @Override
        public void setVideoProgress(int progress, int maxProgress) {
            long totalTime = shortVideoController.getVideoDuration();
            // totalTime is a long, so the product is computed in long arithmetic. For example,
            // progress 250 of 1000 on a 60,000 ms video seeks to 15,000 ms. maxProgress must be
            // non-zero, because long division by zero throws ArithmeticException.
            long currentTime = progress * totalTime / maxProgress;
            // Resumes first so the seek lands on a running player.
            shortVideoLayout.resume();
            shortVideoLayout.seekTo(currentTime);
        }

        public void setViewAlpha(float alpha) {
            mInfoLayout.setAlpha(alpha);
            // Fades the info panel and the controller overlay together, leaving the video surface
            // at full opacity.
            shortVideoController.setAlpha(alpha);
        }

        @Override
        public void stop() {
            shortVideoLayout.stop();
            // Resetting the count lets the over-play action fire again on the second finish after
            // the next start.
            bindViewObject.mPlayCount = 0;
        }

        public void trackVideoLoadTime(long duration, String loadType) {
            Map<String, Object> contentTrack = new HashMap<>();
            contentTrack.put("duration", duration);
            contentTrack.put("load_type", loadType);
            // Uses the same page rule as the other reports: "me_like_video" only for an exact
            // nh_path match.
            contentTrack.put("page", "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
            contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
            EntertainVideoFeedOneTrackUtils.trackVideoLoadDuration(contentTrack, bindViewObject.mData);
        }

        /**
         * Called from onSingleTab when a tap lands while the player is playing. It returns early
         * when nothing is bound or there is no model.
         */
        public void trackVideoPause() {
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData == null) {
                return;
            }
            Map<String, Object> contentTrack = new HashMap<>();
            contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
            contentTrack.put("page", "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
            EntertainVideoFeedOneTrackUtils.trackVideoPause(contentTrack, bindViewObject.mData);
        }

        /**
         * Called from onSingleTab when a tap lands while the controller reports stopped.
         */
        public void trackVideoResume() {
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData == null) {
                return;
            }
            Map<String, Object> contentTrack = new HashMap<>();
            contentTrack.put("page", "me_like_video".equals(bindViewObject.getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
            contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(bindViewObject.getContext()));
            EntertainVideoFeedOneTrackUtils.trackVideoResume(contentTrack, bindViewObject.mData);
        }
    }

    /**
     * The model is kept in a private field as well, so the holder and the like and comment logic
     * can read it directly.
     */
    public EntertainShortVideoViewObject(Context context, HomeBaseModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = data;
    }

    /**
     * Adds a 120 dp heart centred on the touch point. For example, at 3 px per dp, a touch at
     * (500, 800) gets margins (320, 620). The heart is removed from the parent when the animation
     * ends, so repeated taps do not leave views behind. The parent is the item view, which lays
     * the heart out with FrameLayout parameters.
     */
    private void addDoubleTabAnim(float touchX, float touchY, ViewGroup parent) {
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_120);
        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
        params.leftMargin = ((int) touchX) - (dimensionPixelSize / 2);
        params.topMargin = ((int) touchY) - (dimensionPixelSize / 2);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.entertain_video_like_button_red, getContext().getTheme()));
        parent.addView(imageView);
        AnimatorSet animatorSet = getDoubleTabAnimSet(imageView);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                parent.removeView(imageView);
            }
        });
    }

    private void doLikeAction(EntertainShortVideoViewObject.ViewHolder viewHolder) {
        AnimationUtil.playAnim(viewHolder.likeButton, R.drawable.entertain_list_short_video_like_with_shadow, "entertain_video_dianzan.json");
        // The count is adjusted before the flag flips, so it follows the old state. A liked item
        // with 10 likes becomes 9 and unliked, and an unliked item with 10 becomes 11 and liked.
        mData.setLikeCnt(mData.getLikeCnt() + (mData.isLike() ? -1 : 1));
        mData.setLike(!mData.isLike());
        // The liked ids are kept in EntertainCommentUtils, keyed by the item id.
        if (mData.isLike()) {
            EntertainCommentUtils.putLiked(mData.getId());
        } else {
            EntertainCommentUtils.removeLiked(mData.getId());
        }
        Map<String, Object> contentTrack = new HashMap<>();
        contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(getContext()));
        contentTrack.put("page", "me_like_video".equals(getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
        contentTrack.put("clcik_type", mData.isLike() ? "like" : "dislike");
        EntertainVideoFeedOneTrackUtils.trackLike(contentTrack, mData);
        // Shares the new like state and counts with NewsStatusManager, then raises like_button so
        // listeners can refresh.
        NewsStatusManager.updateNewsStatus(getContext(), false, null, false, mData.getId(), mData.getLikeCnt(), mData.getCommentCnt(), mData.isLike());
        raiseAction(R.id.like_button, mData);
    }

    /**
     * Four stages run in sequence. The heart pops in from double size and -30° while fading in,
     * wobbles twice, then settles to normal size while fading out and drifting 30 px left and 90
     * px up. AnimatorSet.setDuration applies to every child, so the stages last 200, 200, 100 and
     * 300 ms, 800 ms in total, and set1's 200 ms also covers the fade-in.
     */
    private AnimatorSet getDoubleTabAnimSet(ImageView imageView) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 2, 1.04f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 2, 1.04f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageView, "rotation", -30, -6);
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
        animator8.setDuration(100);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(animator8, animator1, animator2, animator3);
        set1.setDuration(200);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.04f, 0.96f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.04f, 0.96f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(imageView, "rotation", -6, 4);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(animator4, animator5, animator6);
        set2.setDuration(200);

        ObjectAnimator animator9 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.96f, 1.02f);
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.96f, 1.02f);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(imageView, "rotation", 4, -2);
        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(animator9, animator10, animator11);
        set3.setDuration(100);

        ObjectAnimator animator12 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.02f, 1f);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.02f, 1f);
        ObjectAnimator animator14 = ObjectAnimator.ofFloat(imageView, "rotation", -2, 0);
        AnimatorSet set4 = new AnimatorSet();
        set4.playTogether(animator12, animator13, animator14);
        set4.setDuration(100);

        ObjectAnimator animator15 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
        ObjectAnimator animator16 = ObjectAnimator.ofFloat(imageView, "translationX", 0, -30);
        ObjectAnimator animator17 = ObjectAnimator.ofFloat(imageView, "translationY", 0, -90);

        AnimatorSet set5 = new AnimatorSet();
        set5.playTogether(set4, animator15, animator16, animator17);
        set5.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(set1, set2, set3, set5);
        animatorSet.setTarget(imageView);
        return animatorSet;
    }

    private void showLikeAnim(float touchX, float touchY, EntertainShortVideoViewObject.ViewHolder viewHolder) {
        // Cancelling and reposting the runnable keeps the streak open for 600 ms after the latest
        // heart.
        addDoubleTabAnim(touchX, touchY, ((ViewGroup) viewHolder.itemView));
        ThreadDispatcher.getInstance().removeMainThreadCallbacks(runnable);
        ThreadDispatcher.getInstance().postDelayToMainThread(runnable, 600);
    }

    @Override
    public void addComment() {
        // Raises the bottom-pop action before opening the add-comment dialog screen with the model
        // as a serializable extra.
        raiseAction(R.id.tv_detail_bottom_pop, mData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", mData);
        EntertainVideoCommonActivity.start(getContext(), "type_add_dialog", bundle);
    }

    public String getAuthorId() {
        // Returns an empty string rather than null when there is no model or no followable role.
        return (mData == null || mData.getFollowableRole() == null) ? "" : this.mData.getFollowableRole().getId();
    }

    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getDataId() {
        return mData != null ? mData.getId() : "";
    }

    public String getFromPath() {
        return mFromPath;
    }

    public abstract String getItemType();

    @Override
    @Nullable
    public T getViewHolder() {
        // Returns null before the first bind, or after the bound holder has been garbage
        // collected.
        if (viewHolderReference != null) {
            return (T) viewHolderReference.get();
        }
        return null;
    }

    public JSONObject getTrackedItem() {
        // Returns the first non-null tracked item obtained from the model. If the model returns
        // null, it is asked again on the next call.
        if (this.tempTrackedItem != null) {
            return this.tempTrackedItem;
        }
        if (this.mData != null) {
            this.tempTrackedItem = this.mData.getTrackedItem();
        }
        return this.tempTrackedItem;
    }

    public long getVideoDuration() {
        return 0;
    }

    public abstract long getVideoSize();

    public abstract String getVideoUrl();

    public HomeBaseModel getmData() {
        return mData;
    }

    @Override // com.miui.entertain.videofeed.presenter.EntertainCommentPresenter.IView
    public void onCommentAdded(CommentModel commentModel) {
        // The partial rebind receives the CommentModel payload, so only the comment count text is
        // redrawn. The new count is also pushed to NewsStatusManager.
        mData.setCommentCnt(mData.getCommentCnt() + 1);
        notifyChanged(commentModel);
        NewsStatusManager.updateNewsStatus(getContext(), false, null, false, mData.getId(), mData.getLikeCnt(), mData.getCommentCnt(), mData.isLike());
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType lifeCycleNotifyType) {
        // Before the first bind finishes, the controller is null and the event is not even
        // recorded.
        if (shortVideoController == null) {
            return;
        }
        this.lifeCycleNotifyType = lifeCycleNotifyType;
        // Scrolling fully out in either direction reports play-over and clears the controller's
        // clicked flag. onContextStop, unless the item came from share, schedules a background
        // check that reports play-over after 2 s only if the screen has not gone off. Other events
        // update the share flag or the screen-off time, and onNewHomeHide reports play-over only
        // for shared items. onViewObjectRecycled is ignored.
        if (lifeCycleNotifyType != ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop && lifeCycleNotifyType != ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom) {
            if (lifeCycleNotifyType != ViewObject.LifeCycleNotifyType.onContextStop || isFromShare) {
                if (lifeCycleNotifyType != ViewObject.LifeCycleNotifyType.onViewObjectRecycled) {
                    if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onContextResume) {
                        isFromShare = false;
                    } else if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onScreenOff) {
                        mLastScreenOffTimeStamp = System.currentTimeMillis();
                    } else if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onScreenOn) {
                        mLastScreenOffTimeStamp = -1;
                    } else if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onNewHomeHide && isFromShare) {
                        trackVideoOver(Settings.getHomeFeedStyle(), EntertainVoicePreference.getVoiceState(getContext()));
                    }
                }
            } else {
                // The 2 s delay lets an onScreenOff that follows the stop set the time stamp
                // first, so a stop caused by turning the screen off does not produce a play-over
                // report.
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    if (mLastScreenOffTimeStamp < 0) {
                        trackVideoOver(Settings.getHomeFeedStyle(), EntertainVoicePreference.getVoiceState(getContext()));

                    }
                }, 2000);
            }
        } else {
            trackVideoOver(Settings.getHomeFeedStyle(), EntertainVoicePreference.getVoiceState(getContext()));
            if (shortVideoController.isHasClickedPlayOrPause()) {
                shortVideoController.setHasClickedPlayOrPause(false);
            }
        }
    }

    public void openCommentList() {
        // Raises the bottom-pop action, opens the comment list screen with the nh_path extra and
        // the model, then tracks the comment-button click.
        raiseAction(R.id.tv_detail_bottom_pop, mData);
        Bundle bundle = new Bundle();
        bundle.putString("key_path", getStringExtraValue("nh_path"));
        bundle.putSerializable("key_data", mData);
        EntertainVideoCommonActivity.start(getContext(), "type_comment_fragment", bundle);
        Map<String, Object> contentTrack = new HashMap<>();
        contentTrack.put("sound_state", EntertainVoicePreference.getVoiceState(getContext()));
        contentTrack.put("page", "me_like_video".equals(getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
        EntertainVideoFeedOneTrackUtils.trackCommentButton(contentTrack, mData);
    }

    @Override
    public void preload(VideoPreloadUtil videoPreloadUtil) {
        // The cover is preloaded once, whatever VideoPreloadUtil is passed. A later call is a
        // no-op even if the first one loaded nothing.
        if (!mCoverPreload) {
            ImageLoader.preload(getContext(), getCoverUrl());
            mCoverPreload = true;
        }
    }

    @Override
    public void onBindViewHolder(final T viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        // The full bind in super still runs first. The payload loop is skipped when there are no
        // payloads or no model.
        if (payloads == null || mData == null) {
            return;
        }
        for (Object data : payloads) {
            if (data instanceof CommentModel) {
                // A count of 0 shows the comment label instead of a number, and other counts are
                // formatted by NumUtils.
                viewHolder.commentCountTextView.setText(mData.getCommentCnt() == 0 ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
            } else if (data instanceof Integer && (Integer) data == R.id.tv_like_count) {
                viewHolder.commentCountTextView.setText(mData.getCommentCnt() == 0 ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
                viewHolder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
                // The icon resource is reset only when the selection actually changes, so an
                // unchanged like state does not restart the button's drawable.
                if (viewHolder.likeButton.isSelected() != mData.isLike()) {
                    viewHolder.likeButton.setImageResource(R.drawable.entertain_list_short_video_like);
                    viewHolder.likeButton.setSelected(mData.isLike());
                }
                viewHolder.likeCountTextView.setSelected(mData.isLike());
            }
        }
    }

    public void setFromPath(String fromPath) {
        mFromPath = fromPath;
    }

    public void setRequestNumber(int i) {
        requestNumber = i;
    }

    public void trackVideoOver(int homeFeedStyle, boolean voiceState) {
        if (shortVideoController == null) {
            return;
        }
        // Nothing is reported unless some time was played since the last report.
        if (shortVideoController.getPlayTime() <= 0) {
            return;
        }
        Map<String, Object> contentTrack = new HashMap<>();
        contentTrack.put("sound_state", voiceState);
        contentTrack.put("page", "me_like_video".equals(getStringExtraValue("nh_path")) ? "me_like_video" : "homepage");
        contentTrack.put("duration", shortVideoController.getPlayTime());
        // The model keeps the highest percentage reached. For example, with a stored 40 and a
        // controller maximum of 65, the report carries 65, and a later maximum of 30 still reports
        // 65.
        if (mData.getMaxPrecent() < shortVideoController.getPlayMaxPercent()) {
            mData.setMaxPrecent(shortVideoController.getPlayMaxPercent());
        }
        contentTrack.put("item_percent", mData.getMaxPrecent());
        EntertainVideoFeedOneTrackUtils.trackVideoOver(contentTrack, mData, homeFeedStyle);
        // Resets the play time after reporting, so the next report covers only new viewing and a
        // second call with no new playback sends nothing.
        shortVideoController.resetPlayTime();
    }

    public void updateFollowStatus(boolean followed) {
        // Changes only the model. No rebind is triggered here.
        if (mData != null && mData.getFollowableRole() != null) {
            mData.getFollowableRole().setFollowed(followed);
        }
    }

    public void updateLikeAndCommentCnt(boolean like, int likeCnt, int commentCnt) {
        if (mData != null) {
            mData.setLike(like);
            mData.setCommentCnt(commentCnt);
            mData.setLikeCnt(likeCnt);
            // The tv_like_count payload makes the partial bind redraw the like button and both
            // counts.
            notifyChanged(R.id.tv_like_count);
        }
    }

    @Override
    public void onBindViewHolder(T viewHolder) {
        super.onBindViewHolder(viewHolder);
        // Replaces the weak reference on every bind, so getViewHolder always returns the latest
        // holder.
        viewHolderReference = new WeakReference<>(viewHolder);
        if (mData != null) {
            mData.module = "";
            // Every position except the first clears fromModule and sets fromPath to
            // "video_immersion". The first keeps the values it came with.
            if (viewHolder.getAdapterPosition() != 0) {
                mData.fromModule = "";
            }
            if (viewHolder.getAdapterPosition() != 0) {
                mData.fromPath = "video_immersion";
            }
        }
        if (mLayoutManager == null) {
            // The layout manager is cached from the first bind. The recycler's layout manager must
            // be a ViewPagerLayoutManager, or the cast fails.
            mLayoutManager = (ViewPagerLayoutManager) getAdapter().getRecyclerView().getLayoutManager();
        }
        viewHolder.itemView.setOnClickListener(null);
        // Set before the listeners below so that controller callbacks arriving on this holder
        // reach this view object.
        viewHolder.bindViewObject = this;
        viewHolder.commentCountTextView.setText(mData.getCommentCnt() == 0 ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
        viewHolder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
        viewHolder.likeButton.setImageResource(R.drawable.entertain_list_short_video_like);
        viewHolder.likeButton.setSelected(mData.isLike());
        viewHolder.likeCountTextView.setSelected(mData.isLike());
        viewHolder.likeButton.setOnClickListener(v -> {
            // QuickClickUtils drops a click that follows too soon after the previous one on the
            // same view.
            if (QuickClickUtils.isQuick(v)) {
                return;
            }
            doLikeAction(viewHolder);
        });
        viewHolder.commentButton.setOnClickListener(v -> openCommentList());
        viewHolder.shortVideoController.setTabListener(new EntertainShortVideoController.TabListener() {
            @Override
            public void onActionDown(float touchX, float touchY) {
                if (isConsecutiveClick) {
                    showLikeAnim(touchX, touchY, viewHolder);
                }
            }

            @Override
            public boolean onDoubleTab(final float touchX, final float touchY) {
                // The first double tap of a streak likes an item that is not liked yet, but never
                // unlikes it, and always shows a heart. Returning true marks the gesture as
                // handled.
                if (!isConsecutiveClick) {
                    if (!mData.isLike()) {
                        doLikeAction(viewHolder);
                    }
                    showLikeAnim(touchX, touchY, viewHolder);
                }
                isConsecutiveClick = true;
                return true;
            }

            @Override
            public boolean onLongPress() {
                // Haptic feedback is turned off on the first long press and stays off for this
                // item view.
                if (viewHolder.itemView.isHapticFeedbackEnabled()) {
                    viewHolder.itemView.setHapticFeedbackEnabled(false);
                }
                raiseAction(R.id.view_object_item_long_clicked, getData());
                return true;
            }

            @Override
            public boolean onSingleTab() {
                // Tracking runs when the player is not in its absolute loading state, or is
                // absolutely playing. A playing video records a pause and a stopped one records a
                // resume. In every case the streak flag is returned to the controller.
                if (!viewHolder.shortVideoLayout.isAbsolutelyLoading() || viewHolder.shortVideoLayout.isAbsolutelyPlaying()) {
                    if (viewHolder.shortVideoLayout.isAbsolutelyPlaying()) {
                        viewHolder.trackVideoPause();
                    } else if (shortVideoController.isStop()) {
                        viewHolder.trackVideoResume();
                    }
                    return isConsecutiveClick;
                }

                return isConsecutiveClick;
            }
        });
        // Registers this object for its own lifecycle notifications, which drive the play-over
        // reports in onLifeCycleNotify.
        registerLifeCycleNotify(this);
        viewHolder.userIconImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                raiseAction(R.id.action_right_to_video_author_avatar, mData);
            }
        });
        // Assigned last, so onLifeCycleNotify, which returns early while this is null, starts
        // acting only after the holder is fully wired.
        shortVideoController = viewHolder.shortVideoController;
    }
}
