/*
 * Shows an ad inside a video player once playback is halfway through, acting as a control
 * component of the player's BaseVideoController. setProgress starts requestAd at the midpoint, the
 * server response is resolved through MediationAdLoader in the main process, and prepareAd turns
 * the result into a pending ad view. When the player reports play state 5 while playing, the
 * pending view is added to the controller and becomes the current ad, and listener callbacks
 * report whether an ad was shown. pause, resume and stopAd are forwarded to the current ad, and
 * onAdDetached clears it.
 */
package com.miui.newhome.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.adcard.AdComponent;
import com.galterex.pro.adcard.CommonAdView;
import com.galterex.pro.adcard.FeedAdView;
import com.galterex.pro.adcard.VideoAdView;
import com.galterex.pro.adcard.VideoEndAdView;
import com.galterex.pro.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoAdController implements IControlComponent {

    private BaseVideoController videoController;
    public HomeBaseModel baseModel;
    private int fromModule;

    /**
     * Callbacks default to no-ops so a listener overrides only what it needs; onAdShow and onNoAd
     * come from onPlayStateChanged, onAdDismiss from onAdDetached.
     */
    public interface AdStateListener {
        default void onAdShow() {

        }

        default void onAdDismiss() {

        }

        default void onNoAd() {

        }

    }

    private VideoPlayer playerView;

    private AdStateListener listener;

    /**
     * Set by resume and cleared by pause; a pending ad is shown only while this is true.
     */
    private boolean playing;

    /**
     * Stops duplicate requests: set in requestAd, cleared on network failure or when state 5 is
     * handled while playing.
     */
    private boolean requesting;
    /**
     * currentAd is the ad on screen; pendingAd is built and waits for state 5, and no new request
     * starts while it exists.
     */
    private AdComponent currentAd;
    private AdComponent pendingAd;
    public Context context;

    public VideoAdController(Context context) {
        this.context = context;
    }

    /**
     * Picks the view for an ad: mediation 1 with a loaded SDK feedAd in the main process gets
     * FeedAdView; mediation 0 video ads get VideoEndAdView for templates 2.25 and 2.26 and
     * VideoAdView otherwise; mediation 0 non-video ads get CommonAdView. Other cases leave
     * pendingAd as it was, and nothing is built once the hosting activity is destroyed.
     */
    private void prepareAd(AdModel adModel) {
        if (adModel == null || isActivityDestroyed()) {
            return;
        }
        if (adModel.mediation == 1 && AppUtil.isMainProcess() && adModel.feedAd != null) {
            pendingAd = new FeedAdView(this, context, adModel);
        } else if (adModel.mediation == 0){
            if (adModel.isVideoType()) {
                if (TextUtils.equals("2.25", adModel.template) || TextUtils.equals("2.26", adModel.template)) {
                    pendingAd = new VideoEndAdView(this,context, adModel);
                } else {
                    pendingAd = new VideoAdView(this,context,adModel);
                }
            }else {
                pendingAd = new CommonAdView(this,context, adModel);
            }
        }
        if (pendingAd != null) {
            pendingAd.attachController(videoController);
        }
    }

    private String getCpApi() {
        // An empty result makes requestAd return without sending.
        return baseModel != null ? baseModel.getCp() : "";
    }

    @Override
    public void attach(@NonNull VideoPlayer videoPlayer, BaseVideoController baseVideoController) {
        playerView = videoPlayer;
        videoController = baseVideoController;
        playerView.setExitFullScreenWhenCompletion(false);

    }

    /**
     * A context that is not an Activity counts as not destroyed.
     */
    public boolean isActivityDestroyed() {
        if (context instanceof Activity) {
            return ((Activity)context).isDestroyed();
        }
        return false;
    }

    public void pause() {
        playing = false;
        if (currentAd != null) {
            currentAd.onPause();
        }
    }

    public void resume() {
        playing = true;
        if (currentAd != null) {
            currentAd.onResume();
        }
    }

    public void stopAd() {
        if (currentAd != null) {
            currentAd.dismiss();
        }
    }

    /**
     * Only a VideoAdView can be restarted, through its click handler.
     */
    public void restartAd() {
        if (currentAd instanceof VideoAdView){
            ((VideoAdView)currentAd).handleAdClick();
        }
    }

    @Override
    public View getView() {
        // No view of its own; ads are added to the controller as separate control components.
        return null;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * Runs on the main thread and handles only state 5 while playing: a pending ad with a view
     * becomes current, otherwise onNoAd fires, and in both cases the request flag is cleared.
     */
    @Override
    public void onPlayStateChanged(int i) {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (i == 5) {
                if (playing) {
                    if (pendingAd != null && pendingAd.getView() != null) {
                        videoController.addControlComponent(pendingAd);
                        currentAd = pendingAd;
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        pendingAd = null;
                    } else if (listener != null) {
                        listener.onNoAd();
                    }
                    requesting = false;
                }
            }
        });

    }

    @Override
    public void setProgress(int duration, int position) {
        // Fires once playback reaches half the duration, e.g. duration 60000 and position 30000;
        // zero values, an existing pending ad or a running request skip it.
        if (pendingAd == null) {
            if (duration > 0 && position > 0 && position >= duration/2 && !requesting) {
                requestAd();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation animation) {
    }

    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void setModel(HomeBaseModel baseModel) {
        this.baseModel = baseModel;
    }

    /**
     * Only ever raises fromModule to 1; passing false does not reset it.
     */
    public void enableFromModule(boolean isFrom) {
        if (isFrom) {
            fromModule = 1;
        }
    }

    /**
     * Sends view type, item id, cp and module info to the video-end-ad endpoint without a deviceId
     * parameter. In the main process the first result goes through MediationAdLoader mode 0 and
     * gets baseModel's path and module fields before prepareAd; other processes use the server ad
     * as is.
     */
    public void requestAd() {
        if (baseModel != null && pendingAd == null && !requesting) {
            String cp = getCpApi();
            if (TextUtils.isEmpty(cp)) return;
            requesting = true;
            Request request = Request.get().put("viewType", baseModel.viewType).put("itemId", baseModel.getId()).put("cpApi", cp).put("fromModule", fromModule).put("fromFeeds", AppUtil.isFeedProcess());
            if (context != null && context instanceof BaseDetailActivity && ((BaseDetailActivity) context).isPathAssistant()) {
                request.put("sourceRef", "assistant");
            }
            request.remove("deviceId");
            NetApi.getApi().getVideoEndAd(request).enqueue(new HttpCallback<List<AdModel>>() {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    requesting = false;
                }

                @Override
                public void onSuccess(List<AdModel> response) {
                    if (ListUtil.checkListNotEmpty(response)) {
                        AdFeedModel feedModel = new AdFeedModel();
                        List<AdFeedModel> models = new ArrayList<>();
                        feedModel.adInfoVO = response.get(0);
                        models.add(feedModel);
                        if (AppUtil.isMainProcess()) {
                            // This listener runs after SDK loading completes or times out, or at
                            // once when the ad needs no SDK load.
                            MediationAdLoader.create(0).loadFeedAds(models,()->{
                                if(feedModel != null && feedModel.adInfoVO != null){
                                    feedModel.adInfoVO.path = baseModel.path;
                                    feedModel.adInfoVO.fromPath = baseModel.fromPath;
                                    feedModel.adInfoVO.module = baseModel.module;
                                    feedModel.adInfoVO.fromModule = baseModel.fromModule;
                                    prepareAd(feedModel.adInfoVO);
                                }
                            });
                        }else{
                            prepareAd(response.get(0));
                        }

                    }
                }
            });
        }

    }

    /**
     * True while the shown ad is a FeedAdView or VideoAdView.
     */
    public boolean isTemplateAd() {
        return currentAd instanceof FeedAdView||currentAd instanceof VideoAdView;
    }

    /**
     * Only the current ad clears state; a detach from any other component is ignored.
     */
    public void onAdDetached(AdComponent adComponent) {
        if (currentAd == adComponent) {
            if (listener != null) {
                listener.onAdDismiss();
            }
            currentAd = null;
        }
    }

}
