/*
 * Wraps a Toutiao TTNativeAd as an MMNativeAd. The constructor copies the icon and image list into
 * MMAdImage values once. The getters forward to the wrapped ad or translate its integer codes.
 * registerView hands the views to the Toutiao SDK with this object as the listener, and the SDK's
 * show and click callbacks then raise the base class's shown and clicked notifications and record
 * a VIEW or CLICK interaction.
 */
package com.xiaomi.ad.mediation.toutiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.nativead.MMNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAd extends MMNativeAd implements TTNativeAd.AdInteractionListener {
    private TTNativeAd mAd;
    private MMAdImage mIcon;
    private List<MMAdImage> mImageList;

    public ToutiaoNativeAd(TTNativeAd ad, Context context, AdInternalConfig config) {
        super(context, config);
        mAd = ad;
        // The icon is copied only when the SDK supplies one, so getIcon returns null for an ad
        // without an icon.
        TTImage icon = mAd.getIcon();
        if (icon != null) {
            mIcon = new MMAdImage(icon.getImageUrl(), icon.getWidth(), icon.getHeight());
        }

        List<TTImage> images = mAd.getImageList();
        // The list is created even when the SDK returns no images, so getImageList gives an empty
        // list rather than null; it is filled once here and not refreshed from the ad afterwards.
        mImageList = new ArrayList<>();
        if (images != null) {
            for (TTImage image : images) {
                mImageList.add(new MMAdImage(image.getImageUrl(), image.getWidth(), image.getHeight()));
            }
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return mAd.getAdLogo();
    }

    @Override
    public String getDescription() {
        return mAd.getDescription();
    }

    @Override
    public MMAdImage getIcon() {
        return mIcon;
    }

    @Override
    public List<MMAdImage> getImageList() {
        return mImageList;
    }

    @Override
    public int getInteractionType() {
        // Maps the Toutiao interaction type onto the mediation SDK's value
        switch (mAd.getInteractionType()) {
            // Codes 2 and 3 pass through unchanged, 4 becomes 1 and 5 becomes 4; any other code,
            // such as 1, yields 0.
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public int getPatternType() {
        // Maps the Toutiao image mode onto the mediation SDK's pattern type
        switch (mAd.getImageMode()) {
            // Mode 3 becomes 1, while 2, 4 and 5 keep their values; an unlisted mode, such as 1,
            // gives 0.
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public String getTitle() {
        return mAd.getTitle();
    }

    @Override
    public String getVideoCoverImage() {
        return mAd.getVideoCoverImage().getImageUrl();
    }

    @Override
    public View getVideoView(Context context) {
        return mAd.getAdView();
    }

    @Override
    public void registerView(Context context, ViewGroup container, View videoContainer, List<View> clickViews, List<View> creativeViews, FrameLayout.LayoutParams videoLayoutParams, MMNativeAd.NativeAdInteractionListener listener, MMNativeAd.NativeAdVideoListener videoListener) {
        super.registerView(context, container, videoContainer, clickViews, creativeViews, videoLayoutParams, listener, videoListener);
        // The Toutiao SDK is registered, and so delivers the show and click callbacks below, only
        // when at least one click view is given; the base class is told about the views in every
        // case.
        if (clickViews != null && !clickViews.isEmpty()) {
            mAd.registerViewForInteraction(container, clickViews, creativeViews, this);
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Listeners are notified before the interaction is tracked.
        notifyAdClicked();
        trackInteraction("CLICK");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Creative clicks take the same path as ordinary clicks, so both are reported as a single
        // CLICK.
        onAdClicked(view, ad);
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        notifyAdShown();
        trackInteraction("VIEW");
    }

    @Override
    public String getCTAText() {
        return null;
    }

    @Override
    public String getDspName() {
        return "bytedance";
    }

    @Override
    public void destroy() {

    }

}
