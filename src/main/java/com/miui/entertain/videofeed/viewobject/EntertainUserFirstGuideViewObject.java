/*
 * Plays a guide item in a feed list: a guide clip alternates with a "first video" that a sliding
 * cover reveals, under a looping Lottie overlay, and one tracking event is sent when the page
 * hides. The view object binds the holder, starts the guide clip and registers for page lifecycle
 * callbacks. The holder's two player listeners then hand control back and forth by posting
 * showFirstVideoView and showGuideVideoView to the main thread. That split flow runs only while
 * GuideModelCache holds a guide video model and an unexpired dialog model; otherwise only the
 * bundled raw clip plays. The view object reaches the holder through a weak reference, and the
 * holder reads URLs back through its viewObject field, so onBindViewHolder must run before either
 * runnable fires.
 */
package com.miui.entertain.videofeed.viewobject;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.miui.entertain.feed.utils.GuideModelCache;
import com.miui.entertain.videofeed.model.EntertainGuideVideoModel;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.utils.EntertainVideoPreloadUtils;
import com.miui.entertain.videofeed.utils.VideoCacheListUtils;
import com.miui.entertain.videofeed.view.EntertainCollapsibleTextLayout;
import com.miui.entertain.videofeed.view.LocalVideoView;
import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EntertainUserFirstGuideViewObject extends ViewObject<EntertainUserFirstGuideViewObject.EntertainUserFirstGuideViewHolder> implements ViewObject.LifeCycleNotify {
    /**
     * Fallback length in milliseconds, used for tracking when no holder is reachable or when the
     * guide player reports a zero duration without cached guide data.
     */
    private final long DEFAULT_VIDEO_DURATION = 10000;
    /**
     * Set on each bind and held weakly so this object does not keep a recycled holder alive, which
     * is why every method that uses it first checks both the reference and its referent for null.
     */
    public WeakReference<EntertainUserFirstGuideViewHolder> viewHolderReference;

    public EntertainUserFirstGuideViewObject(Context context, Object dataModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, dataModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * Owns both players, the cover animator and the detail overlay; its listeners and runnables
     * form the playback loop, and it records which stage was paused so play() can resume that same
     * stage.
     */
    public static class EntertainUserFirstGuideViewHolder extends BaseViewHolder implements IEntertainVideo {
        private final LocalVideoView mGuideVideoView;
        private final LottieAnimationView mLottieView;
        private ObjectAnimator showVideoAnimal;
        private final LocalVideoView mFirstVideoView;
        private final ImageView mCoverImg;
        private final ConstraintLayout mDetailLayout;
        private final TextView userNameTextView;
        private final ImageView userIconImageView;
        private final TextView likeCountTextView;
        private final EntertainCollapsibleTextLayout contentTextView;
        private final LottieAnimationView likeButton;
        /**
         * Started whenever the guide clip reports play state 3, with or without cached data, and
         * read through getPlayDuration for the play_cnt and item_percent values.
         */
        private final Timer timer = new Timer();
        /**
         * Assigned in onBindViewHolder; the runnables read the guide and first video URLs through
         * it, and the cover animation's end listener returns early while it is null.
         */
        private EntertainUserFirstGuideViewObject viewObject;
        /**
         * Written only by pauseAnyWay and read only by play; if nothing was running at the last
         * pause the previous value is kept, and the initial 0 makes a resume before any pause
         * restart the guide clip.
         */
        private int videoType = 0; //0引导视频 1动画 2首视频

        public EntertainUserFirstGuideViewHolder(@NonNull View itemView) {
            super(itemView);
            mGuideVideoView = itemView.findViewById(R.id.video_view);
            mLottieView = itemView.findViewById(R.id.video_lottie);
            mFirstVideoView = itemView.findViewById(R.id.first_video_view);
            mCoverImg = itemView.findViewById(R.id.image_video);
            mDetailLayout = itemView.findViewById(R.id.video_detail_infor_ui);
            userNameTextView = itemView.findViewById(R.id.tv_user_name);
            userIconImageView = itemView.findViewById(R.id.iv_user_icon);
            likeCountTextView = itemView.findViewById(R.id.tv_like_count);
            contentTextView = itemView.findViewById(R.id.ct_content);
            likeButton = itemView.findViewById(R.id.like_button);
            contentTextView.setCollpasMaxLines(4);
            contentTextView.setCollapsTextSize(itemView.getContext().getResources().getDimension(R.dimen.dp_7));
            // The detail overlay stays hidden until the cover slide animation ends.
            mDetailLayout.setVisibility(View.INVISIBLE);
            // Guide clip listener: with cached data, state 3 hides and releases any previous first
            // video and schedules the first-video reveal one second into the guide clip, measured
            // from its current position; state 4 cancels that pending reveal.
            mGuideVideoView.addOnVideoViewStateChangeListener(new VideoViewStateListener() {
                @Override
                public void onPlayStateChanged(int playState, String fromWhere) {
                    switch (playState) {
                        case 3:
                            if (hasVideoCache()) {
                                if (mFirstVideoView != null) {
                                    mFirstVideoView.setVisibility(View.INVISIBLE);
                                    mFirstVideoView.release();
                                }
                                if (mDetailLayout != null) {
                                    mDetailLayout.setVisibility(View.INVISIBLE);
                                }
                                ThreadDispatcher.getInstance().removeRunnable(showFirstVideoView);
                                // Example: at 300 ms the reveal is posted 700 ms later, and at
                                // 1000 ms or more it is posted with no delay. Removing first keeps
                                // only one reveal pending when state 3 repeats.
                                ThreadDispatcher.getInstance().postToMainThread(showFirstVideoView,
                                        mGuideVideoView.getCurrentPosition() >=
                                                getGuideVideoDelayTime() ? 0 : getGuideVideoDelayTime() - mGuideVideoView.getCurrentPosition());
                                if (mCoverImg != null) {
                                    mCoverImg.setVisibility(View.INVISIBLE);
                                }
                            }
                            timer.startTimer();
                            break;
                        case 4:
                            if (hasVideoCache()) {
                                ThreadDispatcher.getInstance().removeRunnable(showFirstVideoView);
                            }
                            break;
                    }
                }

                @Override
                public void onPlayerStateChanged(int playerState) {

                }
            });
            // First video listener: state 3 schedules the switch back to the guide clip after the
            // time left from getFirstVideoDelayTime, and state 4 cancels that switch.
            mFirstVideoView.addOnVideoViewStateChangeListener(new VideoViewStateListener() {
                @Override
                public void onPlayStateChanged(int playState, String fromWhere) {
                    switch (playState) {
                        case 3:
                            ThreadDispatcher.getInstance().removeRunnable(showGuideVideoView);
                            // Example: with an 8334 ms limit and the video at 2000 ms, the guide
                            // clip returns 6334 ms later; past the limit it returns at once.
                            ThreadDispatcher.getInstance().postToMainThread(showGuideVideoView,
                                    mFirstVideoView.getCurrentPosition() >=
                                            getFirstVideoDelayTime() ? 0 : getFirstVideoDelayTime() - mFirstVideoView.getCurrentPosition());
                            if (mCoverImg != null) {
                                mCoverImg.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case 4:
                            ThreadDispatcher.getInstance().removeRunnable(showGuideVideoView);
                            break;
                    }
                }

                @Override
                public void onPlayerStateChanged(int playerState) {

                }
            });

            setDetailInfoIfHasCache();
        }

        /**
         * Reveals the first video: shows its view, loads the cached cover into the image, then
         * slides the cover up from one full height below to its resting place; the player itself
         * starts only when the slide ends.
         */
        private final Runnable showFirstVideoView = new Runnable() {
            @Override
            public void run() {
                if (mFirstVideoView == null || mCoverImg == null) {
                    return;
                }
                mFirstVideoView.setVisibility(View.VISIBLE);
                // Without a cover URL the image is not made visible, but the slide still runs.
                if (!TextUtils.isEmpty(getCoverImg())) {
                    mCoverImg.setVisibility(View.VISIBLE);
                    GlideApp.with(mCoverImg.getContext())
                            .load(getCoverImg())
                            .into(mCoverImg);
                }
                // The animator is built once per holder and reused. Its end listener reads the
                // current viewObject each time, so rebinding needs no new animator, but the start
                // offset is the cover height at creation and later size changes do not update it.
                if (showVideoAnimal == null) {
                    showVideoAnimal = ObjectAnimator.ofFloat(mCoverImg, "translationY", mCoverImg.getHeight(), 0f);
                    showVideoAnimal.setInterpolator(new LinearInterpolator());
                    showVideoAnimal.setDuration(getAnimalDuration());
                    showVideoAnimal.setRepeatCount(0); //0表示不循环
                    showVideoAnimal.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            mDetailLayout.setVisibility(View.VISIBLE);
                            if (mFirstVideoView == null || viewObject == null) {
                                return;
                            }
                            // A fresh non-caching player config is set before each start, because
                            // the guide listener released this view when the previous cycle began.
                            PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
                            builder.withPlayer(new ExoMediaPlayer(itemView.getContext()));
                            PlayerOptions config = builder.build();
                            mFirstVideoView.setPlayerConfig(config);

                            mFirstVideoView.setMute(true);
                            mFirstVideoView.setScreenScale(3);
                            mFirstVideoView.setUrl(viewObject.getFirstVideoUrl());
                            mFirstVideoView.start();
                        }
                    });
                }
                // Rewinding to zero replays the full slide when a later cycle runs the reveal
                // again.
                showVideoAnimal.setCurrentPlayTime(0L);
                showVideoAnimal.start();
            }

            // The cover comes from the cached dialog model, so it is null when that model is
            // absent.
            private String getCoverImg() {
                HotsoonModel guideDialogModel = GuideModelCache.getInstance().getGuideDialogModel();
                if (guideDialogModel != null) {
                    return VideoCacheListUtils.getCoverUrl(guideDialogModel);
                }
                return null;
            }
        };
        /**
         * Restarts the guide clip with a new non-caching player. It plays the remote guide URL
         * when cached data is present, else the bundled raw clip, and the guide listener's state-3
         * callback then starts the next cycle.
         */
        private final Runnable showGuideVideoView = new Runnable() {
            @Override
            public void run() {
                if (mGuideVideoView != null) {
                    PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
                    builder.withPlayer(new ExoMediaPlayer(itemView.getContext()));
                    PlayerOptions config = builder.build();
                    mGuideVideoView.setPlayerConfig(config);

                    mGuideVideoView.setMute(true);
                    mGuideVideoView.setScreenScale(3);
                    if (hasVideoCache()) {
                        mGuideVideoView.setUrl(viewObject.getGuideVideoUrl());
                    } else {
                        mGuideVideoView.setRawVideoId(R.raw.entertain_user_first_guide_video);
                    }
                    mGuideVideoView.start();
                }
            }
        };

        /**
         * Pauses the timer before reading it, so a tracking report uses a single reading of the
         * played time.
         */
        private long getPlayDuration() {
            timer.pauseTimerMilliseconds();
            return timer != null ? timer.getDurationMilliseconds() : 0;
        }

        /**
         * Time the first video may play before the guide clip returns: videoMaxTime seconds minus
         * the 1000 ms guide delay and the 666 ms slide, capped at the video's own duration.
         * Example: videoMaxTime 10 gives 10000 − 1000 − 666 = 8334 ms, or the duration if shorter;
         * a non-positive result uses the full duration, and no model gives 4000 ms.
         */
        private long getFirstVideoDelayTime() {
            EntertainGuideVideoModel model = GuideModelCache.getInstance().getGuideVideoModel();
            if (model != null) {
                long time = model.videoMaxTime * 1000L - getGuideVideoDelayTime() - getAnimalDuration();
                return time > 0 ? Math.min(time, mFirstVideoView.getDuration()) : mFirstVideoView.getDuration();
            }
            return 4000L;
        }

        /**
         * Fills the detail overlay from the cached dialog model. It is called once from the
         * constructor, so the overlay shows the cache as it was when the holder was created, not
         * at each bind.
         */
        private void setDetailInfoIfHasCache() {
            if (!hasVideoCache()) {
                return;
            }
            HomeBaseModel model = GuideModelCache.getInstance().getGuideDialogModel();
            FollowAbleModel followableRole = model.getFollowableRole();
            // Without a followable role the name and avatar views keep their layout defaults.
            if (followableRole != null) {
                userNameTextView.setText("@" + followableRole.getName());
                if (!TextUtils.isEmpty(followableRole.getAvatar())) {
                    userIconImageView.setVisibility(View.VISIBLE);
                    ImageConfig.Stroke stroke = new ImageConfig.Stroke();
                    stroke.color = userIconImageView.getContext().getResources().getColor(R.color.white_no_dark, userIconImageView.getContext().getTheme());
                    stroke.width = 2;
                    ImageLoader.loadCircleImageWithStroke(userIconImageView.getContext(), followableRole.getAvatar(),
                            R.drawable.default_avatar, userIconImageView, stroke);
                } else {
                    userIconImageView.setVisibility(View.GONE);
                }
            }
            // A zero like count shows a fixed string resource instead of a number.
            likeCountTextView.setText(model.getLikeCnt() == 0 ? likeCountTextView.getContext().getString(R.string.detail_dialog_edit_like) :
                    NumUtils.format(likeCountTextView.getContext(), model.getLikeCnt()));
            if (!TextUtils.isEmpty(model.getTitle())) {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(model.getTitle());
                contentTextView.setExpand(false);
            } else {
                contentTextView.setVisibility(View.GONE);
            }
            likeButton.setImageResource(R.drawable.entertain_list_short_video_like);
            likeButton.setSelected(model.isLike());
        }

        /**
         * Delay from guide start to the first video reveal; getFirstVideoDelayTime also subtracts
         * it.
         */
        private long getGuideVideoDelayTime() {
            return 1000L;
        }

        /**
         * Length of the cover slide; it is also subtracted in getFirstVideoDelayTime and added
         * into the tracked item duration.
         */
        public long getAnimalDuration() {
            return 666L;
        }

        /**
         * Re-read from the shared cache on every call, so the answer can differ between bind,
         * player callbacks and tracking, for example once the dialog model expires.
         */
        public boolean hasVideoCache() {
            return GuideModelCache.getInstance().getGuideVideoModel() != null &&
                    GuideModelCache.getInstance().getGuideDialogModel() != null &&
                    !VideoCacheListUtils.isExpire(GuideModelCache.getInstance().getGuideDialogModel());
        }

        @Override
        public boolean isPause() {
            return false;
        }

        @Override
        public void pause() {
            pauseAnyWay();
        }

        @Override
        public void pauseAnyWay() {
            if (mGuideVideoView != null && mGuideVideoView.isPlaying()) {
                mGuideVideoView.pauseAnyWay();
                videoType = 0;
            }
            if (showVideoAnimal != null && showVideoAnimal.isRunning()) {
                showVideoAnimal.pause();
                videoType = 1;
            }
            if (mFirstVideoView != null && mFirstVideoView.isPlaying()) {
                videoType = 2;
                mFirstVideoView.pauseAnyWay();
            }
            if (mLottieView != null) {
                mLottieView.pauseAnimation();
            }
        }

        @Override
        public void play() {
            switch (videoType) {
                case 0:
                    if (mGuideVideoView != null) {
                        mGuideVideoView.start();
                    }
                    break;
                case 1:
                    if (showVideoAnimal != null) {
                        showVideoAnimal.resume();
                    }
                    break;
                case 2:
                    if (mFirstVideoView != null) {
                        mFirstVideoView.resume();
                    }
                    break;
            }
            if (mLottieView != null) {
                mLottieView.resumeAnimation();
            }
        }

        @Override
        public void stop() {

        }

        @Override
        public void release() {
            resetVideoView();
        }

        @Override
        public void reportVideoLaod() {

        }

        @Override
        public void reportVideoPlay() {

        }

        @Override
        public void reportVideoSound() {

        }

        @Override
        public void reportShow() {

        }

        @Override
        public boolean isShowEnough() {
            return false;
        }

        @Override
        public void setVideoProgress(int position, int duration) {

        }

        public void resetTimer() {
            if (timer != null) {
                timer.stopTimerMilliseconds();
            }
        }

        /**
         * Releases both players, hides the first video, overlay and cover, cancels the slide and
         * removes both pending runnables, so no queued callback restarts playback after teardown.
         */
        public void resetVideoView() {
            if (mFirstVideoView != null) {
                mFirstVideoView.release();
                mFirstVideoView.setVisibility(View.INVISIBLE);
            }
            if (mDetailLayout != null) {
                mDetailLayout.setVisibility(View.INVISIBLE);
            }
            if (mGuideVideoView != null) {
                mGuideVideoView.release();
            }
            if (mCoverImg != null) {
                mCoverImg.setVisibility(View.INVISIBLE);
            }
            if (showVideoAnimal != null) {
                showVideoAnimal.cancel();
            }
            ThreadDispatcher.getInstance().removeRunnable(showGuideVideoView);
            ThreadDispatcher.getInstance().removeRunnable(showFirstVideoView);
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
        onLifeCycleNotifyAfterBase(type);
    }

    /**
     * Page hide sends the tracking event and page show resets the timer; nothing happens once the
     * holder is gone.
     */
    protected void onLifeCycleNotifyAfterBase(LifeCycleNotifyType type) {
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return;
        }
        if (type == LifeCycleNotifyType.onPageHide) {
            trackLaunchScreenOver();
        } else if (type == LifeCycleNotifyType.onPageShow) {
            viewHolderReference.get().resetTimer();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Pairs with registerLifeCycleNotify in onBindViewHolder, so a recycled item stops
        // receiving page events.
        unregisterLifeCycleNotify(this);
    }

    public void releaseVideo() {
        if (viewHolderReference != null) {
            EntertainUserFirstGuideViewHolder viewHolder = viewHolderReference.get();
            if (viewHolder != null) {
                viewHolder.release();
            }
        }
    }

    /**
     * Cached items report the dialog model's id and categories with video_type split. Otherwise
     * the report uses a fixed default id, empty categories and embed. Duration, play count and
     * percent are derived from the guide duration and the timer.
     */
    public void trackLaunchScreenOver() {
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return;
        }
        long guideDuration = getGuideVideoDuration();
        boolean hasCache = viewHolderReference.get().hasVideoCache();
        // getPlayDuration pauses the timer, so it is read once here and passed to both derived
        // values.
        long playDuration = viewHolderReference.get().getPlayDuration();
        Map<String, Object> extra = new HashMap<>();
        extra.put("item_docid", hasCache ? GuideModelCache.getInstance().getGuideDialogModel().getId() : "id_default_launch_screen_video");
        extra.put("item_category", hasCache ? GuideModelCache.getInstance().getGuideDialogModel().getCategory() : "");
        extra.put("item_subcategory", hasCache ? GuideModelCache.getInstance().getGuideDialogModel().getSubCategory() : "");
        extra.put("video_type", hasCache ? "split" : "embed");
        extra.put("item_duration", getItemDuration(guideDuration));
        extra.put("play_cnt", getPlayCnt(guideDuration, playDuration));
        extra.put("item_percent", getItemPercent(guideDuration, playDuration));
        EntertainVideoFeedOneTrackUtils.trackLaunchScreenOver(extra);
    }

    /**
     * Length of one cycle. Without cached data it is the guide duration alone; with cached data it
     * is guide + first video + 666 ms slide, capped at videoMaxTime seconds. Example: 1000 + 8000
     * + 666 = 9666 ms, or 9000 when videoMaxTime is 9.
     */
    private long getItemDuration(long guideDuration) {
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return DEFAULT_VIDEO_DURATION;
        }
        long firstVideoPlayTime = viewHolderReference.get().mFirstVideoView.getDuration();
        long animalDuration = viewHolderReference.get().getAnimalDuration();
        if (!viewHolderReference.get().hasVideoCache()) {
            return guideDuration;
        }
        EntertainGuideVideoModel model = GuideModelCache.getInstance().getGuideVideoModel();
        if (model == null) {
            return guideDuration;
        } else {
            return guideDuration + firstVideoPlayTime + animalDuration > model.videoMaxTime * 1000L ?
                    model.videoMaxTime * 1000L : guideDuration + firstVideoPlayTime + animalDuration;
        }
    }

    /**
     * Below the item duration the play time is taken as a share of the item duration. For example,
     * 500 / 9666 gives 5%. Only an exact 0 is raised to 1. At or above the item duration the result
     * is always 100.
     */
    private int getItemPercent(long guideDuration, long playDuration) {
        if (playDuration < getItemDuration(guideDuration)) {
            double percent = playDuration * 1.0f / getItemDuration(guideDuration) * 100;
            return (int) (percent == 0 ? 1 : percent);
        }
        return 100;
    }

    /**
     * Counts started cycles: above the item duration the ratio is rounded up, otherwise the count
     * is 1. Example: 20000 ms played over a 9666 ms item gives ceil(2.07) = 3.
     */
    private int getPlayCnt(long guideDuration, long playDuration) {
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return 1;
        }
        long itemDuration = getItemDuration(guideDuration);
        return playDuration > itemDuration ? (int) Math.ceil(playDuration * 1.0f / itemDuration) : 1;
    }

    /**
     * Uses the guide player's reported duration; when that is 0 it falls back to 1000 ms with
     * cached data or to DEFAULT_VIDEO_DURATION without.
     */
    private long getGuideVideoDuration() {
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return DEFAULT_VIDEO_DURATION;
        }
        long duration = viewHolderReference.get().mGuideVideoView.getDuration();
        return duration == 0 ? viewHolderReference.get().hasVideoCache() ? 1000 : DEFAULT_VIDEO_DURATION : duration;
    }

    @Override
    public int getLayoutId() {
        return R.layout.entertain_user_first_guide_layout;
    }

    @Override
    public void onBindViewHolder(EntertainUserFirstGuideViewHolder holder) {
        viewHolderReference = new WeakReference<>(holder);
        holder.viewObject = this;
        PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
        builder.withPlayer(new ExoMediaPlayer(getContext()));
        builder.withCache();
        PlayerOptions config = builder.build();
        config.enableCache = !holder.hasVideoCache();
        holder.mGuideVideoView.setPlayerConfig(config);

        holder.mGuideVideoView.setMute(true);
        holder.mGuideVideoView.setScreenScale(3);
        if (holder.hasVideoCache()) {
            holder.mGuideVideoView.setUrl(getGuideVideoUrl());
        } else {
            holder.mGuideVideoView.setRawVideoId(R.raw.entertain_user_first_guide_video);
        }
        holder.mGuideVideoView.start();

        // The overlay loops for as long as the item is bound and is paused and resumed together
        // with the players.
        holder.mLottieView.setAnimation("entertain_user_first_guide_lottie.json");
        holder.mLottieView.setRepeatMode(LottieDrawable.RESTART); // 循环模式
        holder.mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        holder.mLottieView.playAnimation();

        // Pairs with unregisterLifeCycleNotify in onViewRecycled.
        registerLifeCycleNotify(this);
    }

    /**
     * Returns null when the model is missing or its URL is empty.
     */
    private String getGuideVideoUrl() {
        EntertainGuideVideoModel model = GuideModelCache.getInstance().getGuideVideoModel();
        if (model != null && !TextUtils.isEmpty(model.guideVideoUrl)) {
            return model.guideVideoUrl;
        }
        return null;
    }

    /**
     * Passes the dialog model's realVideoUrl through the preload helper's getVideoUrlWithoutFlag
     * before playback; returns null when the model or URL is missing.
     */
    private String getFirstVideoUrl() {
        HomeVideoModel guideDialogModel = GuideModelCache.getInstance().getGuideDialogModel();
        if (guideDialogModel != null && !TextUtils.isEmpty(guideDialogModel.realVideoUrl)) {
            String url = guideDialogModel.realVideoUrl;
            EntertainVideoPreloadUtils videoPreloadUtils = EntertainVideoPreloadUtils.getInstance(getContext());
            return videoPreloadUtils.getVideoUrlWithoutFlag(url);
        }
        return null;
    }
}
