/*
 * An ad card that shows a title, a description, an optional image, a download button and a
 * countdown label over the video. bindData registers the card as a download status listener and
 * fills the texts, and onShown starts a 15 s countdown, records the view and fades in the bottom
 * area after 3 s. The card is dismissed when the countdown ends, when the countdown label is
 * tapped, or on the first onResume after an ad click. onRelease cancels the timer and unregisters
 * the listener that bindData added.
 */
package com.galterex.pro.adcard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.ad.AdDownLoadManager;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.ad.DownloadRecord;
import com.miui.newhome.ad.DownloadStatusListener;
import com.miui.newhome.ad.VideoAdController;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DownloadButton;
import com.qxr.feed.R;

import java.util.List;

public class CommonAdView extends AdComponent implements View.OnClickListener, DownloadStatusListener {
    protected TextView countdownView;
    protected TextView titleView;
    protected TextView descView;
    protected View bottomContainer;
    protected DownloadButton downloadButton;
    protected ImageView imageView;
    private View containerView;
    /**
     * Set by a click on the ad area and consumed in onResume, which then dismisses the card once.
     */
    private boolean hadClicked = false;
    private AdCountDownTimer timer;

    public CommonAdView(VideoAdController adCallback, Context context, AdModel model) {
        super(adCallback, context, model);

    }

    public void handleAdClick() {
        // Cancelling the timer here keeps the countdown from dismissing the card while the click
        // is being handled elsewhere; onResume dismisses it instead.
        hadClicked = true;
        if (timer != null) {
            timer.cancel();
        }
        AdUtil.clickAd(getContext(), adModel);
    }

    private void skipAd() {
        dismiss();
    }

    @Override
    public void initView(View view) {
        containerView = view.findViewById(R.id.ad_container);
        containerView.setOnClickListener(this);
        bottomContainer = view.findViewById(R.id.ad_bottom_container);
        // Starts fully transparent so the fade started in onShown is what first shows the bottom
        // area.
        bottomContainer.setAlpha(0);
        countdownView = view.findViewById(R.id.ad_time);
        countdownView.setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_ad_title);
        descView = view.findViewById(R.id.tv_ad_desc);
        downloadButton = view.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        imageView = view.findViewById(R.id.iv_ad_image);
        // Some layouts have no image view, so every use of imageView is null-checked.
        if(imageView != null)
        imageView.setOnClickListener(this);
    }

    @Override
    public void bindData(AdModel model) {
        // Paired with the removeListener in onRelease; the button state is first taken from the
        // manager's current record for the ad's package.
        AdDownLoadManager.getInstance().addListener(this);
        updateButtonStatus(AdDownLoadManager.getInstance().getStatus(adModel.packageName));

        ViewUtil.displayTextview(titleView, adModel.brand);
        ViewUtil.displayTextview(descView, adModel.title);
        if(imageView != null) {
            List<String> imgUrls = adModel.imgUrls;
            if (imgUrls == null || imgUrls.isEmpty()) {
                return;
            }
            ImageLoader.loadImage(getContext(), imgUrls.get(0), imageView);
        }
    }

    @Override
    public void preload(AdModel model) {
        // Reads the adModel field, which is the same object inflateView passes in; only the first
        // image URL is preloaded, matching the one bindData loads.
        List<String> imgUrls = adModel.imgUrls;
        if (imgUrls == null || imgUrls.isEmpty()) {
            return;
        }
        ImageLoader.preload(getContext(), imgUrls.get(0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_ad_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hadClicked) {
            hadClicked = false;
            dismiss();
        }
    }

    @Override
    public void onShown() {
        // The timer object is reused while it exists; start begins a fresh 15 s countdown each
        // time.
        if (timer == null) {
            // A total of 15000 ms with a tick every 1000 ms, so onTick shows 14, 13 and so on
            // down, since for example 14999 / 1000 is 14.
            timer = new AdCountDownTimer(15 * 1000, 1000);
        }
        timer.start();
        AdTracker.track2("VIEW", adModel, AdTracker.getInstallStatusParams(adModel, false), adModel.viewMonitorUrls);
        AdTracker2.trackAdExpose(adModel);
        // Fades alpha from 0 to 1 over 300 ms, starting 3000 ms after the card is shown.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0, 1f);
        animator.setDuration(300);
        animator.setStartDelay(3000);
        animator.start();
    }

    @Override
    public void onRelease() {
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the field makes a later onShown build a new timer.
        timer = null;
        AdDownLoadManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ad_container:
            case R.id.iv_ad_image:
                handleAdClick();
                AdTracker2.trackAdClick(adModel, "广告区");
                break;
            case R.id.btn_download:
                AdUtil.clickDownloadButton(getContext(), adModel);
                AdTracker2.trackAdClick(adModel, "按钮");
                break;
            // The countdown label also works as the skip control: it records video event 0 and
            // dismisses the card.
            case R.id.ad_time:
                AdUtil.trackVideoEvent(0, adModel);
                skipAd();
                break;
        }
    }


    @Override
    public void onDownLoadStatusChanged(String packageName, DownloadRecord record) {
        if (record != null) {
            updateButtonStatus(record);
        }
        if (adModel != null && record != null) {
            String guideType = adModel.guideType;
            if (guideType != null && !guideType.equals(record.filePath)) {
                record.filePath = adModel.guideType;
                record.fileName = adModel.deeplink;
                AdDownLoadManager.sendUpdateBroadcast(record);
            }
        }
    }

    /**
     * Checks in this order: an ad that is not a download ad gets button status 6, an installed app
     * gets 4, and no record gets 1. Only then is the record's status mapped: 1 gives 2 with
     * progress, 2 gives 3, 3 or 4 give 5, and anything else gives 1. For example, a record with
     * status 1 and progress 40 sets status 2 and progress 40.
     */
    private void updateButtonStatus(DownloadRecord record) {
        if (!adModel.isDownLoadType()) {
            downloadButton.setStatus(6);
            if (!TextUtils.isEmpty(adModel.displayContent)) {
                downloadButton.setText(adModel.displayContent);
            }
            return;
        }
        if (AppUtil.isAppInstalled(getContext(), adModel.packageName)) {
            downloadButton.setStatus(4);
            return;
        }

        if (record == null) {
            downloadButton.setStatus(1);
            if (!TextUtils.isEmpty(adModel.displayContent)) {
                downloadButton.setText(adModel.displayContent);
            }
            return;
        }
        // map the record's download state to the button's state
        switch (record.status) {
            case 1:
                downloadButton.setStatus(2);
                downloadButton.setDownLoadProgress(record.progress);
                break;
            case 2:
                downloadButton.setStatus(3);
                break;
            case 3:
            case 4:
                downloadButton.setStatus(5);
                break;
            default:
                downloadButton.setStatus(1);
                break;
        }
    }

    /**
     * An inner, non-static class, so a tick can update countdownView and the finish can dismiss
     * the enclosing card.
     */
    class AdCountDownTimer extends CountDownTimer {
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownView.getVisibility() != View.VISIBLE) {
                countdownView.setVisibility(View.VISIBLE);
            }
            countdownView.setText(String.format(getContext().getString(R.string.ad_timer), millisUntilFinished / 1000));
        }
    }
}
