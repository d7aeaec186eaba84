/*
 * Adds an inline video player to the forwarded card and measures how long the matching video
 * plays. setData first runs the base text setup, then loads the model's own video into the player.
 * When the forwarded content is a video of one of two view types, it loads that video into the
 * same player instead. The card registers itself for player state changes, and onPlayStateChanged
 * drives a Timer only for the video that the global manager reports as current. onLifeCycleNotify
 * pauses, stops, releases or re-registers the player as the list scrolls or the screen changes.
 */
package com.miui.home.feed.ui.listcomponets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.CircleVideo;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.videoview.CoverVideoLayout2;
import com.miui.newhome.view.videoview.PostVideoController;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardVideoLayout extends ForwardLayout implements VideoViewStateListener {
    private static final String TAG = "ForwardVideoLayout";
    private CoverVideoLayout2 mVideoLayout;
    private FollowUserModel mData;
    private Timer mTimer;
    /**
     * Sum of the timer segments that ended in state 5; doVideoViewAction clears it.
     */
    private int mDurationPlayed = 0;

    public ForwardVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_forward, this, true);
        mTimer = new Timer(TAG);
    }

    /**
     * Stops the timer; the stopped segment's length is used only in the test below. The sum resets
     * to zero whenever the sum plus that segment is positive, so 4000 summed and 500 stopped gives
     * 0. This runs on scroll-out, on hide, and on player state 0.
     */
    private void doVideoViewAction() {
        long duration;
        if (mTimer != null) {
            duration = mTimer.stopTimer();
        } else {
            duration = 0;
        }

        if (mDurationPlayed + duration > 0) {
            mDurationPlayed = 0;
        }
    }

    // Whether the video currently playing belongs to this forwarded content
    private boolean isPlayerAnalysis() {
        // Without mData nothing matches, so state changes are ignored until onLifeCycleNotify or
        // setWholeData has run.
        if (mData == null) {
            return false;
        }
        FollowUserModel forwardUserContent = mData.getForwardUserContent();
        ForwardCpContentModel forwardCpContentModel = mData.getForwardCpContent();
        // The url comes from the shared manager, not from the callback argument. It is checked
        // against the forwarded user post's video and then the forwarded cp video, and
        // TextUtils.equals counts two nulls as equal.
        String videoUrl = VideoViewManager.instance().getCurrentVideoUrl();
        if (forwardUserContent != null && forwardUserContent.videoInfo != null && TextUtils.equals(videoUrl, forwardUserContent.videoInfo.url)) {
            return true;
        }

        if (forwardCpContentModel != null && TextUtils.equals(forwardCpContentModel.getVideoUrl(), videoUrl)) {
            return true;
        }
        return false;
    }

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer(TAG);
        }
        mTimer.startTimer();
    }

    /**
     * Returns -1 when the player view was not found after inflation.
     */
    public int getCurrentPlayState() {
        if (mVideoLayout != null) {
            return mVideoLayout.getCurrentPlayState();
        }
        return -1;
    }

    public View getVideoPlayer() {
        return mVideoLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVideoLayout = (CoverVideoLayout2) findViewById(R.id.video_layout);
    }

    /**
     * Every notification also stores data as mData, so the model passed last decides which
     * playback isPlayerAnalysis accepts.
     */
    public void onLifeCycleNotify(ViewObject.LifeCycleNotifyType type, FollowUserModel data) {
        mData = data;
        if (type == ViewObject.LifeCycleNotifyType.onContextPause) {
            mVideoLayout.pause();
            if (mTimer != null) {
                mTimer.pauseTimer();
            }
        } else if (type == ViewObject.LifeCycleNotifyType.onBackPressed) {
            mVideoLayout.onBackPressed();
            if (mTimer != null) {
                mTimer.stopTimer();
            }
        } else if (type == ViewObject.LifeCycleNotifyType.onContextStop) {
            // Leaves full screen before stopping, and only when hosted by an Activity; in other
            // contexts a stop notification does nothing.
            if (getContext() instanceof Activity) {
                if (mVideoLayout.isFullScreen()) {
                    mVideoLayout.doStartStopFullScreen();
                }
                mVideoLayout.stop();
            }
        } else if (type == ViewObject.LifeCycleNotifyType.onRecyclerViewDetached) {
            mVideoLayout.release();
        } else if (type == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom ||
                type == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            // A full-screen video keeps playing when its card scrolls off. In either case the card
            // stops listening and doVideoViewAction stops the timer.
            if (getContext() instanceof Activity) {
                if (!mVideoLayout.isFullScreen()) {
                    mVideoLayout.stop();
                }
            }
            mVideoLayout.removeOnVideoStateChangeListener(this);
            doVideoViewAction();
        } else if (type == ViewObject.LifeCycleNotifyType.onNewHomeHide) {
            if (getContext() instanceof Activity) {
                if (mVideoLayout.isFullScreen()) {
                    mVideoLayout.doStartStopFullScreen();
                }
                mVideoLayout.stop();
            }
            mVideoLayout.removeOnVideoStateChangeListener(this);
            doVideoViewAction();
        } else if (type == ViewObject.LifeCycleNotifyType.onStartScrollInFromBottom
                || type == ViewObject.LifeCycleNotifyType.onStartScrollInFromTop
                || type == ViewObject.LifeCycleNotifyType.onNewHomeShow) {
            // Re-registers for the state changes removed on scroll-out or hide. setData registers
            // too, so a freshly bound card listens before it scrolls in.
            mVideoLayout.addOnVideoStateChangeListener(this);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState, String videoUrl) {
        LogUtil.i(TAG, "onPlayStateChanged playState = " + playState);
        if (isPlayerAnalysis()) {
            LogUtil.i(TAG, "\t isPlayerAnalysis!");
            // States 2 and 3 both start or resume the timer and report onVideoStart. State 4
            // pauses the timer, 5 adds the stopped segment to the sum before reporting
            // onVideoFinish, and 0 runs doVideoViewAction; other states are only logged.
            if (playState == 2) {
                startTimer();
                if (mListener != null) {
                    mListener.onVideoStart();
                }
            } else if (playState == 3) {
                startTimer();
                if (mListener != null) {
                    mListener.onVideoStart();
                }
            } else if (playState == 4) {
                if (mTimer != null) {
                    mTimer.pauseTimer();
                }
            } else if (playState == 5) {
                // Example: a 3000 segment after an earlier 2000 makes the sum 5000; a missing
                // timer adds 0.
                long duration = mTimer == null ? 0 : mTimer.stopTimer();
                mDurationPlayed += duration;
                if (mListener != null) {
                    mListener.onVideoFinish();
                }
            } else if (playState == 0) {
                doVideoViewAction();
            }
        } else {
            LogUtil.i(TAG, "\t NOT isPlayerAnalysis!");
        }
    }

    public boolean isVideoPost() {
        return true;
    }

    public void playVideo() {
        mVideoLayout.playVideo();
    }

    /**
     * Returns null for a null json and otherwise the same object, also after a logged
     * JSONException. Only a FollowUserModel with videoInfo adds a field.
     */
    protected JSONObject putVideoTrack(JSONObject json, HomeBaseModel model) {
        if (json == null) {
            return null;
        }

        try {
            if (model instanceof FollowUserModel) {
                CircleVideo video = ((FollowUserModel) model).videoInfo;
                if (video != null) {
                    // The duration is multiplied by 1000 as a long, so 15 is stored as 15000.
                    json.put("videoDuration", video.duration * 1000L);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException", e);
        }
        return json;
    }

    @Override
    public void setData(final FollowUserModel data) {
        super.setData(data);
        // Without a video url the player is hidden, though the forwarded-content block below can
        // show it again.
        if (data.videoInfo != null && !TextUtils.isEmpty(data.videoInfo.url)) {
            mVideoLayout.setVisibility(VISIBLE);
            mVideoLayout.playable(true);
            mVideoLayout.setVideoSingleTapListener(new PostVideoController.SingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    // Opens the short-video screen with this model, passing the card's path as
                    // both path arguments.
                    ShortVideoActivity.launchModel(getContext(), data,
                            getPath(), ShortVideoActivity.Type.UGC_VIDEO, getPath(),"");
                }

                @Override
                public void onVoiceBtnClicked(boolean isMute) {
                    if (mListener != null) {
                        mListener.onTrackVideoMuteClick();
                    }
                }

                @Override
                public void onVideoStartBtnClick() {
                    if (mListener != null) {
                        mListener.onTrackVideoStartBtnClick();
                    }
                }
            });
            // Copies the model's own video fields into a player model, wrapping the single cover
            // url as a one-image list.
            HomeVideoModel video = new HomeVideoModel();
            video.setVideoUrl(data.videoInfo.url);
            video.setCp(data.getCp());
            video.setId(data.getId());
            List<Image> list = new ArrayList<>();
            Image image = new Image();
            image.url = data.videoInfo.coverUrl;
            list.add(image);
            video.setImages(list);
            video.setTitle(data.getTitle());
            video.setDuration(data.videoInfo.duration);
            video.setWidth(data.videoInfo.width);
            video.setHeight(data.videoInfo.height);
            mVideoLayout.setVideoData(video);
            // The player gets a condition that reads the saved network status and reports whether
            // Wi-Fi is connected.
            mVideoLayout.setController(() -> NetworkUtil.getSavedNetWorkStatus().isWifiConnected());
            // Scale 8 applies on the "page_post_detail" page type and 7 everywhere else.
            mVideoLayout.setVideoScale(TextUtils.equals("page_post_detail", data.getPageType()) ? 8 : 7);
            mVideoLayout.addOnVideoStateChangeListener(this);
        } else {
            mVideoLayout.setVisibility(GONE);
        }
        // Runs after the own-video block, so forwarded cp content replaces that block's player
        // data, tap handler and text.
        final ForwardCpContentModel forwardCpContent = data.getForwardCpContent();
        if (forwardCpContent == null) {
            return;
        }
        // A deleted forwarded item shows the placeholder and, through the override below, also
        // hides the player.
        if (forwardCpContent.isDeleted()) {
            showDeletePage();
            return;
        }

        // Only these two view types configure the player; other forwarded content keeps whatever
        // the block above set.
        if ("forward_cp_video".equals(forwardCpContent.getViewType()) || "forward_cp_hotsoon_video".equals(forwardCpContent.getViewType())) {
            List<Image> list = forwardCpContent.getImageList();
            String coverUrl = "";
            if (list != null && !list.isEmpty()) {
                coverUrl = list.get(0).url;
            }
            mVideoLayout.setVisibility(VISIBLE);
            mVideoLayout.playable(true);
            // Unlike the own-video tap, a single tap here goes to the host's onClick instead of
            // opening the video screen.
            mVideoLayout.setVideoSingleTapListener(new PostVideoController.SingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }

                @Override
                public void onVoiceBtnClicked(boolean isMute) {
                    if (mListener != null) {
                        mListener.onTrackVideoMuteClick();
                    }
                }

                @Override
                public void onVideoStartBtnClick() {
                    if (mListener != null) {
                        mListener.onTrackVideoStartBtnClick();
                    }
                }
            });
            HomeVideoModel video = new HomeVideoModel();
            video.setVideoUrl(forwardCpContent.getVideoUrl());
            video.setId(forwardCpContent.getDocId());
            // The forwarded item's image list is passed through as the cover list. The title then
            // replaces the text the base class built, or hides the text view when the title is
            // empty.
            video.setImages(list);
            video.setTitle(forwardCpContent.getTitle());
            video.setDuration(forwardCpContent.getVideoDuration());
            video.setWidth(forwardCpContent.getVideoWidth());
            video.setHeight(forwardCpContent.getVideoHeight());
            mVideoLayout.setVideoData(video);
            mVideoLayout.setController(() -> NetworkUtil.getSavedNetWorkStatus().isWifiConnected());
            mVideoLayout.setVideoScale(TextUtils.equals("page_post_detail", data.getPageType()) ? 8 : 7);
            mVideoLayout.addOnVideoStateChangeListener(this);
            if (!TextUtils.isEmpty(forwardCpContent.getTitle())) {
                mCollapsibleTextView.setText(forwardCpContent.getTitle());
                mCollapsibleTextView.setVisibility(View.VISIBLE);
            } else {
                mCollapsibleTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setMute(boolean isMute) {
        if (mVideoLayout != null) {
            mVideoLayout.setMute(isMute);
        }
    }

    public void setVideoScale(int scale) {
        if (mVideoLayout != null) {
            mVideoLayout.setVideoScale(scale);
        }
    }

    /**
     * Sets the model used for matching playback without binding any views, so state changes count
     * before any lifecycle notification arrives.
     */
    public void setWholeData(FollowUserModel followUserModel) {
        mData = followUserModel;
    }

    @Override
    public void showDeletePage() {
        // The base placeholder logic runs first, then the player is hidden as well.
        super.showDeletePage();
        mVideoLayout.setVisibility(GONE);
    }

    public void stopPlayVideo() {
        // A full-screen player is left playing; only an inline one is stopped.
        if (mVideoLayout != null && !mVideoLayout.isFullScreen()) {
            mVideoLayout.stop();
        }
    }
}
