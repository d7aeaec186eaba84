/*
 * Plays, pauses, stops and releases the video at mCurrentItemIndex in a RecyclerView feed, looking
 * up that item's view holder again on every call rather than reusing the cached currentVideo. Data
 * and page callbacks start playback only while the window has focus, as last reported through
 * onWindowFocusChanged, whereas onResume plays without that check. Each play or pause is reported
 * to the VideoCallBack, with doPause false after a play and true after a pause.
 */
package com.miui.entertain.videofeed.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.viewobject.IEntertainVideo;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;

public class EntertainAudioManager {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private IEntertainVideo currentVideo;

    /**
     * Adapter position treated as current, set by initCurrentItemIndex or onPageSelected.
     */
    private int mCurrentItemIndex;
    /**
     * False until onWindowFocusChanged first reports focus, so onDataInited and onPageSelected
     * play nothing before then.
     */
    private boolean hasFocus;
    private boolean isSoundCloseByUser;/** 用户主动操作的静音 */
    private boolean isSoundClose;/** 当前视频是否处于静音状态 */

    private boolean isPause;

    private VideoCallBack stateListener;

    public EntertainAudioManager(LinearLayoutManager linearLayoutManager,
                                 RecyclerView recyclerView, VideoCallBack cb) {
        this.linearLayoutManager = linearLayoutManager;
        this.recyclerView = recyclerView;
        this.stateListener = cb;
    }

    public void initCurrentItemIndex(int index) {
        mCurrentItemIndex = index;
    }

    /**
     * If the item at the index is not laid out yet, getCurrentVideo returns null and nothing plays
     * or is reported.
     */
    public void onDataInited() {
        currentVideo = getCurrentVideo();
        if (currentVideo != null && hasFocus) {
            currentVideo.play();
            stateListener.onVideoPlayStateChanged(false);
        }
    }

    public void onDestory() {
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.release();
        }
    }

    /**
     * Both parameters are ignored; it stops the video at mCurrentItemIndex, so the result depends
     * on whether onPageSelected has already moved the index.
     */
    public void onPageRelease(boolean isReleaseAll, int position) {
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.stop();
        }
    }

    public void onPageSelected(int position) {
        mCurrentItemIndex = position;
        currentVideo = getCurrentVideo();
        if (currentVideo != null && hasFocus) {
            currentVideo.play();
            stateListener.onVideoPlayStateChanged(false);
        }
    }

    public void onPause() {
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.pause();
            stateListener.onVideoPlayStateChanged(true);
        }
    }

    /**
     * Unlike onPageSelected, plays without checking hasFocus.
     */
    public void onResume() {
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.play();
            stateListener.onVideoPlayStateChanged(false);
        }
    }

    /**
     * Toggles mute; turning it on also marks the mute as user-chosen, and turning it off leaves
     * isSoundCloseByUser set.
     */
    public void onVideoSoundClick() {
        isSoundClose = !isSoundClose;
        if (isSoundClose) {
            isSoundCloseByUser = true;
        }
    }

    /**
     * Refreshes every item so sound icons redraw, then reports sound as open; nothing is reported
     * when no adapter is set, and the cast expects a CommonRecyclerViewAdapter.
     */
    public void onVolumeEnhanced(){
        CommonRecyclerViewAdapter adapter = (CommonRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyChangedAll("更新声音图片状态");
            stateListener.onSoundStateChanged(false);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    /**
     * Maps the index to its on-screen view, then to its view holder; returns null when the layout
     * manager or recycler is missing, the item is not laid out, the holder is not an
     * IEntertainVideo, or a lookup throws.
     */
    private IEntertainVideo getCurrentVideo() {
        try {
            if (linearLayoutManager != null) {
                View itemView = linearLayoutManager.findViewByPosition(mCurrentItemIndex);
                if (itemView != null && recyclerView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                    if (viewHolder instanceof IEntertainVideo) {
                        return (IEntertainVideo) viewHolder;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static interface VideoCallBack{
        void onVideoPlayStateChanged(boolean doPause);
        void onSoundStateChanged(boolean isClose);
    }
}
