/*
 * A no-op implementation of IControlComponent: every callback ignores its arguments and getView
 * returns null. It can fill a control-component slot where no overlay view or reaction to playback
 * state is wanted.
 */
package com.miui.entertain.videofeed.viewobject;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.player.VideoPlayer;

public class DefalutControlComponent implements IControlComponent {
    @Override
    public void attach(@NonNull VideoPlayer controlWrapper, BaseVideoController bvController) {

    }

    @Override
    public View getView() {
        // No view is supplied, so any code that asks this component for its view receives null.
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }


}
