/*
 * Hosts a cover video whose controller carries a tail-recommendation component that lists
 * follow-up videos once playback ends. The component is added to the controller and registered as
 * the end-ad manager's listener, so the ad outcome decides when the list is shown. Video data set
 * here is passed on to the component, which uses the item's id to fetch recommendations. The inner
 * controller tracks the previous play state and adjusts the title, start button, thumbnail and
 * completion views on each state change.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.videoview.component.VideoTailRecommend;
import com.qxr.feed.R;

public class VideoDetailRecommVideoLayout extends CoverVideoLayout {
    private static final String TAG = "VideoDetailRecommVideoLayout";

    private VideoTailRecommend mVideoTailRecommend;
    private ActionDelegateProvider mActionDelegateProvider;

    public VideoDetailRecommVideoLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoDetailRecommVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailRecommVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor, so the controller and end-ad manager it uses must
        // already exist by then.
        init();
    }

    private void init() {
        mVideoTailRecommend = new VideoTailRecommend(getContext());
        mVideoTailRecommend.setVideoLayout(this);
        mVideoController.addControlComponent(mVideoTailRecommend);
        // The component's onNoAd and onAdDismiss callbacks both call show, so the recommendation
        // list appears only after the end ad is skipped or dismissed.
        mVideoEndAdManager.setListener(mVideoTailRecommend);
    }

    /**
     * An inner (non-static) controller is returned so it can read this layout's full-screen state.
     */
    @Override
    protected StandardVideoController createVideoController() {
        return new VideoController(getContext());
    }

    public void setActionDelegateProvider(ActionDelegateProvider provider) {
        mActionDelegateProvider = provider;
        mVideoTailRecommend.setActionDelegateProvider(provider);
    }

    @Override
    public void setPath(String path) {
        super.setPath(path);
    }

    /**
     * Forwards the state to the video view with an empty second argument; it does nothing before a
     * video view exists.
     */
    public void setPlayState(int playState) {
        if (mVideoView != null) {
            mVideoView.setPlayState(playState, "");
        }
    }

    @Override
    public void setVideoData(HomeVideoModel data) {
        super.setVideoData(data);
        // The tail component keeps this model so it can request recommendations for its id.
        mVideoTailRecommend.setmData(data);
    }

    public void stopSoonPlay() {
        mVideoTailRecommend.stopSoonPlay();
    }

    public class VideoController extends StandardVideoController {

        /**
         * Previous state passed to setPlayState, so a transition can be told apart from a repeated
         * state.
         */
        private int lastPlayState;

        public VideoController(@NonNull Context context) {
            super(context);
        }

        public VideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public VideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.video_detail_recommend_controller;
        }

        @Override
        public void setPlayState(int playState) {
            super.setPlayState(playState);
            // Duration and play count are hidden; the completion views appear only when state 0
            // directly follows state 5.
            if (playState == 0) {
                mTvDuraing.setVisibility(View.INVISIBLE);
                mTvPlayAmount.setVisibility(View.INVISIBLE);
                if (lastPlayState == 5) {
                    mTopTitle.setVisibility(View.INVISIBLE);
                    mStartPlayButton.setVisibility(View.INVISIBLE);
                    mCompleteContainer.setVisibility(View.VISIBLE);
                }
            } else if (playState == 5) {
                // Dims the thumbnail with a translucent black foreground over a black background
                // and hides the title and start button.
                mThumb.setForeground(getResources().getDrawable(R.color.black_40_no_dark, null));
                mThumb.setBackgroundResource(R.color.black);
                mTopTitle.setVisibility(View.INVISIBLE);
                mStartPlayButton.setVisibility(View.GONE);
                // The back button and top bar are restored only in full screen.
                if (VideoDetailRecommVideoLayout.this.isFullScreen()) {
                    mBackButton.setVisibility(View.VISIBLE);
                    mTopContainer.setVisibility(View.VISIBLE);
                }
            }
            lastPlayState = playState;
        }

        /**
         * The title is shown again because setPlayState may have hidden it.
         */
        @Override
        protected void showAllViews() {
            super.showAllViews();
            mTopTitle.setVisibility(View.VISIBLE);
        }
    }
}
