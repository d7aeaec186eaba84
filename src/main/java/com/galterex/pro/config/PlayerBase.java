package com.galterex.pro.config;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galterex.pro.listener.PlayerListener;

import java.util.Map;

/**
 * Player contract behind PlayerOptions. In ExoMediaPlayer the order is initPlayer, then a data
 * source, then prepareAsync, then start or pause. release ends the instance.
 */
public abstract class PlayerBase {

    /**
     * This may become null at any time through clearListener, so implementations check it before
     * every callback.
     */
    protected PlayerListener listener;
    /**
     * 初始化播放器
     */
    public abstract void initPlayer();

    /**
     * 将播放器配置为播放指定的数据源。
     *
     * @param path URL或者path
     * @param headers 请求头
     */
    public abstract void setDataSource(String path, Map<String, String> headers);

    /**
     * 是否播放正在加载
     */
    public abstract boolean isLoading();

    /**
     * 是否正在播放
     */
    public abstract boolean isPlaying();

    /**
     * @return the current position in milliseconds.
     */
    public abstract long getCurrentPosition();

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * @return the duration in milliseconds.
     */
    public abstract long getDuration();

    /**
     * 是否播放正准备就绪
     */
    public abstract boolean isPlayWhenReady();

    /**
     * Sets whether playback should loop.
     * @param looping Whether playback should loop.
     */
    public abstract void setLooping(boolean looping);

    /**
     * This is an alternative to setDataSource and takes an Android raw resource id.
     */
    public abstract void setRawResource(int rawId);

    /**
     * @param playWhenReady Whether playback should start as soon as it is ready
     */
    public abstract void prepareAsync(boolean playWhenReady);

    /**
     * @param timeMs the offset in milliseconds from the start to seek to
     */
    public abstract void seekTo(long timeMs);

    /**
     * Pauses playback. Call to start() to resume.
     */
    public abstract void pause();

    /**
     * 在播放器引擎内设置音量
     */
    public abstract void setVolume(float leftVolume, float rightVolume);

    /**
     * @return the percentage (0-100) of the content that has been buffered or played thus far.
     */
    public abstract int getBufferedPercentage();

    /**
     * 设置当前播放器的输出表面，或清除它当前的表面为空//null值
     */
    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    /**
     * 开始播放
     */
    public abstract void start();

    /**
     * ExoMediaPlayer stores the speed factor and reapplies it in prepareAsync, so it may be set
     * before the player exists.
     */
    public abstract void setSpeed(float speed);

    public abstract void setAssetFileDescriptor(AssetFileDescriptor fd);

    public abstract long getTcpSpeed();

    /**
     * Stops playback.
     */
    public abstract void stop();

    /**
     * Resets the player to its uninitialized state. After calling
     * this method, you will have to initialize it again by setting the
     * data source and calling prepare().
     */
    public abstract void reset();

    /**
     * 释放媒体播放器，任何内存和其他资源分配的媒体播放器可以释放。
     */
    public abstract void release();

    /**
     * Only one listener is held, and a new one replaces the old one.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Later events are dropped until setListener is called again.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

}
