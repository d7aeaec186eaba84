/*
 * Shows a mediation SDK feed ad in the common ad card, taking its title, description, image, logo
 * and call-to-action text from the SDK ad object held in model.feedAd, not from AdModel fields.
 * initView registers the card's views with the SDK so the SDK handles clicks on them. bindData
 * fills the views and sets this card as the SDK's download listener. Each download callback stores
 * a status and progress and redraws the button, and onRelease destroys the SDK ad after the base
 * cleanup.
 */
package com.galterex.pro.adcard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.ad.VideoAdController;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdView extends CommonAdView implements MMFeedAd.FeedAdAppDownLoadListener {

    private MMFeedAd feedAd;
    private CommonAdView.AdCountDownTimer timer2;
    private ImageView logoView;
    public int downloadStatus;
    public int downloadProgress;
    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();

    public FeedAdView(VideoAdController adCallback, Context context, AdModel model) {
        super(adCallback, context, model);
        // model.feedAd must hold an MMFeedAd, or the cast throws ClassCastException.
        this.feedAd = (MMFeedAd) model.feedAd;
    }


    @Override
    public void initView(View view) {
        // Must run first, since it looks up the title, description, image and download button
        // views added to clickViews below.
        super.initView(view);
        logoView = view.findViewById(R.id.ad_logo);
        clickViews.add(downloadButton);
        clickViews.add(titleView);
        clickViews.add(descView);
        clickViews.add(imageView);
        // The inflated root is cast to ViewGroup, so the layout's root must be a ViewGroup;
        // creativeViews is passed empty.
        feedAd.registerView(getContext(), (ViewGroup) getView(), getView(), clickViews, creativeViews, null, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                AdTracker2.trackAdClick(adModel, "广告区");
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

            }

            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {

            }
        }, null);
    }

    /**
     * Returns the URL of the SDK's first image, or null when the list is null or empty.
     */
    private String getImageUrl() {
        if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            MMAdImage image = feedAd.getImageList().get(0);
            return image.getUrl();
        }
        return null;
    }

    @Override
    public void bindData(AdModel model) {
        titleView.setText(feedAd.getTitle());
        descView.setText(feedAd.getDescription());
        // Passes a gray drawable resource along with the URL, which may be null when the SDK has
        // no image.
        ImageLoader.loadImage(getContext(), getImageUrl(), R.drawable.shape_image_gray, imageView);
        feedAd.setDownLoadListener(this);
        if (logoView != null) {
            logoView.setImageBitmap(feedAd.getAdLogo());
            logoView.setVisibility(View.VISIBLE);
        }
        // downloadStatus starts at 0, so before any callback the button shows the SDK's
        // call-to-action text.
        refreshDownloadButton();
    }


    @Override
    public void preload(AdModel model) {
        // Runs from inflateView, after the constructor has set feedAd, so getImageUrl can read it.
        ImageLoader.preload(getContext(), getImageUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedAd != null) {
            feedAd.resume();
        }

    }

    @Override
    public void onShown() {
        // super.onShown already starts the base timer, tracking and fade; timer2 is a second 15 s
        // countdown whose finish also calls dismiss, and the finished flag makes the later of the
        // two calls return at once.
        super.onShown();
        if (timer2 == null) {
            timer2 = new AdCountDownTimer(15 * 1000, 1000);
        }
        timer2.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0, 1f);
        animator.setDuration(300);
        animator.setStartDelay(3000);
        animator.start();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    /**
     * Maps downloadStatus 1 to button status 2 with progress, 2 to status 3, and 0 or 3 to the
     * call-to-action text. None of the callbacks here set 3.
     */
    public void refreshDownloadButton() {
        // other status values leave the button untouched
        switch (downloadStatus) {
            case 1:
                downloadButton.setStatus(2);
                downloadButton.setDownLoadProgress(downloadProgress);
                downloadButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                downloadButton.setStatus(3);
                downloadButton.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 0:
                ViewUtil.displayTextview(downloadButton, feedAd.getCTAText());
        }

    }

    @Override
    public void onDownLoadFinished(MMFeedAd mmFeedAd) {
        // Finished, failed, idle and installed all reset the status to 0, so each of them puts the
        // call-to-action text back.
        downloadStatus = 0;
        refreshDownloadButton();
    }

    @Override
    public void onDownLoadProgress(MMFeedAd mmFeedAd, int i) {
        downloadStatus = 1;
        downloadProgress = i;
        refreshDownloadButton();
    }

    @Override
    public void onDownloadFailed(MMFeedAd mmFeedAd) {
        downloadStatus = 0;
        refreshDownloadButton();
    }

    @Override
    public void onDownloadPause(MMFeedAd mmFeedAd) {
        downloadStatus = 2;
        refreshDownloadButton();
    }

    @Override
    public void onIdle(MMFeedAd mmFeedAd) {
        downloadStatus = 0;
        refreshDownloadButton();
    }

    @Override
    public void onInstalled(MMFeedAd mmFeedAd) {
        downloadStatus = 0;
        refreshDownloadButton();
    }
}
