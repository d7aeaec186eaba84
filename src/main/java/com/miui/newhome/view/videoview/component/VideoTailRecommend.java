/*
 * Overlay that appears when a detail video finishes and shows a horizontal list of recommended
 * videos; the first item counts down five seconds and then plays itself. When play state 8 arrives
 * it hides, cancels any countdown and fetches recommendations for the current item into mList. The
 * list is shown only when the end-ad manager calls onNoAd or onAdDismiss, and show turns mList
 * into view objects. When the first item's holder is bound, callBack starts the countdown once per
 * playback; mIsFirstPlay is cleared on play state 1. Scrolling, clicks and state changes cancel
 * the countdown through stopSoonPlay, and a click plays the chosen video in the host layout.
 */
package com.miui.newhome.view.videoview.component;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.home.feed.ui.listcomponets.detail.VideoDetailHorRecommSoonPlayVo;
import com.miui.home.feed.ui.listcomponets.detail.VideoDetailHorRecommendVo;
import com.miui.newhome.ad.VideoAdController;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.SquareProgressView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.videoview.VideoDetailRecommVideoLayout;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.player.VideoPlayer;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoTailRecommend extends FrameLayout implements IControlComponent, VideoDetailHorRecommendVo.OnItemClickListener,
        VideoAdController.AdStateListener, IModule, VideoDetailHorRecommSoonPlayVo.BindViewHolderCallBack {

    /**
     * Countdown length in milliseconds; ticks every 17 ms, about 58 progress updates per second.
     */
    private static final int PLAY_FUTURE_MILLIS = 5000;
    private static final int PLAY_COUNTDOWN_INTERVAL = 17;
    /**
     * Progress value of a full bar; stopSoonPlay and onFinish both set it.
     */
    public static final int MAX_PROGRESS = 100;

    private VideoPlayer mPlayerControl;
    private RecyclerView mRecyclerView;
    private ExposureScrollListener mExposeHelper;
    private boolean isFullScreen;
    private List<HomeVideoModel> mList;
    private CommonRecyclerViewAdapter mAdapter;
    private String mPreModule;
    private VideoDetailHorRecommSoonPlayVo mFirstRecommendVo;
    private VideoDetailRecommVideoLayout mVideoLayout;
    private ActionDelegateProvider mActionDelegateProvider;
    private HomeBaseModel mData;
    private CountDownTask mTask;
    /**
     * True once the countdown has started for the current list, so rebinding the first item does
     * not restart it.
     */
    public boolean mIsFirstPlay;

    public VideoTailRecommend(Context context) {
        super(context);
        init(context);
    }

    public VideoTailRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoTailRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reports the list's visible items on the main thread after a 100 ms delay rather than at
     * once.
     */
    public void addExpose() {
        ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
            @Override
            public void run() {
                UserActionsManager.getInstance().reportShowItems(mRecyclerView);
            }
        }, 100);
    }

    @Override
    public void attach(@NonNull VideoPlayer controlWrapper, BaseVideoController controller) {
        mPlayerControl = controlWrapper;
    }

    /**
     * Called when the first item's holder is bound. The first binding starts the countdown; later
     * ones point the running task at the new holder so progress draws on the view now on screen.
     */
    @Override
    public void callBack() {
        if (mFirstRecommendVo != null && mFirstRecommendVo.getHolder() != null) {
            if (!mIsFirstPlay) {
                start(mFirstRecommendVo.getHolder());
                mIsFirstPlay = true;
            }
            if (mIsFirstPlay && mTask != null) {
                mTask.updateHolder(mFirstRecommendVo.getHolder());
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // State 1 clears mIsFirstPlay so the next list shown can count down again; state 8 also
        // fetches new recommendations, but only if setmData has supplied a current item.
        switch (playState) {
            case 2:
                stopSoonPlay();
                setVisibility(View.GONE);
                break;
            case 1:
                mIsFirstPlay = false;
                setVisibility(View.GONE);
                stopSoonPlay();
                break;
            case 8:
                stopSoonPlay();
                if (mData != null) {
                    getRecommendVideo(mData.getId());
                }
                setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    /**
     * Does nothing in basic mode. On success the list is only stored, and the overlay stays hidden
     * until the ad callbacks call show.
     */
    public void getRecommendVideo(String itemId) {
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        Request request = new Request();
        request.put("itemId", itemId);
        NetApi.getApi().getTailVideo(request)
                .enqueue(new HttpCallback<List<HomeVideoModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        super.onFailure(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<HomeVideoModel> homeVideoList) {
                        mList = homeVideoList;
                        if (mList != null && mList.size() > 0) {
                            for (HomeVideoModel model : mList) {
                                // Tracking fields are copied from mData as it stands when the
                                // response arrives, not when the request was sent.
                                model.path = mData.path;
                                model.fromPath = mData.fromPath;
                                model.module = getModule();
                                model.fromModule = mData.fromModule;
                                model.setPageNumber(1);
                                model.setItemFromId(itemId);
                            }
                        }
                    }
                });
    }

    /**
     * Builds one view object per model, so index i in videoList always matches list index i. A
     * non-empty list tells the player not to leave full screen on completion; an empty or null
     * list tells it to leave.
     */
    public List<BaseViewObject> convertToVo(List<HomeVideoModel> list, boolean isFullScreen) {
        List<BaseViewObject> videoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            mPlayerControl.setExitFullScreenWhenCompletion(false);
            for (int i = 0; i < list.size(); i++) {
                HomeVideoModel model = list.get(i);
                if (i == 0) {
                    // Only the first item gets the soon-play object with the bind callback; the
                    // others use this as their click listener.
                    mFirstRecommendVo =
                            new VideoDetailHorRecommSoonPlayVo(getContext(), model, mActionDelegateProvider, i, isFullScreen);
                    mFirstRecommendVo.setBindViewHolderCallBack(this);
                    videoList.add(mFirstRecommendVo);
                } else {
                    videoList.add(
                            new VideoDetailHorRecommendVo(getContext(), model, mActionDelegateProvider, i, isFullScreen, this));
                }
                videoList.get(i).addExtraValue("nh_module", getModule());
            }
        } else {
            mPlayerControl.setExitFullScreenWhenCompletion(true);
        }
        return videoList;
    }

    @Override
    public String getModule() {
        return "detail_videofinish_recommend";
    }

    @Override
    public String getPreModule() {
        return this.mPreModule;
    }

    protected void init(Context context) {
        // The layout is inflated into this view, and the list inside it is kept.
        mRecyclerView = LayoutInflater.from(context).inflate(R.layout.video_detail_tail_recommend, this).findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(
                new CircleListDivider(context, 1, getResources().getDimensionPixelSize(R.dimen.dp_12)
                        , Color.WHITE));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any scroll state change cancels the countdown; visible items are reported only
                // once scrolling stops.
                stopSoonPlay();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    UserActionsManager.getInstance().reportShowItems(mRecyclerView);
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (mExposeHelper != null) {
                    mExposeHelper.checkExpose();
                }
            }
        });
        // The overlay starts hidden and is shown only through show.
        setVisibility(View.GONE);
        mAdapter = new CommonRecyclerViewAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mExposeHelper = new ExposureScrollListener(mRecyclerView);
    }

    @Override
    public void onAdDismiss() {
        show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the list on re-attach while visible, because the view objects are built for the
        // full-screen state at build time.
        if (getVisibility() == View.VISIBLE && mFirstRecommendVo != null && mList != null) {
            isFullScreen = mPlayerControl.isFullScreen();
            mAdapter.setList(convertToVo(mList, isFullScreen));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The host layout is reset to state 0 and started with the chosen model, which also becomes
     * mData. Clearing mList keeps onAttachedToWindow from rebuilding the old list.
     */
    @Override
    public void onItemClick(HomeVideoModel data) {
        stopSoonPlay();
        if (mVideoLayout != null) {
            mVideoLayout.setVideoData(data);
            mVideoLayout.setPlayState(0);
            mVideoLayout.start();
            setmData(data);
            mList = null;
        }
    }

    @Override
    public void onNoAd() {
        show();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mExposeHelper != null) {
            // Exposure tracking runs only while the overlay is visible.
            if (visibility == View.VISIBLE) {
                mExposeHelper.startExposing();
            } else {
                mExposeHelper.stopExposing();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setActionDelegateProvider(ActionDelegateProvider actionDelegateProvider) {
        this.mActionDelegateProvider = actionDelegateProvider;
    }

    /**
     * The list must not be null, because the loop dereferences it.
     */
    public void setData(List<HomeVideoModel> list) {
        mList = list;
        for (HomeVideoModel model : list) {
            model.module = getModule();
        }
    }

    @Override
    public void setPreModule(String mPreModule) {
        this.mPreModule = mPreModule;
    }

    public void setVideoLayout(VideoDetailRecommVideoLayout videoLayout) {
        mVideoLayout = videoLayout;
    }

    public void setmData(HomeBaseModel data) {
        mData = data;
    }

    /**
     * Needs attach to have run, since it reads the player's full-screen state. With mList null the
     * list comes out empty.
     */
    public void show() {
        isFullScreen = mPlayerControl.isFullScreen();
        mAdapter.setList(convertToVo(mList, isFullScreen));
        mRecyclerView.scrollToPosition(0);
        addExpose();
        setVisibility(View.VISIBLE);
        // Raised above sibling controller components so the list is drawn on top.
        bringToFront();
        // Posted so the exposure check runs after the list has been laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mExposeHelper != null) {
                    mExposeHelper.checkExpose();
                }
            }
        });
    }

    public void start(VideoDetailHorRecommSoonPlayVo.ViewHolder holder) {
        Context context = getContext();
        // While the comment dialog is showing in a detail activity, the countdown is cancelled
        // instead of started.
        if (context instanceof BaseDetailActivity) {
            BaseDetailActivity activity = (BaseDetailActivity) context;
            if (activity.isCommentDialogShowing()) {
                stopSoonPlay();
                return;
            }
        }
        // An existing task is reused; CountDownTimer.start restarts it from the full five seconds.
        if (mTask == null) {
            mTask = new CountDownTask(holder, PLAY_FUTURE_MILLIS, PLAY_COUNTDOWN_INTERVAL);
        }
        mTask.start();
    }

    /**
     * Fills the progress bar and drops the task, so the next start builds a fresh one for the
     * current holder.
     */
    public void stopSoonPlay() {
        if (mFirstRecommendVo != null && mFirstRecommendVo.getHolder() != null && mFirstRecommendVo.getHolder().progressView != null) {
            mFirstRecommendVo.getHolder().progressView.setProgress(MAX_PROGRESS);
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    // Countdown that fills the progress view and then auto-plays the first recommendation
    private class CountDownTask extends CountDownTimer {
        private VideoDetailHorRecommSoonPlayVo.ViewHolder holder;

        public CountDownTask(VideoDetailHorRecommSoonPlayVo.ViewHolder holder, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        /**
         * Fills the bar, raises the autoplay action with the first item's data and records a click
         * for it.
         */
        @Override
        public void onFinish() {
            if (holder != null && holder.progressView != null) {
                holder.progressView.setProgress(MAX_PROGRESS);
            }
            if (mFirstRecommendVo != null) {
                mFirstRecommendVo.raiseAction(R.id.video_detail_tail_recommend_autoplay, mFirstRecommendVo.mData);
                mFirstRecommendVo.oneTrackClick();
            }
        }

        /**
         * Progress is the elapsed share of the countdown: 3000 ms left gives (5000 - 3000) * 100 /
         * 5000 = 40.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (holder != null && holder.progressView != null) {
                holder.progressView.setProgress((PLAY_FUTURE_MILLIS - millisUntilFinished) * MAX_PROGRESS / PLAY_FUTURE_MILLIS);
            }
        }

        public void updateHolder(VideoDetailHorRecommSoonPlayVo.ViewHolder holder) {
            this.holder = holder;
        }
    }
}
