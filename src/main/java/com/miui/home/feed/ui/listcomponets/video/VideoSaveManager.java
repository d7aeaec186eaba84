/*
 * Keeps one process-wide list of video models and a current position, so one screen can hand a
 * playlist to another. saveVideos replaces the list and index. getVideos and getCurrentIndex read
 * them back until clearVideos resets them. Models are held weakly, so entries may be collected
 * before they are read.
 */
package com.miui.home.feed.ui.listcomponets.video;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoSaveManager {

    private static VideoSaveManager mInstance;

    private List<WeakReference<HomeBaseModel>> videos;

    private int currentIndex;

    /**
     * Lazily created under the class lock; the other methods are not synchronized.
     */
    public static synchronized VideoSaveManager getInstance() {
        if (mInstance == null) {
            mInstance = new VideoSaveManager();
        }
        return mInstance;
    }

    public void clearVideos() {
        if (videos != null) {
            videos.clear();
        }
        currentIndex = 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<HomeBaseModel> getVideos() {
        List<HomeBaseModel> list = new ArrayList<HomeBaseModel>();
        if (videos != null && videos.size() > 0) {
            for (WeakReference<HomeBaseModel> m : videos) {
                // A collected model comes back as null, so the returned list can hold nulls but
                // keeps its original size and order.
                list.add(m.get());
            }
        }
        return list;
    }

    public void saveVideos(List<HomeBaseModel> list, int index) {
        // Clearing first resets the index, which is then overwritten with the given one.
        clearVideos();
        if (videos == null) {
            videos = new ArrayList<>();
        }
        for (HomeBaseModel model : list) {
            videos.add(new WeakReference<>(model));
        }
        currentIndex = index;
    }
}
