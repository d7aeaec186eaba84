/*
 * Adapts an SDK feed ad to the mediation feed ad model. The constructor copies icon and image data
 * into mediation image objects and keeps the extra info map, while the other getters read the SDK
 * ad on each call. registerView hands click views to the SDK with this object as interaction
 * listener and, for pattern types 5 and 6, installs a video listener that logs, tracks and
 * forwards playback events; setDownLoadListener makes this object the SDK download listener, whose
 * callbacks drive tracking and the inherited notify methods. The live-room, coupon and product
 * getters return JSON from the extra info or defer to the base class, and each reportVideo method
 * reports to the base class and then to the SDK custom video, if any.
 */
package com.xiaomi.ad.mediation.toutiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.galterex.pro.util.JsonUtils;
import com.galterex.pro.util.MediationLog;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ToutiaoFeedAd extends MMFeedAd implements TTNativeAd.AdInteractionListener, TTAppDownloadListener {

    protected static final String TAG = "ToutiaoFeedAd";

    /**
     * SDK ad behind every getter; the constructor calls it at once, so it must be non-null.
     */
    private TTFeedAd mAd;
    /**
     * Null when the SDK ad has no icon; getIcon returns it as is.
     */
    private MMAdImage mIcon;
    /**
     * Each entry copies URL, width and height from the matching SDK image.
     */
    private List<MMAdImage> mImageList;
    /**
     * Set by the video listener on pause and cleared on start or resume.
     */
    private boolean mVideoPaused = false;
    /**
     * True from the first onDownloadActive until onDownloadFinished, so DOWNLOAD_START is tracked
     * once and DOWNLOAD_SUCCESS only after a start.
     */
    private boolean mDownloadStart = false;
    /**
     * May be null; every getter that reads it checks for null first.
     */
    private Map<String, Object> mMediaExtraInfo;

    public ToutiaoFeedAd(TTFeedAd ad, Context context, AdInternalConfig config) {
        super(context, config);
        mAd = ad;
        TTImage icon = mAd.getIcon();
        if (icon != null) {
            mIcon = new MMAdImage(icon.getImageUrl(), icon.getWidth(), icon.getHeight());
        }
        List<TTImage> imgList = mAd.getImageList();
        // The list is created even when the SDK has no images, so getImageList returns an empty
        // list rather than null.
        mImageList = new ArrayList<>();
        if(imgList != null) {
            for (TTImage img : imgList) {
                mImageList.add(new MMAdImage(img.getImageUrl(), img.getWidth(), img.getHeight()));
            }
        }

        // Read once here; getLiveRoom, getCoupon, getProduct and isLiveAd use this reference
        // instead of asking the SDK again.
        mMediaExtraInfo = mAd.getMediaExtraInfo();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        // The base listener is notified before VIEW is tracked.
        notifyAdShown();
        trackInteraction("VIEW");
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        notifyAdClicked();
        trackInteraction("CLICK");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // A creative click is handled exactly like a normal click, so both notify and track CLICK.
        onAdClicked(view, ad);
    }


    @Override
    public String getTitle() {
        return mAd.getTitle();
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
    public String getVideoCoverImage() {
        // Returns an empty string rather than null when there is no ad or no cover image.
        if(mAd == null || mAd.getVideoCoverImage() == null || mAd.getVideoCoverImage() == null) {
            return "";
        }
        return mAd.getVideoCoverImage().getImageUrl();
    }

    @Override
    public long getVideoDuration() {
        if (mAd != null) {
            // The result is 1000 times the SDK value, truncated: an SDK value of 15.5 gives 15500.
            return (long)(mAd.getVideoDuration() * 1000);
        }
        return 0;
    }

    @Override
    public List<MMAdImage> getImageList() {
        return mImageList;
    }

    @Override
    public int getPatternType() {
        // Maps the SDK image mode to the mediation pattern type
        switch (mAd.getImageMode()) {
            // Example: modes 5 and 15 both give 5, and 166 gives 6; any unlisted mode gives 0.
            // registerView treats results 5 and 6 as video.
            case 166:
                return 6;
            case 5:
            case 15:
                return 5;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 4;
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        // Maps the SDK interaction type to the mediation interaction type
        switch (mAd.getInteractionType()) {
            // Same mapping as in the draw express ad: 4 returns 1, and unlisted values return 0.
            case 4:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 4;
        }
        return 0;
    }

    @Override
    public Bitmap getAdLogo() {
        return mAd.getAdLogo();
    }


    @Override
    public String getBrand() {
        // The brand is the SDK ad's source field.
        return mAd.getSource();
    }

    @Override
    public String getCTAText() {
        // No call-to-action text is provided, so callers get null.
        return null;
    }

    @Override
    public String getVideoUrl() {
        // Empty string when the ad has no custom video.
        if (mAd.getCustomVideo() != null) {
            return mAd.getCustomVideo().getVideoUrl();
        }
        return "";
    }

    @Override
    public String getDspName() {
        return "bytedance";
    }

    @Override
    public void registerView(Context context, ViewGroup container, View closeButton, List<View> clickViews, List<View> creativeViews, FrameLayout.LayoutParams closeButtonParams, final FeedAdInteractionListener feedAdInteractionListener, final FeedAdVideoListener videoListener) {
        // The base registration runs first with all arguments, then the SDK is wired up.
        super.registerView(context, container, closeButton, clickViews, creativeViews, closeButtonParams, feedAdInteractionListener, videoListener);

        // The SDK registration, which makes this object its interaction listener, is skipped when
        // clickViews is null or empty.
        if(clickViews != null && !clickViews.isEmpty()) {
            mAd.registerViewForInteraction(container, clickViews, creativeViews, this);
        }

        // Video listener only for the video pattern types
        if(getPatternType() == 5 || getPatternType() == 6) {
            // Each callback logs, tracks where it has an event, and forwards to videoListener only
            // when it is non-null, since the caller may pass none.
            mAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    MediationLog.logInfo(TAG, "onVideoAdStartPlay");
                    mVideoPaused = false;
                    trackInteraction("VIDEO_START");
                    if(videoListener != null) {
                        videoListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                    mVideoPaused = true;
                    MediationLog.logInfo(TAG, "onVideoAdPaused");
                    if(videoListener != null) {
                        videoListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    mVideoPaused = false;
                    MediationLog.logInfo(TAG, "onVideoAdContinuePlay");
                    if(videoListener != null) {
                        videoListener.onVideoResume();
                    }
                }

                @Override
                public void onProgressUpdate(long currentTime, long totalTime) {
                    if(videoListener != null) {
                        MediationLog.logInfo(TAG, "onProgressUpdate: current= " + currentTime + ", duration= " + totalTime);
                        videoListener.onProgressUpdate(currentTime, totalTime);
                    }
                }

                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    MediationLog.logInfo(TAG, "onVideoLoad");
                    trackInteraction("VIDEO_LOADED");
                    if(videoListener != null) {
                        // The SDK duration is cast to int unscaled here, unlike getVideoDuration,
                        // which multiplies it by 1000 first.
                        videoListener.onVideoLoaded((int) mAd.getVideoDuration());
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    MediationLog.logInfo(TAG, "onVideoError code is " + errorCode + "error is "+ extraCode);
                    trackErrorAction("VIDEO_FAIL", errorCode, "" + extraCode);
                    if(videoListener != null) {
                        // The SDK error code becomes the MMAdError code, and the extra code
                        // becomes its message text.
                        MMAdError error = new MMAdError(errorCode);
                        error.errorMessage = "" + extraCode;
                        videoListener.onVideoError(error);
                    }
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                    MediationLog.logInfo(TAG, "onVideoAdComplete");
                    trackInteraction("VIDEO_FINISH");
                    if(videoListener != null) {
                        videoListener.onVideoCompleted();
                    }
                }
            });
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // DOWNLOAD_START is tracked once, on the first callback. When the total size is zero or
        // negative, progress is 0. This also avoids dividing by zero below.
        if (!mDownloadStart) {
            mDownloadStart = true;
            trackInteraction("DOWNLOAD_START");
        }
        if(totalBytes <= 0) {
            notifyDownloadProgress(0);
            return;
        }
        // Example: 300 of 1200 bytes gives 300 * 100 / 1200 = 25; integer division truncates, so
        // 1199 of 1200 gives 99, not 100.
        int progress = (int)(currBytes * 100 / totalBytes);
        notifyDownloadProgress(progress);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Unlike the draw express ad, pauses here are forwarded through the base notify method.
        notifyDownloadPause();
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        notifyDownloadFailed();
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        MediationLog.logInfo(TAG, "onDownloadFinished");
        // A finish that arrives after destroy is dropped entirely: no state change, tracking or
        // notification.
        if (isDestroyed()) {
            return;
        }
        // The inherited state update comes before the notification; onInstalled later checks the
        // inherited mDownloadFinished flag.
        setDownLoadState();
        // Clearing the flag tracks DOWNLOAD_SUCCESS once per started download and lets the next
        // download track DOWNLOAD_START again.
        if (mDownloadStart) {
            mDownloadStart = false;
            trackInteraction("DOWNLOAD_SUCCESS");
        }
        notifyDownloadFinished();
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        // INSTALL_SUCCESS is tracked only when mDownloadFinished is set, while notifyInstalled
        // runs in every case.
        if (mDownloadFinished) {
            resetDownState();
            trackInteraction("INSTALL_SUCCESS");
        }
        notifyInstalled();
    }

    @Override
    public void onIdle() {
        notifyAppIdle();
    }

    @Override
    public void setDownLoadListener(FeedAdAppDownLoadListener downLoadListener) {
        // The base class gets the listener first, then this object becomes the SDK download
        // listener, so the SDK callbacks above run the inherited notify methods.
        super.setDownLoadListener(downLoadListener);
        mAd.setDownloadListener(this);
    }

    @Override
    public View getVideoView(Context context) {
        // The video view is the SDK ad view itself.
        return mAd.getAdView();
    }

    @Override
    public String getPackageName() {
        // No package name is exposed; the result is always empty.
        return "";
    }

    @Override
    public void destroy() {
        // Base teardown runs before the SDK ad is destroyed; the null check guards the SDK call.
        super.destroy();
        if (mAd != null) {
            mAd.destroy();
        }
    }

    @Override
    public String getLiveRoom() {
        try {
            if (mMediaExtraInfo != null) {
                Object liveRoomInfo = mMediaExtraInfo.get("live_room");
                // Only a JSONObject whose string form JsonUtils accepts is returned; another type,
                // invalid JSON or an exception falls back to the base value. getCoupon and
                // getProduct follow the same pattern under the keys "coupon" and "product".
                if (liveRoomInfo != null && (liveRoomInfo instanceof JSONObject) && JsonUtils.isValidJson(liveRoomInfo.toString())) {
                    return liveRoomInfo.toString();
                }
            }
        } catch (Exception e) {
            MediationLog.logError(TAG, "live room error : " + e.toString());
        }
        return super.getLiveRoom();
    }

    @Override
    public String getCoupon() {
        try {
            if (mMediaExtraInfo != null) {
                Object couponInfo = mMediaExtraInfo.get("coupon");
                if (couponInfo != null && (couponInfo instanceof JSONObject) && JsonUtils.isValidJson(couponInfo.toString())) {
                    return couponInfo.toString();
                }
            }
        } catch (Exception e) {
            MediationLog.logError(TAG, "live coupon error : " + e.toString());
        }
        return super.getCoupon();
    }

    @Override
    public String getProduct() {
        try {
            if (mMediaExtraInfo != null) {
                Object productInfo = mMediaExtraInfo.get("product");
                if (productInfo != null && (productInfo instanceof JSONObject) && JsonUtils.isValidJson(productInfo.toString())) {
                    return productInfo.toString();
                }
            }
        } catch (Exception e) {
            MediationLog.logError(TAG, "live product error : " + e.toString());
        }
        return super.getProduct();
    }

    @Override
    public boolean isLiveAd() {
        try {
            if (mMediaExtraInfo != null) {
                Object liveAdInfo = mMediaExtraInfo.get("pro_type");
                if (liveAdInfo != null) {
                    // The cast throws ClassCastException when pro_type is not an Integer; the
                    // catch logs it and the method returns false. Only the value 2 returns true.
                    int adType = (Integer) liveAdInfo;
                    if (adType == 2) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            MediationLog.logError(TAG, "live ad type get error : " + e.toString());
        }
        return false;
    }

    @Override
    public void reportVideoAutoStart() {
        super.reportVideoAutoStart();
        // Each report method calls the base class first and then the custom video, if the SDK ad
        // has one; without it only the base report happens.
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoAutoStart();
        }
    }

    @Override
    public void reportVideoBreak(long position) {
        // The playback position is passed unchanged to both the base class and the custom video.
        super.reportVideoBreak(position);
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoBreak(position);
        }
    }

    @Override
    public void reportVideoContinue(long position) {
        super.reportVideoContinue(position);
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoContinue(position);
        }
    }

    @Override
    public void reportVideoError(long position, int errorCode, int extraCode) {
        super.reportVideoError(position, errorCode, extraCode);
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoError(position, errorCode, extraCode);
        }
    }

    @Override
    public void reportVideoFinish() {
        super.reportVideoFinish();
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoFinish();
        }
    }

    @Override
    public void reportVideoPause(long position) {
        super.reportVideoPause(position);
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoPause(position);
        }
    }

    @Override
    public void reportVideoStart() {
        super.reportVideoStart();
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoStart();
        }
    }

    @Override
    public void reportVideoStartError(int errorCode, int extraCode) {
        super.reportVideoStartError(errorCode, extraCode);
        if (mAd.getCustomVideo() != null) {
            mAd.getCustomVideo().reportVideoStartError(errorCode, extraCode);
        }
    }

}
