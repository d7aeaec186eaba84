/*
 * Contract for preloading video through a VideoPreloadUtil and adding comments.
 */
package com.miui.newhome.business.ui.video;

import com.miui.newhome.util.VideoPreloadUtil;

public interface VideoPreloader {
    void preload(VideoPreloadUtil videoPreloadUtil);
    void addComment();
}
