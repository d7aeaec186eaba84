/*
 * Resolves a playable URL for the feed item bound to this controller before running the parent's
 * pause/resume, and drives a traffic tip and the bottom control bar. The item comes from the
 * view's tag. A HomeVideoModel whose URL was fetched within the last hour reuses it; otherwise
 * obtainRealUrl requests one asynchronously. The callback hands the URL to the player in onSuccess
 * and calls doAction from onFinish. The shared requestVideoUrlOK flag links the request's lifetime
 * to a delayed loading spinner, and userCurrentAction lets a later user action cancel the deferred
 * start.
 */
package com.miui.newhome.view.videoview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.entertain.videofeed.utils.EntertainVideoPreloadUtils;
import com.miui.home.feed.model.bean.ContentDetailVo;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.network.EasyHttpCall;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.videoview.videocontroller.NewGestureVideoController;
import com.galterex.pro.video.VideoDurationHelper;
import com.qxr.feed.R;

import java.util.HashMap;

public abstract class NHBaseVideoController extends NewGestureVideoController {

    /**
     * Looked up in initView; showStatusView checks it for null before animating it.
     */
    private TextView mTrafficTip;

    protected Animation mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dkplayer_anim_alpha_in);
    protected Animation mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dkplayer_anim_alpha_out);
    protected ViewGroup mBottomControlView;

    /**
     * Animation lengths in milliseconds for the bottom bar and traffic tip animators.
     */
    private int mBottomControlAnimDuration = 100;
    private int mTrafficTipAnimDuration = 100;

    /**
     * False while a URL request is running; onFinish sets it true so the 800 ms spinner task
     * posted in onStart does nothing once the request has ended.
     */
    private boolean requestVideoUrlOK;

    protected boolean hasClickedPlayOrPause;

    public NHBaseVideoController(@NonNull Context context) {
        super(context, null);
    }

    public NHBaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NHBaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mBottomControlView = findViewById(R.id.bottom_container);
        mTrafficTip = findViewById(R.id.tv_traffic_tip);
    }

    /**
     * In the entertain feed style, replaces the model's URL with the value getVideoUrlWithoutFlag
     * returns, saving it on the model and the player, then delegates to the parent's pause/resume.
     */
    private void doAction() {
        Object tag = getTag();
        if (Settings.isEntertainFeedStyle() && (tag instanceof HomeVideoModel)) {
            if (mMediaPlayer != null) {
                HomeVideoModel videoModel = (HomeVideoModel) tag;
                String realUrl = EntertainVideoPreloadUtils.getInstance(getContext()).getVideoUrlWithoutFlag(videoModel.realVideoUrl);
                videoModel.realVideoUrl = realUrl;
                mMediaPlayer.setUrl(realUrl);
            }
        }
        super.doPauseResume();
    }

    @Override
    public void doPauseResume() {
        // Records this action; onFinish reads userCurrentAction, so a later action of 1003, 1004
        // or 1005 stops the deferred playback start.
        userCurrentAction = 1007;
        // Any play state other than 0 needs no URL lookup and goes straight to doAction.
        if (mCurrentPlayState != 0) {
            doAction();
            return;
        }
        Object tag = getTag();
        if (tag instanceof HomeVideoModel) {
            HomeVideoModel videoModel = (HomeVideoModel) tag;
            // reuse a cached real url for up to one hour
            if (!TextUtils.isEmpty(videoModel.realVideoUrl) && (SystemClock.uptimeMillis() - videoModel.realVideoUrlObtainTime <= 60 * 60 * 1000)) {
                // Assumes the player is a NewHomeVideoView; the header map comes from
                // NHVideoPlayerHelper.
                NewHomeVideoView playerView = (NewHomeVideoView) mMediaPlayer;
                playerView.setUrl(videoModel.realVideoUrl, NHVideoPlayerHelper.getInstance().getHeader(videoModel.realVideoUrl));
                doAction();
                // A duration of zero or less counts as unknown; it is fetched from the URL in the
                // background and divided by 1000 before storing, so 125000 becomes 125.
                if (videoModel.getDuration() <= 0) {
                    VideoDurationHelper.INSTANCE.fetchDuration(videoModel.realVideoUrl, new HashMap<>(), duration -> videoModel.setDuration(duration / 1000));
                }
            } else {
                obtainRealUrl(videoModel);
            }
        } else if (tag instanceof ContentDetailVo) {
            // Wraps the doc id in a temporary HomeVideoModel so obtainRealUrl has one code path;
            // any URL fetched is stored on this temporary model, not on the tag.
            HomeVideoModel videoModel = new HomeVideoModel();
            ContentDetailVo contentDetailVo = (ContentDetailVo) tag;
            videoModel.setId(contentDetailVo.getDocId());
            if (!TextUtils.isEmpty(videoModel.realVideoUrl) && (SystemClock.uptimeMillis() - videoModel.realVideoUrlObtainTime <= 60 * 60 * 1000)) {
                doAction();
            } else {
                obtainRealUrl(videoModel);
            }
        } else {
            doAction();
        }
    }

    /**
     * Starts an async request for the item's playable URL. onStart hides the start button and
     * schedules the spinner, onSuccess applies the URL if the item is still bound, and onFinish
     * restores the views and resumes playback.
     */
    private void obtainRealUrl(HomeVideoModel videoModel) {
        requestVideoUrlOK = false;
        ProgressBar progressBar = mControllerView.findViewById(R.id.loading);
        ImageView ivStartPlay = mControllerView.findViewById(R.id.start_play);
        Request request = Request.get().put("bizDocId", videoModel.getId());
        if (Settings.isEntertainFeedStyle()) {
            request.put("from", "slideupMiniVideo");
        }
        EasyHttpCall<String> easyHttpCall;
        // Basic mode keeps only bizDocId and appVersionCode; appVersionCode is read before
        // removeAllParams wipes it, so the from parameter is dropped here.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            if (request != null) {
                String appVersionCode = (String) request.get("appVersionCode");
                request.removeAllParams();
                request.put("bizDocId", videoModel.getId());
                request.put("appVersionCode", appVersionCode);
            }
            easyHttpCall = NetApi.getApi().getBaseModelVideoUrl(request);
        } else {
            easyHttpCall = NetApi.getApi().getVideoUrl(request);
        }
        easyHttpCall.callAsync(new HttpCallback<String>() {
            @Override
            public void onStart() {
                if (progressBar != null && ivStartPlay != null) {
                    // The doc id tag lets onFinish restore the loading and start views only when
                    // the controller's tag still holds that doc id.
                    progressBar.setTag(videoModel.getId());
                    ivStartPlay.setVisibility(View.GONE);
                    // The spinner appears only if the request is still running after 800 ms, so
                    // quick responses never flash it.
                    ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                        if (!requestVideoUrlOK && progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }, 800);
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Sets play state 13 when the request fails.
                setPlayState(13);
            }

            @Override
            public void onSuccess(String realVideoUrl) {
                // The URL is applied only if the player's tag still names the same doc id, so a
                // response arriving after the view was rebound to another item is discarded.
                if (!TextUtils.isEmpty(realVideoUrl) && mMediaPlayer != null
                        && mMediaPlayer instanceof NewHomeVideoView) {

                    NewHomeVideoView playerView = (NewHomeVideoView) mMediaPlayer;
                    Object tag = playerView.getTag();
                    if (tag instanceof HomeVideoModel) {
                        final String docId = ((HomeVideoModel) tag).getId();
                        if (TextUtils.equals(videoModel.getId(), docId)) {
                            playerView.setUrl(realVideoUrl, NHVideoPlayerHelper.getInstance().getHeader(realVideoUrl));
                            videoModel.realVideoUrl = realVideoUrl;
                            videoModel.realVideoUrlObtainTime = SystemClock.uptimeMillis();
                        }
                    } else if (tag instanceof ContentDetailVo) {
                        final String docId = ((ContentDetailVo) tag).getDocId();
                        if (TextUtils.equals(videoModel.getId(), docId)) {
                            playerView.setUrl(realVideoUrl, NHVideoPlayerHelper.getInstance().getHeader(realVideoUrl));
                            videoModel.realVideoUrl = realVideoUrl;
                            videoModel.realVideoUrlObtainTime = SystemClock.uptimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clears the in-flight flag before anything else so the pending spinner task sees
                // the request as done.
                requestVideoUrlOK = true;
                Object tag = getTag();
                // The id comes from the controller's own tag; any other tag is compared as is, and
                // a null tag skips the view restore.
                Object tagId = tag instanceof HomeVideoModel ? ((HomeVideoModel) tag).getId()
                        : tag instanceof ContentDetailVo ? ((ContentDetailVo) tag).getDocId() : tag;
                if (progressBar != null && tagId != null && tagId.equals(progressBar.getTag()) && ivStartPlay != null) {
                    progressBar.setVisibility(View.GONE);
                    ivStartPlay.setVisibility(View.VISIBLE);
                }
                // If the user has since taken action 1003, 1004 or 1005, playback is not started
                // automatically.
                if (userCurrentAction != 1004
                && userCurrentAction != 1003
                && userCurrentAction != 1005) {
                    if (tag instanceof HomeVideoModel) {
                        HomeVideoModel videoModel = (HomeVideoModel) tag;
                        if (videoModel.getDuration() <= 0) {
                            VideoDurationHelper.INSTANCE.fetchDuration(videoModel.realVideoUrl, new HashMap<>(), duration -> videoModel.setDuration(duration / 1000));
                        }
                    }
                    // Starts playback with the URL set in onSuccess through the parent's
                    // pause/resume.
                    doAction();
                }
            }
        });
    }

    /**
     * True only in play state 8; isPlayingState also accepts states 3, 6 and 7.
     */
    public boolean isPlaying() {
        return mCurrentPlayState == 8;
    }

    public boolean isPlayingState() {
        return (mCurrentPlayState == 8
                || mCurrentPlayState == 3
                || mCurrentPlayState == 6
                || mCurrentPlayState == 7);
    }

    public boolean isStop() {
        return (mCurrentPlayState == 4);
    }

    public void setHasClickedPlayOrPause(boolean hasClickedPlayOrPause) {
        this.hasClickedPlayOrPause = hasClickedPlayOrPause;
    }

    public boolean isHasClickedPlayOrPause() {
        return hasClickedPlayOrPause;
    }

    /**
     * The first call ever shows the parent's status view, records it and returns true. Every later
     * call returns false and may show the traffic tip instead.
     */
    @Override
    public boolean showStatusView() {
        if (!Settings.isVideoMobileTipShowed()) {
            super.showStatusView();
            Settings.setVideoMobileTipShowed(true);
            return true;
        }
        if (mTrafficTip != null) {
            final long currentTime = System.currentTimeMillis();
            final long lastShowTime = NHVideoPlayerHelper.getInstance().getShowTipTime();
            // show the traffic tip at most once a day
            if (lastShowTime == 0 || (currentTime - lastShowTime) > 24 * 60 * 60 * 1000) {
                // Mute follows the Wi-Fi state: muted while Wi-Fi is connected, unmuted otherwise.
                mMediaPlayer.setMute(NetworkUtil.getSavedNetWorkStatus().isWifiConnected());
                showTrafficTip();
                postDelayed(() -> {
                    Context context = getContext();
                    // The delayed hide checks the host activity is still alive, since the view may
                    // outlive it by the time the 3 s delay ends.
                    if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                        hideTrafficTip();
                    }
                }, 3000);
                hideStatusView();
                // Stores the display time so the 24-hour check counts from now.
                NHVideoPlayerHelper.getInstance().saveShowTipTime(System.currentTimeMillis());
            }
        }
        return false;
    }

    private void showTrafficTip() {
        // Starting at minus its right edge places the tip fully off the left side before sliding
        // in; it becomes visible only when the animation starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTrafficTip, "translationX", -mTrafficTip.getRight(), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTrafficTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(mTrafficTipAnimDuration);
        animator.start();
    }

    private void hideTrafficTip() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTrafficTip, "translationX", 0, -mTrafficTip.getRight());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the tip's layout space, so its right edge stays valid for the
                // next slide-in.
                mTrafficTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(mTrafficTipAnimDuration);
        animator.start();
    }

    /**
     * Visibility is set before the fade-in starts so the animation is drawn. The tip is shifted by
     * the bar's layout height so the two move together.
     */
    protected void showBottomControl() {
        if (mBottomControlView.getVisibility() != VISIBLE) {
            mBottomControlView.setVisibility(VISIBLE);
            mBottomControlView.startAnimation(mShowAnim);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTrafficTip, "translationY", mBottomControlView.getLayoutParams().height, 0);
            animator.setDuration(mBottomControlAnimDuration);
            animator.start();
        }
    }

    protected void hideBottomControl() {
        if (mBottomControlView.getVisibility() == VISIBLE) {
            mBottomControlView.setVisibility(GONE);
            mBottomControlView.startAnimation(mHideAnim);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTrafficTip, "translationY", -mBottomControlView.getLayoutParams().height, 0);
            animator.setDuration(mBottomControlAnimDuration);
            animator.start();
        }
    }
}
