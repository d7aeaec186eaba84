/*
 * An abstract ad overlay that is shown inside a video controller and removed from it once. A
 * subclass supplies the layout, view lookup, data binding, preloading, show and release steps, and
 * this class calls them in a fixed order. attachController stores the controller and inflates the
 * view against it (initView, then preload), and the later attach stores the player, binds data,
 * raises the view and calls onShown. Both calls must come before dismiss, which uses the
 * controller and the player they set. dismiss removes the component, restores the controller's tap
 * handling and completion behaviour, releases it and notifies the callback.
 */
package com.galterex.pro.adcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.ad.AdControlComponent;
import com.miui.newhome.ad.VideoAdController;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.galterex.pro.player.VideoPlayer;

public abstract class AdComponent implements AdControlComponent {

    protected AdModel adModel;
    protected View view;
    protected VideoPlayer videoPlayer;
    protected BaseVideoController videoController;
    protected VideoAdController adCallback;
    private Context context;
    /**
     * Guards dismiss so that it runs once, even when a timer finish, a skip tap and a resume after
     * a click each call it.
     */
    private boolean finished = false;

    public AdComponent(VideoAdController adCallback, Context context, AdModel model) {
        this.context = context;
        this.adModel = model;
        this.adCallback = adCallback;
    }

    public abstract void initView(View view);

    /**
     * Fills the inflated view from the ad.
     */
    public abstract void bindData(AdModel model);

    /**
     * Fetches what the view will show (its images) before it is shown.
     */
    public abstract void preload(AdModel model);

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void onAdShow(AdModel model) {
    }

    @Override
    public void onAdHide(AdModel model) {
    }

    public abstract void onShown();

    public abstract void onRelease();

    public abstract int getLayoutId();

    /**
     * Inflating with attachToRoot false only uses the group for layout parameters and returns a
     * detached view; initView must run before preload, since subclasses may read views or ad
     * objects that initView sets up.
     */
    public final void inflateView(ViewGroup group) {
        view = LayoutInflater.from(group.getContext())
                .inflate(getLayoutId(), group, false);
        initView(view);
        preload(adModel);
    }

    /**
     * Prepares the ad for the controller it will be added to: its view is inflated against it.
     */
    public void attachController(BaseVideoController videoController) {
        this.videoController = videoController;
        inflateView(videoController);
    }

    @Override
    public void attach(@NonNull VideoPlayer videoPlayer, BaseVideoController videoController) {
        this.videoPlayer = videoPlayer;
        this.videoController = videoController;
        bindData(adModel);
        // Raises the overlay above its siblings in its parent so it draws over the video content.
        view.bringToFront();
        onShown();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onVisibilityChanged(boolean isShowing, Animation anim) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public View getView() {
        return view;
    }


    public void dismiss() {
        if(finished){
            return;
        }
        finished = true;
        // Each step uses fields set by attachController and attach, so dismiss before attach would
        // find videoPlayer null; onRelease runs before the callback is told the ad is detached.
        videoController.removeControlComponent(this);
        videoPlayer.setExitFullScreenWhenCompletion(true);
        videoController.setTapEnable(true);
        onRelease();
        adCallback.onAdDetached(this);
    }


}
