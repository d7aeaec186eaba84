/*
 * Plays a video ad inside the card through an AdVideoLayout, in place of the base class's
 * countdown timer. preload adds the video URL to the base image preload, and bindData hands the
 * model to the layout and attaches an inner component that listens to the player. That component
 * records play states and shows the remaining seconds in the countdown label. Play states -1, 0
 * and 5 detach the component and dismiss the card. Pause and resume are passed to the layout, and
 * onRelease stops and releases it after the base cleanup.
 */
package com.galterex.pro.adcard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.VideoAdController;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.view.videoview.AdVideoLayout;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.player.VideoPlayer;
import com.qxr.feed.R;

/**
 * <p/>
 * Describe:视频广告卡片
 */
public class VideoAdView extends CommonAdView {
    private AdVideoLayout videoLayout;
    private VideoPreloadUtil videoPreloader = new VideoPreloadUtil();
    private VideoControlComponent controlComponent = new VideoControlComponent();


    public VideoAdView(VideoAdController adCallback, Context context, AdModel model) {
        super(adCallback, context, model);
    }

    @Override
    public void onPause() {
        videoLayout.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdTracker.track4("VIDEO_RESUME", adModel);
        videoLayout.resume();
    }

    /**
     * Does not call super.onShown, so no countdown timer is started and no exposure is sent
     * through AdTracker2; the label follows video progress instead, and the card closes on play
     * states or clicks.
     */
    @Override
    public void onShown() {
        AdTracker.track2("VIEW", adModel, AdTracker.getInstallStatusParams(adModel, false), adModel.viewMonitorUrls);
        AdUtil.trackVideoEvent(8, adModel);
        videoLayout.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0, 1f);
        animator.setDuration(300);
        animator.setStartDelay(3000);
        animator.start();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Runs after the base release, which already cancelled the timer and removed the download
        // listener.
        videoPreloader.destory();
        videoLayout.stop();
        videoLayout.release();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_video_end_video_ad_view;
    }

    public void startVideo() {
        if (videoLayout != null) {
            videoLayout.start();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        videoLayout = view.findViewById(R.id.ad_player);
        videoLayout.setLoop(false);
        // A tap on the video opens the ad directly, without handleAdClick, so hadClicked stays
        // false and the next onResume does not dismiss the card for this tap.
        videoLayout.setOnClickListener(v -> AdUtil.clickAd(getContext(), adModel));
    }

    @Override
    public void bindData(AdModel model) {
        super.bindData(model);
        videoLayout.setData(model);
        videoLayout.setLoop(false);
        videoLayout.addControlComponent(controlComponent);
    }

    @Override
    public void preload(AdModel model) {
        super.preload(model);
        videoPreloader.preload(model.videoUrl);
    }

    /**
     * Forwards only states 0, 5, -1 and 4 to trackVideoEvent with the same code; other states and
     * a null adModel record nothing.
     */
    private void trackVideoState(int state) {
        if (adModel == null) {
            return;
        }
        switch (state) {
            case 0:
                AdUtil.trackVideoEvent(0, adModel);
                break;
            case 5:
                AdUtil.trackVideoEvent(5, adModel);
                break;
            case -1:
                AdUtil.trackVideoEvent(-1, adModel);
                break;
            case 4:
                AdUtil.trackVideoEvent(4, adModel);
                break;
        }
    }


    private class VideoControlComponent implements IControlComponent {
        BaseVideoController videoController;

        @Override
        public void attach(@NonNull VideoPlayer videoPlayer, BaseVideoController videoController) {
            this.videoController = videoController;
        }


        @Override
        public void onPlayStateChanged(int playState) {
            trackVideoState(playState);
            if (playState == -1
                    || playState == 0
                    || playState == 5) {
                // stop listening and close the ad on these play states
                if (videoController != null) {
                    // Detaches this listener from the controller it was attached to before dismiss
                    // removes the card from its own controller.
                    videoController.removeControlComponent(this);
                }
                dismiss();
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onVisibilityChanged(boolean isShowing, Animation anim) {
        }

        @Override
        public void setProgress(int duration, int position) {
            // Shows whole seconds left, e.g. duration 15000 and position 3200 give 11800 / 1000 =
            // 11.
            countdownView.setText(String.format(getContext().getString(R.string.ad_timer), (duration - position) / 1000));
        }

        @Override
        public View getView() {
            // Returns no view; the component only listens to the player.
            return null;
        }
    }
}
