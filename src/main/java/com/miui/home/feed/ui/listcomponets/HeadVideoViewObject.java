/*
 * Binds one video card in the feed list. The constructor sizes the cover from the screen width and
 * the first image's aspect ratio, then rewrites the image URLs to that size. onBindViewHolder
 * fills the cover, duration, play count and footer, may attach click handlers, stores a weak
 * reference to the holder, and registers this object for lifecycle callbacks. Play-state and
 * lifecycle callbacks then drive a per-card Timer and a task timer. Lifecycle callbacks are
 * ignored until a holder has been bound.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.lite.feed.customview.RoundLayout;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.task.ShortVideoTaskTimer;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HeadVideoViewObject extends BaseRecommendViewObject<HeadVideoViewObject.ViewHolder> implements ViewObject.LifeCycleNotify,VideoViewStateListener {
    private static final String TAG = "HeadVideoViewObject";
    private HomeVideoModel mData;
    /**
     * Grows by the elapsed value returned from mTimer.stopTimer() each time play state 5 arrives,
     * so repeated completions add up.
     */
    private int mDurationPlayed = 0;//实际播放时长
    private boolean isFinished = false;
    /**
     * A weak reference, so this object does not keep the bound views alive. It is set on every
     * bind and read in onLifeCycleNotify, where null means never bound or already collected.
     */
    private WeakReference<HeadVideoViewObject.ViewHolder> mHolderReference;
    private final int defaultWidth;
    private final int defaultHeight;

    /**
     * Each card has its own Timer. It is started, paused or stopped by play-state codes and
     * lifecycle events.
     */
    private Timer mTimer;
    /**
     * Comes from ShortVideoTaskTimer.getInstance. It receives onStart and onStop from play-state
     * codes 3, 4 and 0.
     */
    private TaskTimerListener mVideoTaskManager;


    /**
     * True only for a non-empty action that contains "multipleVideo". Such items skip the click
     * report in the click handler. A null model gives false.
     */
    private boolean toShortMiniVideo(HomeBaseModel homeBaseModel) {
        return  homeBaseModel != null && !TextUtils.isEmpty(homeBaseModel.getAction()) && homeBaseModel.getAction().contains("multipleVideo");
    }

    public HeadVideoViewObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        mData = (HomeVideoModel)object;
        Resources resources=context.getResources();
        // Uses twice the dp_18 dimension, one margin for each side of the card.
        final int margin=resources.getDimensionPixelSize(R.dimen.dp_18)*2;
        defaultWidth= DisplayUtil.getScreenWidth() - margin;
        float r=0;
        // An exact 2:1 ratio is the only special case, and float division must give exactly 2. For
        // example, if the screen is 1080px wide and dp_18 resolves to 54px, defaultWidth is 972.
        // An 800x400 cover then gives defaultHeight 486, while an 801x400 cover falls back to
        // feed_item_pic_large_height.
        if (mData.getImages() != null&&mData.getImages().size()>0) {
            float width=mData.getImages().get(0).width;
            float height=mData.getImages().get(0).height;
            if(width>0&&height>0&width/height==2){
                mData.setWidth((int)width);
                mData.setHeight((int)height);
                r = 2;
            }
        }
        defaultHeight = r > 0 ?((int) (defaultWidth / r)) :
                resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);
        // Rewrites the image URLs so the loader fetches images sized to the card computed above.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
        mTimer = new Timer(TAG);
        mVideoTaskManager = ShortVideoTaskTimer.getInstance(context);
    }


    @Override
    public int getLayoutId() {
        // The layout depends on the feeds-list style setting: value 1 selects the new layout, and
        // any other value selects the older one.
        return Settings.getFeedsListStyleOptimize() == 1 ? R.layout.item_view_video_home_new : R.layout.item_view_video_home;
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
        LogUtil.i(TAG, "onLifeCycleNotify type = " + type+", \t mData = "+mData);
        // Returns early if there is no bound holder, so a notification that arrives before the
        // first bind does not touch the timer.
        ViewHolder holder = mHolderReference != null ? mHolderReference.get() : null;
        if (holder == null) {
            return;
        }
        // Only context pause (timer paused) and back press (timer stopped) act on state. The
        // scroll and show/hide types only log.
        if (type == LifeCycleNotifyType.onContextPause) {
            mTimer.pauseTimer();
        }else if (type == LifeCycleNotifyType.onBackPressed) {
            mTimer.stopTimer();
        } else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromBottom) {
            LogUtil.i(TAG, "removeOnVideoStateChangeListener");
        } else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            LogUtil.i(TAG, "removeOnVideoStateChangeListener");
        }else if (type == LifeCycleNotifyType.onNewHomeHide) {
            LogUtil.i(TAG, "removeOnVideoStateChangeListener");
        }else if (type == LifeCycleNotifyType.onCompletelyScrollInFromBottom) {
            LogUtil.i(TAG, "addOnVideoStateChangeListener");
        } else if (type == LifeCycleNotifyType.onCompletelyScrollInFromTop) {
            LogUtil.i(TAG, "addOnVideoStateChangeListener");
        } else if (type == LifeCycleNotifyType.onNewHomeShow) {
            LogUtil.i(TAG, "addOnVideoStateChangeListener");
        } else if (type == LifeCycleNotifyType.onRecyclerViewDetached) {
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        super.onBindViewHolder(holder);
        mHolderReference = new WeakReference<>(holder);
        // Only the footer is toggled here. Any position value other than these four, including
        // null, leaves the footer's visibility as it was.
        if (TextUtils.equals("top", mData.getCardInfoPosition())) {
            holder.foot.setVisibility(View.GONE);
        } else if (TextUtils.equals("bottom", mData.getCardInfoPosition())) {
            holder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("top_bottom", mData.getCardInfoPosition())) {
            holder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("neither", mData.getCardInfoPosition())) {
            holder.foot.setVisibility(View.GONE);
        }
        // Click and long-click listeners are attached only when the "nh_path" extra equals
        // "mccMain-recommend". For any other path, this method sets no listeners.
        if (TextUtils.equals(getStringExtraValue(
                "nh_path"), "mccMain-recommend")) {
            holder.itemView.setOnClickListener(view -> {
                // A PGC model opens ShortVideoActivity with the path, one-track path and module
                // extras. Any other model raises the title-click action, calls onExpose, and
                // reports the duration in milliseconds unless it is a multi-video action.
                if (mData instanceof ShortVideoItemPgcModel) {
                    ShortVideoActivity.launchModel(getContext(), mData, getStringExtraValue(
                            "nh_path"), ShortVideoActivity.Type.PGC_VIDEO, getStringExtraValue(
                            "nh_oneTrackPath"), getStringExtraValue("nh_module"));
                } else {
                    raiseAction(R.id.item_action_video_title_click, mData);
                    onExpose();
                    if (!toShortMiniVideo(mData)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("item_video_length", mData.getDurationMillisecond());
                        OneTrackEvents.reportEvent("content_item_click", mData, map);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(view -> {
                // Turns off haptic feedback on the item before raising the long-click action.
                // Returning true consumes the event.
                if (holder.itemView.isHapticFeedbackEnabled()) {
                    holder.itemView.setHapticFeedbackEnabled(false);
                }
                raiseAction(R.id.view_object_item_long_clicked, getData());
                return true;
            });
        }
        //设置封面
        if (mData.getImages() != null && mData.getImages().size() > 0) {
            // A horizontal mini video uses the second image when there is more than one, scaled
            // CENTER_INSIDE with a transition. Other types load the first image.
            if(TextUtils.equals(mData.viewType,"mini_video_feed_horizontal")) {
                ImageConfig.Builder builder = new ImageConfig.Builder();
                builder.url(mData.getImages().size() > 1 ? mData.getImages().get(1).url : mData.getImages().get(0).url)
                        .isNeedTransition(true)
                        .imageView(holder.videoLayout).scaleType(ImageConfig.ImageScaleType.CENTER_INSIDE);
                ImageLoader.loadImage(getContext(), builder.build());
            }else{
                ImageLoader.loadImage(getContext(), mData.getImages().get(0).url, holder.videoLayout);
            }
        } else {
            // With no images, the loader is still called with a null URL instead of the call being
            // skipped.
            ImageLoader.loadImage(getContext(), null, holder.videoLayout);
        }
        //设置时间
        if (mData.getDuration() > 0) {
            holder.videoDuration.setVisibility(View.VISIBLE);
            holder.videoDuration.setText(TimeUtil.formatTime(mData.getDuration()));
        } else {
            holder.videoDuration.setVisibility(View.GONE);
        }
        //播放次数
        if (holder.videoPlayCount != null) {
            if (mData.getVideoPlayCnt() > 0) {
                holder.videoPlayCount.setVisibility(View.VISIBLE);
                holder.videoPlayCount.setText(NumUtils.format(getContext(), mData.getVideoPlayCnt()) +
                        getContext().getResources().getString(R.string.play_count));
            } else {
                holder.videoPlayCount.setVisibility(View.GONE);
            }
        }
        mData.setShowTitleInSmallView(false);
        // Registration happens on every bind; how duplicates are handled depends on
        // registerLifeCycleNotify.
        registerLifeCycleNotify(this);//生命周期回调接口
    }


    /**
     * 播放状态回调，只处理当前正在播放的视频
     */
    @Override
    public void onPlayStateChanged(int playState, String videoUrl) {
        LogUtil.i(TAG, "onPlayStateChanged playState = " + playState + "\t mData = " + mData);
        // Acts only when this card's video URL equals the manager's current URL, so events for
        // other players do not move this card's timers. Code 2 starts the timer. Code 3 also
        // starts the task timer and raises the video-click action. Code 4 pauses both. Code 5
        // stops the timer and records completion. Code 0 stops only the task timer. Any other code
        // is ignored.
        if(mData!=null&&TextUtils.equals(mData.getVideoUrl(), VideoViewManager.instance().getCurrentVideoUrl())){
            if(playState==2){
                mTimer.startTimer();
            }else if(playState==3){
                mTimer.startTimer();
                mVideoTaskManager.onStart();
                raiseAction(R.id.item_action_video_click, mData);
            }else if(playState==4){
                mTimer.pauseTimer();
                mVideoTaskManager.onStop();
            }else if(playState==5){
                long duration = mTimer.stopTimer();
                mDurationPlayed += duration;
                isFinished=true;
            }else if (playState == 0){
                mVideoTaskManager.onStop();
            }
        }
    }
    @Override
    public void onPlayerStateChanged(int playerState) {

    }


    /**
     * Looks up the cover, duration, play-count and container views once per inflated item.
     * recycle() has no work to do.
     */
    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder implements CommonRecyclerViewAdapter.Recycleable {
        private ImageView videoLayout;
        private TextView videoDuration;
        private TextView videoPlayCount;
        private RoundLayout videoContainer;

        public ViewHolder(View root) {
            super(root);
            videoLayout = (ImageView) root.findViewById(R.id.iv_video);
            videoDuration = (TextView) root.findViewById(R.id.tv_duaring);
            videoPlayCount = root.findViewById(R.id.tv_play_count);
            videoContainer = (RoundLayout) root.findViewById(R.id.video_container);
        }

        @Override
        public void recycle() {
        }
    }
}
