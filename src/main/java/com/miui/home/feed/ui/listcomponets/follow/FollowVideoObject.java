/*
 * Binds a followed-feed video card to a CoverVideoLayout2 and keeps its playback and a play Timer
 * in step with list and host lifecycle notices. onBindViewHolder stores the holder, passes false
 * to playable, hands the model to the video layout, and only then registers this object for
 * lifecycle notices. Scrolling fully in or the home showing attaches this object as the video's
 * state listener, while scrolling out, the home hiding, and remove detach it and stop playback.
 * Play-state callbacks start, pause or stop the Timer, and a stop adds the returned span to the
 * accumulated play time.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.miui.home.feed.model.VideoModelManager;
import com.miui.home.feed.model.bean.follow.FollowVideoModel;
import com.miui.home.feed.ui.listcomponets.header.BaseHeaderLayout;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.CoverVideoLayout2;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class FollowVideoObject extends BaseFollowViewObject<FollowVideoObject.ViewHolder>
        implements ViewObject.LifeCycleNotify, VideoViewStateListener {
    private static final String TAG = "FollowVideoObject";
    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        private CoverVideoLayout2 videoLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            mHeader = (BaseHeaderLayout) itemView.findViewById(R.id.item_header);
            videoLayout = (CoverVideoLayout2) itemView.findViewById(R.id.video_layout);
        }
    }

    private FollowVideoModel mData;
    private Timer mTimer;
    private FollowVideoObject.ViewHolder mHolder;
    private final int defaultWidth;
    private final int defaultHeight;
    private int mDurationPlayed = 0; // 累积常规播放时长
    private boolean isFinished = false;// 是否已播放结束

    public FollowVideoObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        // The card width is the screen width minus the dp_18 dimension on each side; with a 1080
        // px screen and dp_18 at 54 px this gives 1080 - 108 = 972 px.
        defaultWidth = DisplayUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_18) * 2;
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);
        mData = (FollowVideoModel)data;
        // Image URLs are rewritten for the card size once, at construction, so a later bind does
        // not repeat it.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);


        // One Timer per card, shared by the play-state callbacks and the lifecycle handler.
        this.mTimer = new Timer(TAG);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType notifyType) {
        // Pausing the host pauses both the video and the timer, so time spent paused is not
        // counted.
        if (notifyType == LifeCycleNotifyType.onContextPause) {
            mHolder.videoLayout.pause();
            mTimer.pauseTimer();
        } else if (notifyType == LifeCycleNotifyType.onBackPressed) {
            mHolder.videoLayout.onBackPressed();
            mTimer.stopTimer();
        } else if (notifyType == LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || notifyType == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            // Playback stops off screen only for an Activity context and only when not full
            // screen, so a full-screen video keeps playing after its card scrolls away; the
            // listener is removed in every case.
            if (getContext() instanceof Activity) {
                if (!mHolder.videoLayout.isFullScreen()) {
                    mHolder.videoLayout.stop();
                }
            }
            mHolder.videoLayout.removeOnVideoStateChangeListener(this);
            LogUtil.i(TAG, "removeOnVideoStateChangeListener");
        } else if (notifyType == LifeCycleNotifyType.onNewHomeHide) {
            if (getContext() instanceof Activity) {
                // When the home hides, full screen is left first and playback stopped after, both
                // only for an Activity context.
                if (mHolder.videoLayout.isFullScreen()){
                    mHolder.videoLayout.doStartStopFullScreen();
                }
                mHolder.videoLayout.stop();
            }
            mHolder.videoLayout.removeOnVideoStateChangeListener(this);
            LogUtil.i(TAG, "removeOnVideoStateChangeListener");
        } else if (notifyType == LifeCycleNotifyType.onCompletelyScrollInFromBottom
                || notifyType == LifeCycleNotifyType.onCompletelyScrollInFromTop
                || notifyType == LifeCycleNotifyType.onNewHomeShow) {
            // This pairs with the removals above: state callbacks reach this object after it
            // scrolls fully in or the home shows, and stop after it scrolls out or the home hides.
            mHolder.videoLayout.addOnVideoStateChangeListener(this);
            LogUtil.i(TAG, "addOnVideoStateChangeListener");
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState, String url) {
        LogUtil.i(TAG, "onPlayStateChanged playState = " + playState + "\t " + this);
        // States 2 and 3 both start the timer; only 3 also records a browse entry for the item id
        // and raises the video-click action with the model.
        if (playState == 2) {
            mTimer.startTimer();
        } else if (playState == 3) {
            mTimer.startTimer();

            VideoModelManager.addPgcBrowseRecord(mData.getId());

            raiseAction(R.id.item_action_video_click, mData);
        } else if (playState == 4) {
            mTimer.pauseTimer();
        } else if (playState == 5) {
            // stopTimer returns the elapsed span, which is added to the running total; 12000 after
            // an earlier 8000 gives 20000.
            long duration = mTimer.stopTimer();
            mDurationPlayed += duration;
            isFinished = true;
        }
    }

    @Override
    public void remove() {
        // The holder is null when the object is removed before any bind, and the guard skips the
        // video calls then.
        if (mHolder != null && mHolder.videoLayout != null) {
            mHolder.videoLayout.stop();
            mHolder.videoLayout.removeOnVideoStateChangeListener(this);
        }
        super.remove();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        mHolder = holder;
        mHolder.videoLayout.playable(false);

        // The flag is set on the model before the model is handed to setVideoData.
        mData.setShowTitleInSmallView(false);
        mHolder.videoLayout.setVideoData(mData);

        holder.title.setText(mData.getTitle());

        // Registration comes after mHolder is assigned, because the lifecycle handler dereferences
        // mHolder.
        registerLifeCycleNotify(this);
    }




    @Override
    public int getLayoutId() {
        return R.layout.item_follow_video;

    }


}
