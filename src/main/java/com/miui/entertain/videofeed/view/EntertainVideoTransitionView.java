/*
 * A full-screen overlay plays a bundled, muted welcome video beneath a cover image, a shadow layer
 * and a slogan image, and then releases itself. init builds the children once in stacking order.
 * scheduleTask posts the start runnable at once and the release runnable after a delay, and
 * removeScheduleTask cancels both. Once the player reports the playing state, the cover is hidden
 * so the video shows through. release frees the player and reports completion to the listener
 * through onCoverOver. The overlay consumes every touch while it is attached.
 */
package com.miui.entertain.videofeed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.videoview.BaseVideoView;
import com.galterex.pro.listener.VideoViewStateListener;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.qxr.feed.R;

public class EntertainVideoTransitionView extends FrameLayout implements IEntertainTransitionPageAction, VideoViewStateListener {
    private static final String TAG = "EntertainWelcomeVideoView";
    private ImageView videoCover;
    private ImageView slogn;
    private BaseVideoView videoView;

    private Runnable releaseRunable;
    private Runnable videoPlayRunable;
    private IEntertainCoverListener mTarget;

    public EntertainVideoTransitionView(@NonNull Context context) {
        super(context);
        init();
    }

    public EntertainVideoTransitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntertainVideoTransitionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EntertainVideoTransitionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Children are stacked in add order: video at the bottom, then the cover, the shadow, and the
     * slogan on top. The first three share one match-parent params object.
     */
    private void init(){
        Resources resources=getResources();
        videoView=new LocalVideoView(getContext());
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);
        addView(videoView);

        videoCover = new ImageView(getContext());
        videoCover.setLayoutParams(layoutParams);
        videoCover.setImageResource(R.drawable.entertain_welcome_page_cover);
        addView(videoCover);

        View shadow=new View(getContext());
        shadow.setLayoutParams(layoutParams);
        shadow.setBackgroundColor(resources.getColor(R.color.entertain_transition_shadow_color, null));
        addView(shadow);

        slogn = new ImageView(getContext());
        slogn.setImageResource(R.drawable.entertain_slogan_qu_hua_hua);
        ViewGroup.MarginLayoutParams lpSlogn=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The slogan box is inset by 31% of the screen width on each side. It starts a quarter of
        // the way down and is dp_63_33 tall. Example on a 1080x2400 screen: the side margins are
        // 334px, the top margin is 600px, and the bottom margin is 2400 minus (600 plus that
        // dimension).
        int dis = (int) (DisplayUtil.getScreenWidth() * 0.31f);
        int topM =  DisplayUtil.getScreenHeight() >> 2;
        int bottomM = topM + getResources().getDimensionPixelSize(R.dimen.dp_63_33);
        lpSlogn.setMargins(dis, topM, dis, DisplayUtil.getScreenHeight() - bottomM);
        slogn.setLayoutParams(lpSlogn);
        addView(slogn);

        releaseRunable=new ReleaseRunable();
        videoPlayRunable=new VideoStartRunable();
    }

    @Override
    public void addCover(ViewGroup viewGroup) {
        if(viewGroup!=null){
            viewGroup.addView(this);
        }
    }

    @Override
    public void removeCover(ViewGroup systemRoot) {
        if(systemRoot!=null){
            systemRoot.removeView(this);
        }
    }

    @Override
    public void setListener(IEntertainCoverListener listener) {
        this.mTarget=listener;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState, String msg) {
        // 3: playing, hide the cover
        if (playState == 3){
            videoCover.setVisibility(View.GONE);
        }
        Log.e(TAG, "Player's playState is " + playState + ", ErrorMsg is " + msg);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 停止欢迎页视频执行任务
     */
    @Override
    public void removeScheduleTask() {
        // Only cancels the pending runnables. If release has not run yet, the player stays
        // allocated and the listener is not notified until release() is called.
        removeCallbacks(videoPlayRunable);
        removeCallbacks(releaseRunable);
    }

    /**
     * 执行欢迎页视频任务
     */
    @Override
    public void scheduleTask(boolean isQiuHuaHua) {
        // Both branches start the video immediately. Only the release delay differs: 2500 ms in
        // one case and 1900 ms in the other.
        if (isQiuHuaHua) {
            post(videoPlayRunable);
            postDelayed(releaseRunable, 2500);
        } else {
            post(videoPlayRunable);
            postDelayed(releaseRunable, 1900);
        }
    }

    /**
     * The listener is removed before the player is released, so no later state callbacks reach
     * this view. Both references are then cleared, so a second call only logs.
     */
    public void release() {
        Log.d("ExoMediaPlayer", "Local release  " + System.currentTimeMillis());
        if (videoView != null) {
            videoView.removeOnVideoViewStateChangeListener(this);
            videoView.release();
            videoView = null;
        }
        if (mTarget != null) {
            mTarget.onCoverOver(this);
            mTarget = null;
        }
    }

    private class VideoStartRunable implements Runnable{
        @Override
        public void run() {
            // Configures a fresh player each run. It registers this view as the state listener
            // before start() so the first state changes, including the one that hides the cover,
            // are received.
            PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
            builder.withPlayer(new ExoMediaPlayer(getContext()));
            PlayerOptions options = builder.build();
            videoView.setPlayerConfig(options);
            videoView.setMute(true);
            videoView.setScreenScale(3);
            videoView.setRawVideoId(R.raw.entertain_welcome_video);
            videoView.addOnVideoViewStateChangeListener(EntertainVideoTransitionView.this);
            videoView.start();
        }
    }

    /**
     * Posted with a delay by scheduleTask. It ends playback and notifies the cover listener
     * through release().
     */
    private class ReleaseRunable implements Runnable{
        @Override
        public void run() {
            release();
        }
    }
}
