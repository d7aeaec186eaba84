/*
 * Standard video controller that only swaps in the video-detail controller layout; all behaviour
 * comes from the superclass.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class VideoDetailStandardVideoController extends StandardVideoController {
    public VideoDetailStandardVideoController(@NonNull Context context) {
        super(context);
    }

    public VideoDetailStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The superclass builds its views from the layout id returned here.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_video_detail_standard_controller;
    }
}
