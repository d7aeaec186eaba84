/*
 * Shows a video feed item as a list row and tracks how its video plays. The constructor builds the
 * title once, adding a styled tag badge when one is given. It also sizes the cover images and sets
 * up a play timer and the shared short-video task timer. Binding keeps the holder weakly,
 * registers this object for lifecycle notices and listens to the row's CoverVideoLayout. Lifecycle
 * notices pause, resume or stop the layout and add or drop that listener as the row scrolls in or
 * out or the host hides. Play-state events for the video that VideoViewManager currently reports
 * drive the timers, the browse record, the click action and failure reporting.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.VideoModelManager;
import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.VideoFeedModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.business.model.task.ShortVideoTaskTimer;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.RadiusBackgroundSpan;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.CoverVideoLayout;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

public class VideoFeedViewObject extends BaseRecommendViewObject<VideoFeedViewObject.ViewHolder> implements
        ViewObject.LifeCycleNotify, VideoViewStateListener {

    /**
     * Cast from the constructor's data argument, so the constructor throws ClassCastException for
     * any other model type.
     */
    private VideoFeedModel mData;

    private static final String TAG = "VideoFeedViewObject";

    /**
     * Adds up the time from mTimer each time playback completes, and is sent with failure reports.
     */
    private int mDurationPlayed = 0;
    /**
     * Weak, so this object does not keep a recycled holder alive; it stays null until the first
     * bind.
     */
    private WeakReference<ViewHolder> mHolderReference;

    /**
     * Title text, with the operation tag's span when the tag is complete; built once in the
     * constructor and reused on every bind.
     */
    private CharSequence mRecommend;
    private boolean isFinished = false;

    private Timer mTimer;
    private TaskTimerListener mVideoTaskManager;

    private final int defaultWidth;
    private final int defaultHeight;

    public VideoFeedViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (VideoFeedModel) data;
        mRecommend = checkRecommend(mData.getTitle(), mData.getOperationTag());
        Resources resources = context.getResources();
        // Screen width minus a dp_18 margin on each side; for example, a 1080 px screen with a 54
        // px dp_18 gives 1080 - 108 = 972.
        defaultWidth = DisplayUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_18) * 2;
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);
        // Rewrites the image URLs for the target size before any bind loads them.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
        mTimer = new Timer(TAG);
        mVideoTaskManager = ShortVideoTaskTimer.getInstance(context);
    }

    /**
     * Returns the title unchanged unless the tag has text, a text color and a background color.
     * Otherwise it puts the tag text in front and spans only those characters with a rounded
     * background. For example, tag "Hot" and title "News" give "HotNews" with the span over 0 to
     * 3. Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
     */
    public CharSequence checkRecommend(CharSequence recommend, HomeBaseModel.OperationTag operationTag) {
        if (operationTag == null || TextUtils.isEmpty(operationTag.getText())
                || TextUtils.isEmpty(operationTag.getTextColor())
                || TextUtils.isEmpty(operationTag.getBackgroundColor())) {
            return recommend;
        }
        String text = operationTag.getText() + recommend;
        SpannableStringBuilder recommendBuilder = new SpannableStringBuilder(text);
        RadiusBackgroundSpan span = new RadiusBackgroundSpan(Color.parseColor(operationTag.getTextColor()),
                Color.parseColor(operationTag.getBackgroundColor()),
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_2));
        // Exclusive on both ends, so text added at either edge of the tag does not extend the
        // badge.
        recommendBuilder.setSpan(span, 0, operationTag.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return recommendBuilder;
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return FooterModel.FooterType.VIDEO_FOOTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_default;
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType type) {
        LogUtil.i(TAG, mData.toString() + "\t onLifeCycleNotify "
                + "\ttype = " + type.toString());
        // Null before the first bind or after the holder is collected; then the notice is ignored
        // and the timer is left as it is.
        ViewHolder holder = getViewHolder();
        if (holder == null) {
            return;
        }

        if (type == ViewObject.LifeCycleNotifyType.onContextPause) {
            holder.videoLayout.pause();
            // Pausing the timer as well keeps time spent in the background out of the played
            // duration.
            mTimer.pauseTimer();
        } else if (type == ViewObject.LifeCycleNotifyType.onContextResume) {
            holder.videoLayout.resume();
        } else if (type == ViewObject.LifeCycleNotifyType.onBackPressed) {
            holder.videoLayout.onBackPressed();
            mTimer.stopTimer();
        } else if (type == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom ||
                type == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            // Playback is stopped only if the video is not full screen, so full-screen playback
            // goes on after the row scrolls away; the listener is still removed, so later events
            // from this layout no longer reach this object.
            if (!holder.videoLayout.isFullScreen()) {
                holder.videoLayout.stop();
            }
            holder.videoLayout.removeOnVideoStateChangeListener(this);
            LogUtil.i(TAG, mData.toString() + "\tremoveOnVideoStateChangeListener");
        } else if (type == ViewObject.LifeCycleNotifyType.onNewHomeHide) {
            // Full screen is left first, so stopping also tears down any full-screen view before
            // the listener is removed.
            if (holder.videoLayout.isFullScreen()) {
                holder.videoLayout.doStartStopFullScreen();
            }
            holder.videoLayout.stop();
            holder.videoLayout.removeOnVideoStateChangeListener(this);
            LogUtil.i(TAG, mData.toString() + "\tremoveOnVideoStateChangeListener");
        } else if (type == ViewObject.LifeCycleNotifyType.onStartScrollInFromBottom ||
                type == ViewObject.LifeCycleNotifyType.onStartScrollInFromTop ||
                type == ViewObject.LifeCycleNotifyType.onNewHomeShow) {
            // Re-attaches the listener that scrolling out or hiding removed; binding also attaches
            // it.
            holder.videoLayout.addOnVideoStateChangeListener(this);
            LogUtil.i(TAG, mData.toString() + "\taddOnVideoStateChangeListener");
        }
    }

    @Override
    public void onPlayStateChanged(int playState, String errorMessage) {
        LogUtil.i(TAG, "onPlayStateChanged playState = " + playState + "\t mData = " + mData);
        // Events about any other video are ignored, so only the item whose URL matches the one
        // VideoViewManager reports updates its timer and records.
        if (mData == null || !TextUtils.equals(mData.getVideoUrl(), VideoViewManager.instance().getOriginVideoUrl())) {
            return;
        }
        // Only 2, 3, 4, 5, 0 and -1 trigger work; 3 also starts the task timer, records a browse
        // and raises the click action, while 4 pauses both timers.
        if (playState == 2) {
            mTimer.startTimer();
        } else if (playState == 3) {
            mTimer.startTimer();
            mVideoTaskManager.onStart();
            VideoModelManager.addPgcBrowseRecord(mData.getId());
            raiseAction(R.id.item_action_video_click, mData);
        } else if (playState == 4) {
            mTimer.pauseTimer();
            mVideoTaskManager.onStop();
        } else if (playState == 5) {
            long timerDuration = mTimer.stopTimer();
            // The long from stopTimer is added, then cast to int; for example, 1200 already played
            // plus 3400 gives 4600.
            mDurationPlayed = (int) (mDurationPlayed + timerDuration);
            isFinished = true;
        } else if (playState == 0) {
            mVideoTaskManager.onStop();
        } else if (playState == -1) {
            OneTrackEvents.reportVideoPlayFail(mDurationPlayed, errorMessage, this.mData);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        LogUtil.i(TAG, "onPlayerStateChanged playState");
    }

    @Override
    public void remove() {
        ViewHolder holder = getViewHolder();
        if (holder != null && holder.videoLayout != null) {
            holder.videoLayout.stop();
        }
        super.remove();
    }

    public void updateFavorite(String videoId, boolean isFavorite) {
        // Changes the favorite flag only when the id matches this item's model.
        if (TextUtils.equals(videoId, mData.getId())) {
            mData.setFav(isFavorite);
        }
    }


    @Override
    public ViewHolder getViewHolder() {
        if (mHolderReference != null) {
            return mHolderReference.get();
        }
        return null;
    }

    @Override
    public void updateNewsStatus(ViewHolder holder) {
        // The footer gets the model with its followable role and the "nh_path" extra.
        holder.foot.setData(this, new FooterBean(mData, mData.getFollowableRole()),
                getFooterType(), getStringExtraValue("nh_path"));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        mHolderReference = new WeakReference<>(holder);
        // True only in the main process when the host context is not MainActivity. Playback is
        // also turned off for any id that AppUtil.isBiliVideo accepts.
        boolean isJustVideo = AppUtil.isMainProcess() && !(getContext() instanceof MainActivity);

        holder.videoLayout.playable(!AppUtil.isBiliVideo(mData.getId()) && isJustVideo);
        // The title is hidden in the small view; the prebuilt mRecommend goes in the top title
        // instead.
        mData.setShowTitleInSmallView(false);
        holder.videoLayout.setVideoData(mData);
        holder.videoLayout.setTopTitle(mRecommend);
        registerLifeCycleNotify(this);
        holder.videoLayout.addOnVideoStateChangeListener(this);
        // The extra view shows only when a video deeplink is present, and a tap on it runs the
        // row's own click handler.
        if (!TextUtils.isEmpty(mData.getVideoDeeplink())) {
            holder.testView.setVisibility(View.VISIBLE);
            holder.testView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.callOnClick();
                }
            });
        } else {
            holder.testView.setVisibility(View.GONE);
        }
        holder.line.setVisibility(View.GONE);
        holder.grayDivider.setVisibility(View.GONE);
    }

    /**
     * Looks up the video layout and the deeplink view once, when the row view is created.
     */
    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {

        private CoverVideoLayout videoLayout;
        private View testView;

        public ViewHolder(View view) {
            super(view);
            videoLayout = view.findViewById(R.id.video_layout);
            testView = view.findViewById(R.id.v_test);
        }

    }
}
