/*
 * Contract for a view piece hosted by BaseVideoController. attach hands it the player and the
 * controller. The controller then pushes visibility changes with their animation, play and player
 * states, and progress.
 */
package com.miui.newhome.view.videoview.videocontroller;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galterex.pro.player.VideoPlayer;

/**
 * 挂在BaseVideoController上的控制组件：跟随控制器显示隐藏，接收播放状态和进度
 */
public interface IControlComponent {

    void attach(@NonNull VideoPlayer controlWrapper, BaseVideoController controller);

    /**
     * 组件的视图，为null时不加入控制器
     */
    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);
}
