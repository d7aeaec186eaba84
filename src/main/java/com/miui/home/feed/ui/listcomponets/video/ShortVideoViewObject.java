/*
 * Binds one short-video feed item to a pager-style list row and reports its playback to analytics.
 * Subclasses supply the video URL, size and item type. On full bind the view object fills the like
 * and comment counts, wires the like, comment, avatar and tap gestures, and keeps the holder
 * behind a weak reference, so later setters either reach the holder or store values for the next
 * bind. The nested ViewHolder plays the video through the layout and turns play-state codes into
 * play, over and failure events. Comment and like changes come back through notifyChanged payloads
 * into the partial bind. preload warms the cover once and the video on every call.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.base.ThemedHostContext;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.commens.CommentDialog;
import com.miui.newhome.business.ui.commens.CommentListFragment;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.business.ui.video.VideoPlayer;
import com.miui.newhome.business.ui.video.multiple.MultipleVideoActivity;
import com.miui.newhome.config.Constants;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ViewPagerLayoutManager;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.NewHomeVideoView;
import com.miui.newhome.view.videoview.ShortVideoController;
import com.miui.newhome.view.videoview.ShortVideoLayout;
import com.galterex.pro.comment.CommentRepository;
import com.galterex.pro.detail.DocInfoLoader;
import com.galterex.pro.listener.VideoViewStateListener;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * T is bound to the nested ViewHolder, so every bind method can reach the like, comment and player
 * views without casting. The class itself registers as the comment submit target, the comment
 * repository listener, the lifecycle observer and the preloader for its item.
 */
public abstract class ShortVideoViewObject<T extends ShortVideoViewObject.ViewHolder> extends FeedItemBaseViewObject<T> implements CommentDialog.SubmitListener, CommentRepository.CommentListener, ViewObject.LifeCycleNotify, VideoPreloader {
    /**
     * mPlayCount is compared with ==, so the over-play action fires once, on the second finished
     * playback, and again only after stop() resets the count to 0.
     */
    private static final int OVER_PLAY_COUNT = 2;

    public static final int SHARE_TO_CRICLE_REQUEST_CODE = 1638;

    public static final String STATIC_EXTRA_KEY_ENTRY = "entry";
    public static final String STATIC_EXTRA_KEY_CONTENT_ID = "content_id";
    public ShortVideoController shortVideoController;
    /**
     * Replaced on every full bind. Because the reference is weak, getViewHolder returns null
     * before the first bind or once the holder has been collected, and the setters below fall back
     * to storing fields.
     */
    public WeakReference<ViewHolder> viewHolderReference;
    protected String mFromPath;
    /**
     * Keeps cover preloading to one request per view object, even if preload is called again for
     * the same item.
     */
    private boolean mCoverPreload = false;
    private int mPlayCount = 0;
    public boolean isFromClick = false;
    private boolean isLoopPlay = true;
    private boolean isCompletedNeedCover = true;
    /**
     * autoRotate and enableOrientationEventListener hold values set while no holder is bound. They
     * are applied at the end of onBindViewHolder(T).
     */
    public boolean autoRotate = true;
    public boolean enableOrientationEventListener = false;
    public boolean mSetFullScreenMargin = false;
    /**
     * True from the first double tap until the runnable fires. While it is true, onSingleTab
     * consumes single taps and every finger-down draws another heart.
     */
    private boolean isConsecutiveClick = false;
    private ViewPagerLayoutManager mLayoutManager;
    protected int requestNumber = -1;
    protected JSONObject tempTrackedItem;
    /**
     * Closes the rapid-tap window and gives vertical paging back. It is posted only from
     * showLikeAnim, which runs after bind has set mLayoutManager.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isConsecutiveClick = false;
            mLayoutManager.setScrollVertically(true);
        }
    };

    /**
     * The class keeps its own private mData, assigned here after the super constructor returns.
     * getmData and all the bind code read this field.
     */
    public ShortVideoViewObject(Context context, HomeBaseModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = data;
        // Example: an item whose comment URL is null or empty gives true. reportShow later passes
        // this flag to DocInfoLoader.requestDocInfo.
        mIsReGetContentDetailFromCp = mData != null && TextUtils.isEmpty(mData.getCommentUrl());
    }

    public abstract long getVideoSize();

    public abstract String getItemType();

    public String getCoverUrl() {
        return null;
    }

    public abstract String getVideoUrl();

    public long getVideoDuration() {
        return 0;
    }

    @Override
    public String getDataId() {
        // Returns an empty string, not null, when no model is attached.
        return mData != null ? mData.getId() : "";
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every recycled row clears the image loader's memory cache for this context.
        ImageLoader.clearMemory(getContext());
    }

    /**
     * Partial bind driven by notifyChanged payloads. A CommentModel payload comes from
     * onCommentAdded and redraws only the comment count. The Integer R.id.tv_like_count comes from
     * updateLikeAndCommentCnt and redraws both counts and the like state. Other payload types are
     * ignored.
     */
    @Override
    public void onBindViewHolder(final T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        if (payloads == null || mData == null) return;
        for (Object payload : payloads) {
            if (payload instanceof CommentModel) {
                // Shows the placeholder comment text when the count is 0 or the item has no
                // comment URL. Example: 5 comments with an empty URL still show the placeholder.
                holder.commentCountTextView.setText(mData.getCommentCnt() == 0 || TextUtils.isEmpty(mData.getCommentUrl()) ?
                        getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
            } else if (payload instanceof Integer) {
                if (((Integer) payload).intValue() == R.id.tv_like_count) {
                    holder.commentCountTextView.setText(mData.getCommentCnt() == 0 || TextUtils.isEmpty(mData.getCommentUrl()) ?
                            getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
                    holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
                    // The drawable is reset only when the selected state disagrees with the model,
                    // so a button already in the right state is left untouched.
                    if (holder.likeButton.isSelected() != mData.isLike()) {
                        holder.likeButton.setImageResource(R.drawable.selector_list_short_video_like);
                        holder.likeButton.setSelected(mData.isLike());
                    }
                    holder.likeCountTextView.setSelected(mData.isLike());
                }
            }
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType lifeCycleNotifyType) {
        // Follow-user items take no part in any lifecycle-based tracking.
        if (getmData() instanceof FollowUserModel) {
            return;
        }
        // Scrolling fully out either way sends the video-over event, but only if the controller
        // has counted play time. reportVideoOver then calls resetPlayTime and resetMaxPercent on
        // the controller, which are the counters this check reads.
        if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop
                || lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom) {
            Map<String, Object> params = new HashMap<>(6);
            params.put("item_auto_play", true);
            if (shortVideoController != null) {
                long length = shortVideoController.getVideoDuration();
                long playTime = shortVideoController.getPlayTime();
                if (playTime > 0) {
                    params.put("item_from_position", getmData().getItemFromPosition());
                    params.put("item_video_length", length);
                    // The percent is capped at 100. Example: a max percent of 130 after replays is
                    // reported as 100.
                    params.put("item_percent", Math.min(shortVideoController.getMaxPercent(), 100L));
                    params.put("duration", playTime);
                    params.put("play_location", "detail");
                    if (this instanceof ShortMiniVideoViewObject || this instanceof InCompletedHotSoonShortVideoViewObject) {
                        String itemRootType = getStringExtraValue("nh_itemRootType");
                        if (!TextUtils.isEmpty(itemRootType)) {
                            params.put("item_root_type", itemRootType);
                        }
                    }
                    OneTrackEvents.reportEvent("content_item_video_over", getmData(), params);
                    reportVideoOver(playTime, length);
                }
                // The clicked-play/pause flag makes trackVideoOver and trackVideoPlay skip their
                // reports. Clearing it on scroll-out lets automatic tracking resume the next time
                // this item plays.
                if (shortVideoController.isHasClickedPlayOrPause()) {
                    shortVideoController.setHasClickedPlayOrPause(false);
                }
            }
        } else if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onScreenOff) {
            // Any non-negative timestamp blocks trackVideoOver. The pending delayed report is also
            // cancelled, so turning the screen off does not produce a video-over event.
            mLastScreenOffTimeStamp = System.currentTimeMillis();
            if (getViewHolder() != null) {
                getViewHolder().removeTrackVideoOver();
            }
        } else if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onScreenOn) {
            // -1 is the "screen on" marker that trackVideoOver checks for.
            mLastScreenOffTimeStamp = -1;
        }
    }

    /**
     * Posts the text and optional image for this item's id and type. The result comes back through
     * the delegate into onCommentAdded on success.
     */
    @Override
    public void onSubmitClick(CommentDialog commentDialog, String string, CommentModel model, Image image) {
        CommentRepository.create(new CommentRepository.CommentListenerDelegate(this))
                .postComment(string, mData.getId(), getItemType(), image);
    }

    @Override
    public void onCommentAdded(CommentModel commentModel) {
        //add comment success
        mData.setCommentCnt(mData.getCommentCnt() + 1);
        notifyChanged(commentModel);
        NewsStatusManager.updateNewsStatus(getContext(), false, null, false, mData.getId(),
                mData.getLikeCnt(), mData.getCommentCnt(), mData.isLike());
    }

    protected int getScreenScale() {
        return 0;
    }

    /**
     * With a bound holder the value goes straight to its layout and the field stays unchanged.
     * Without one, it is stored and applied on the next bind.
     */
    public void setAutoRotate(boolean isAuto) {
        if (getViewHolder() == null) {
            autoRotate = isAuto;
        } else {
            getViewHolder().setAutoRotate(isAuto);
        }
    }

    /**
     * Stored only; the controller receives it on the next full bind, not on a holder that is
     * already bound. setLoopPlay works the same way for the layout's loop flag.
     */
    public void setCompletedNeedCover(boolean isNeedCover) {
        isCompletedNeedCover = isNeedCover;
    }

    public void setFullScreenTvStatus(boolean isShow) {
        if (getViewHolder() != null) {
            // The full-screen label can be shown only when isShortVideo() is true, and the base
            // class returns false.
            getViewHolder().setFullScreenTvStatus(isShow && isShortVideo());
        }
    }

    protected void setFullScreenMargin(TextView fullScreenTv) {
        // Uses a 9:16 height-to-width ratio as the default.
        setFullScreenMargin(fullScreenTv, 9 / 16f);
    }

    /**
     * Places the label by a top margin, despite the local name. The margin is half the real screen
     * height, minus 14% of the screen height, plus half the video height derived from width times
     * ratio, plus a fixed dp offset that is larger on all-screen devices.
     */
    protected void setFullScreenMargin(TextView fullScreenTv, float aspectRatio) {
        if (fullScreenTv == null) return;
        Context context = getContext();
        // only adjusted in portrait orientation
        if (context instanceof Activity && ((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        // Ratios below 9/16 are raised to it. Example: 0.5 becomes 0.5625. With a real height of
        // 2400, a screen height of 2340 and a width of 1080, that gives 1200 − 327.6 + 303.75 =
        // 1176.15, plus the dp offset, truncated to an int. A non-Activity context skips the
        // orientation check above.
        aspectRatio = Math.max(aspectRatio, 9 / 16f);
        double marginBottom = DisplayUtil.getRealScreenHeight() * 0.5 - DisplayUtil.getScreenHeight() * 0.14f + DisplayUtil.getScreenWidth() * aspectRatio / 2f
                + DisplayUtil.dip2px((BarUtils.isAllScreen() ? 28.0f : 9.0f));
        ViewGroup.MarginLayoutParams fullScreenTvLayoutParams = (ViewGroup.MarginLayoutParams) fullScreenTv.getLayoutParams();
        fullScreenTvLayoutParams.setMargins(0, (int) marginBottom, 0, 0);
        fullScreenTv.setLayoutParams(fullScreenTvLayoutParams);
        fullScreenTv.setVisibility(View.VISIBLE);
        // Records that the margin was applied and the label was made visible.
        mSetFullScreenMargin = true;
    }

    public void setLoopPlay(boolean loopPlay) {
        isLoopPlay = loopPlay;
    }

    public void setOrientationEventListenerEnable(boolean enable) {
        if (getViewHolder() == null) {
            enableOrientationEventListener = enable;
        } else {
            getViewHolder().setOrientationEventListenerEnable(enable);
        }
    }

    public String getFromPath() {
        return mFromPath;
    }

    public void setFromPath(String fromPath) {
        this.mFromPath = fromPath;
    }

    @Override
    public void onBindViewHolder(T holder) {
        super.onBindViewHolder(holder);
        // Each bind points the weak reference at the latest holder, so getViewHolder and the
        // setters follow the row this item now occupies.
        ShortVideoViewObject.this.viewHolderReference = new WeakReference<>(holder);
        if (mData != null) {
            // Tracking fields on the shared model: module is always cleared, and fromModule
            // survives only at adapter position 0. fromPath becomes "video_immersion" unless this
            // row is VideoSaveManager's current index. The mini-video subclass always overrides it
            // with its own path. mFromPath is a separate field.
            mData.module = "";
            if (holder.getAdapterPosition() != 0) {
                mData.fromModule = "";
            }
            if (holder.getAdapterPosition() != VideoSaveManager.getInstance().getCurrentIndex()) {
                mData.fromPath = "video_immersion";
            }
            if (this instanceof ShortMiniVideoViewObject) {
                mData.fromPath = "video_minivideo_immersion";
            }
        }

        // Cached on the first bind. The cast requires the RecyclerView to use
        // ViewPagerLayoutManager, because double taps and the reset runnable lock and unlock its
        // vertical scrolling.
        if (mLayoutManager == null) {
            mLayoutManager = (ViewPagerLayoutManager) getAdapter().getRecyclerView().getLayoutManager();
        }
        // Removes any row click listener; taps are handled through the controller's TabListener
        // set below.
        holder.itemView.setOnClickListener(null);
        // Back-reference that the holder's callbacks use to raise actions, count plays and report
        // events.
        holder.bindViewObject = (ShortVideoViewObject) this;
        if (holder.bindViewObject.getmData() != null) {
            // The item's current position is copied into its from-position, which later goes out
            // as item_from_position in play and over events.
            holder.bindViewObject.getmData().setItemFromPosition(holder.bindViewObject.getmData().getItemPosition());
        }
        holder.commentCountTextView.setText(mData.getCommentCnt() == 0 || TextUtils.isEmpty(mData.getCommentUrl()) ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
        holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
        holder.likeButton.setImageResource(R.drawable.selector_list_short_video_like);
        holder.likeButton.setSelected(mData.isLike());
        holder.likeCountTextView.setSelected(mData.isLike());
        holder.likeButton.setOnClickListener(view -> {
            doLikeAction(holder);
        });

        holder.commentButton.setOnClickListener(view -> openCommentList());
        holder.shortVideoLayout.setLoop(isLoopPlay);
        holder.shortVideoLayout.setTitle(mData.getTitle());
        holder.shortVideoController.setCompletedNeedCover(isCompletedNeedCover);
        // Gesture flow: the first double tap likes the item only if it is not yet liked, so it
        // never unlikes. It then draws a heart at the touch point, locks vertical paging and opens
        // the rapid-tap window. Inside that window onDoubleTab draws nothing, while onActionDown
        // draws a heart for each press. Each heart restarts the 600 ms reset.
        holder.shortVideoController.setTabListener(new ShortVideoController.TabListener() {
            @Override
            public void onActionDown(float x, float y) {
                if (isConsecutiveClick) {
                    showLikeAnim(x, y, holder);
                }
            }

            @Override
            public boolean onDoubleTab(float x, float y) {
                if (!isConsecutiveClick) {
                    if (!mData.isLike()) {
                        doLikeAction(holder);
                    }
                    showLikeAnim(x, y, holder);
                }
                mLayoutManager.setScrollVertically(false);
                isConsecutiveClick = true;
                return true;
            }

            @Override
            public boolean onSingleTab() {
                // Returning true inside the rapid-tap window consumes the single tap, so it is not
                // treated as an ordinary single tap.
                return isConsecutiveClick;
            }

            @Override
            public boolean onLongPress() {
                // Haptic feedback on the row is switched off at the first long press. The
                // long-click action then carries the item data.
                if (holder.itemView.isHapticFeedbackEnabled()) {
                    holder.itemView.setHapticFeedbackEnabled(false);
                }
                raiseAction(R.id.view_object_item_long_clicked, getData());
                return true;
            }
        });
        // Subscribes so that scroll-out and screen on/off events reach onLifeCycleNotify.
        registerLifeCycleNotify(this);
        holder.userIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar action carries the content id from mData.getId(), not the author id.
                raiseAction(R.id.action_right_to_video_author_avatar, mData.getId());
            }
        });
        // Shared with onLifeCycleNotify and reportVideoOver. reportVideoOver uses it without a
        // null check, so it must run after a bind.
        shortVideoController = holder.shortVideoController;
        // Applies the values the setters stored while no holder was bound.
        holder.setAutoRotate(autoRotate);
        holder.setOrientationEventListenerEnable(enableOrientationEventListener);
    }

    protected boolean isShortVideo() {
        return false;
    }

    /**
     * Plays the like animation and toggles the state. The count is changed before the flag because
     * the delta depends on the old flag. Example: 10 likes and liked gives 9 and unliked; 10 likes
     * and not liked gives 11 and liked. The new state is then synced to NewsStatusManager and the
     * like action is raised with the model.
     */
    private void doLikeAction(T holder) {
        AnimationUtil.playAnim(holder.likeButton, R.drawable.selector_list_short_video_like, "like_comment.json");
        mData.setLikeCnt(mData.getLikeCnt() + (mData.isLike() ? -1 : 1));
        mData.setLike(!mData.isLike());
        NewsStatusManager.updateNewsStatus(getContext(), false, null, false, mData.getId(),
                mData.getLikeCnt(), mData.getCommentCnt(), mData.isLike());
        raiseAction(R.id.like_button, mData);
    }

    /**
     * Debounced: the pending reset is removed and posted again, so the rapid-tap window and the
     * scroll lock end 600 ms after the last heart.
     */
    private void showLikeAnim(float x, float y, T holder) {
        addDoubleTabAnim(x, y, (ViewGroup) holder.itemView);
        ThreadDispatcher.getInstance().removeMainThreadCallbacks(runnable);
        ThreadDispatcher.getInstance().postDelayToMainThread(runnable, 600);
    }

    /**
     * Adds a 120 dp square heart centred on the touch point. Example: a 330 px size at x = 500
     * gives leftMargin 335. The parent is assumed to be a ViewGroup that accepts FrameLayout
     * params. The listener, added right after start(), removes the heart when the sequence ends,
     * so repeated taps do not leave views behind.
     */
    private void addDoubleTabAnim(float x, float y, final ViewGroup parent) {
        int dobuleTabAnimWH = getContext().getResources().getDimensionPixelSize(R.dimen.dp_120);
        final ImageView iv = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dobuleTabAnimWH, dobuleTabAnimWH);
        params.leftMargin = (int) x - dobuleTabAnimWH / 2;
        params.topMargin = (int) y - dobuleTabAnimWH / 2;
        iv.setLayoutParams(params);
        iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_secondary_bar_dianzan_520, getContext().getTheme()));
        parent.addView(iv);
        AnimatorSet set = getDoubleTabAnimSet(iv);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(iv);
            }
        });
    }

    /**
     * Four stages run in sequence: 200 + 200 + 100 + 300 = 800 ms. AnimatorSet.setDuration applies
     * to all of its children. The first stage's fade-in therefore runs 200 ms, and set3 runs
     * alongside the fade-out and the upward-left drift (−30 px, −90 px) over 300 ms.
     */
    private AnimatorSet getDoubleTabAnimSet(ImageView iv) {
        //第一步：淡入，同时从2倍缩小到1.04，图片倾斜角度从-30变为-6
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(iv, "scaleX", 2.0f, 1.04f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(iv, "scaleY", 2.0f, 1.04f);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(iv, "rotation", -30.0f, -6.0f);
        ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f);
        alphaInAnim.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaInAnim, scaleXAnim, scaleYAnim, rotationAnim);
        set.setDuration(200);
        //第二部，缩小到0.96倍，同时图片倾斜变为4.0
        ObjectAnimator scaleXAnim1 = ObjectAnimator.ofFloat(iv, "scaleX", 1.04f, 0.96f);
        ObjectAnimator scaleYAnim1 = ObjectAnimator.ofFloat(iv, "scaleY", 1.04f, 0.96f);
        ObjectAnimator rotationAnim1 = ObjectAnimator.ofFloat(iv, "rotation", -6.0f, 4.0f);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(scaleXAnim1, scaleYAnim1, rotationAnim1);
        set1.setDuration(200);
        //第三步：从0.96放大到1.02的同时，图片倾斜角度变为-2
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(iv, "scaleX", 0.96f, 1.02f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(iv, "scaleY", 0.96f, 1.02f);
        ObjectAnimator rotationAnim2 = ObjectAnimator.ofFloat(iv, "rotation", 4.0f, -2.0f);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(scaleXAnim2, scaleYAnim2, rotationAnim2);
        set2.setDuration(100);
        //第四步：从1.02回到1，同时图片倾斜角度变为0
        ObjectAnimator scaleXAnim3 = ObjectAnimator.ofFloat(iv, "scaleX", 1.02f, 1f);
        ObjectAnimator scaleYAnim3 = ObjectAnimator.ofFloat(iv, "scaleY", 1.02f, 1f);
        ObjectAnimator rotationAnim3 = ObjectAnimator.ofFloat(iv, "rotation", -2.0f, 0.0f);
        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(scaleXAnim3, scaleYAnim3, rotationAnim3);
        set3.setDuration(100);
        //第五步，图片渐渐消失，同时往左上方移动
        ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(iv, "translationX", 0, -30);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(iv, "translationY", 0, -90);
        AnimatorSet set4 = new AnimatorSet();
        set4.playTogether(set3, alphaOutAnim, translationXAnim, translationYAnim);
        set4.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(set, set1, set2, set4);
        animatorSet.setTarget(iv);
        return animatorSet;
    }

    @Override
    @Nullable
    public T getViewHolder() {
        // Unchecked cast of the weak referent. Returns null before the first bind or after the
        // holder has been collected.
        return viewHolderReference != null ? (T) viewHolderReference.get() : null;
    }

    /**
     * -1 while the screen is on. The screen-off time is stored while it is off, and trackVideoOver
     * stays silent for as long as it is non-negative.
     */
    public long mLastScreenOffTimeStamp = -1;

    /**
     * Row holder that acts as the player for the list. It listens to the layout's play-state
     * changes and the controller's finish callback. It keeps loading-start, play-time and length
     * figures for the play, over and failure reports, and reaches the bound view object through
     * bindViewObject.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder implements VideoPlayer, VideoViewStateListener, ShortVideoController.VideoPlayFinishListener {
        public ShortVideoLayout shortVideoLayout;
        public ShortVideoController shortVideoController;
        public ViewGroup mInfoLayout;
        public TextView userNameTextView;
        public ImageView userIconImageView;
        public TextView fullScreenTv;
        public LottieAnimationView likeButton;
        public TextView likeCountTextView, tvShare;
        public TextView commentCountTextView;
        public View commentButton, shareButton, addCommentButton;
        public ProgressBar playProgress;
        public NewHomeVideoView mPlayerView;
        public ShortVideoViewObject bindViewObject;
        public Runnable mTrackVideoOverRunnable;
        /**
         * Set on state 1 and in repeatPlay. trackVideoPlay reports the time elapsed since then as
         * loading_time.
         */
        private long mVideoLoadingStartTime;
        /**
         * Captured by reportView, raised to the larger value in o2oVideoOver and zeroed there. It
         * is also sent with play failures.
         */
        private long mPlayTime;
        /**
         * Armed by state 8 and cleared by reportView after one capture, so play time and length
         * are captured once per arming.
         */
        public boolean needReportView;
        private long mVideoLength;
        /**
         * The last state code seen. It is used to act only when the state moves into 0 from a
         * different state.
         */
        public int currentState;
        /**
         * Delay in milliseconds before a pause-triggered video-over report runs in the background.
         */
        public static final int DELAY = 1500;

        public ImageView coverImage;
        /**
         * itemView must itself be the ShortVideoLayout, because it is cast directly. The share
         * button and the share text get opposite visibility from the same flag. bindViewObject
         * stays null until the first bind, so progress forwarding depends on a bind having
         * happened.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mInfoLayout = itemView.findViewById(R.id.video_detail_infor_ui);
            shortVideoLayout = (ShortVideoLayout) itemView;
            shortVideoController = shortVideoLayout.getVideoController();
            mPlayerView = shortVideoLayout.findViewById(R.id.player_view);
            userIconImageView = itemView.findViewById(R.id.iv_user_icon);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            fullScreenTv = (TextView) itemView.findViewById(R.id.full_screen_tv);
            playProgress = itemView.findViewById(R.id.play_progress_bar);
            likeButton = (LottieAnimationView) itemView.findViewById(R.id.like_button);
            likeCountTextView = (TextView) itemView.findViewById(R.id.tv_like_count);
            commentButton = itemView.findViewById(R.id.comment_button);
            commentCountTextView = itemView.findViewById(R.id.tv_comment_count);
            shareButton = itemView.findViewById(R.id.share_button);
            shareButton.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);
            tvShare = itemView.findViewById(R.id.share_text);
            tvShare.setVisibility(!Constants.IS_XINRE ? View.VISIBLE : View.GONE);
            addCommentButton = itemView.findViewById(R.id.tv_detail_input);
            coverImage = itemView.findViewById(R.id.cover);
            shortVideoLayout.addOnVideoStateChangeListener(ViewHolder.this);
            shortVideoController.setVideoPlayFinishListener(ViewHolder.this);
            shortVideoController.setVideoPlayingProgressListener(progress -> {
                bindViewObject.raiseAction(R.id.video_playing_progress, progress);
            });
            // Bottom padding is added only when width/height is at least 9/16. Example: 1080/1920
            // = 0.5625 gets the padding; 1080/2400 = 0.45 does not.
            float screenWidthRatio = (float) DisplayUtil.getScreenWidth() / (float) DisplayUtil.getScreenHeight();
            if (screenWidthRatio >= 9 / 16f) {
                int padding = itemView.getResources().getDimensionPixelSize(R.dimen.dp_42_67);
                mInfoLayout.setPadding(0, 0, 0, padding);
            }
        }

        private long getVideoLoadingTime() {
            // Measured on the monotonic elapsed clock. Returns 0 if no loading start was recorded.
            return (mVideoLoadingStartTime > 0) ? (SystemClock.elapsedRealtime() - mVideoLoadingStartTime) : 0;
        }

        private void scrollToNext() {
            // The next-item request is raised only with a network connection, and it carries this
            // row's adapter position.
            if (NetworkUtil.isNetWorkConnected(ApplicationUtil.getApplication())) {
                bindViewObject.raiseAction(R.id.action_video_scroll_to_next, getAdapterPosition());
            }
        }

        @Override
        public void onVideoPlayFinish() {
            if (bindViewObject != null) {
                bindViewObject.mPlayCount++;
                if (bindViewObject.mPlayCount == OVER_PLAY_COUNT) {
                    bindViewObject.raiseAction(R.id.short_video_over_play, null);
                }

                if (bindViewObject.getContext() instanceof MultipleVideoActivity && bindViewObject.getViewHolder() != null && bindViewObject.getViewHolder().isClickPortrait()) {
                    ThreadDispatcher.getInstance().postDelayToMainThread(this::scrollToNext, 500);
                } else {
                    scrollToNext();
                }

            }
        }

        public boolean isFullScreen() {
            return shortVideoLayout != null ? shortVideoLayout.isFullScreen() : false;
        }

        public boolean isClickPortrait() {
            return shortVideoLayout != null ? shortVideoLayout.isClickPortrait() : false;
        }

        @Override
        public boolean isShowEnough() {
            // The row counts as shown once at least 90% of it is visible.
            return ViewUtil.isViewShowByPercent(itemView, 0.9f);
        }

        @Override
        public void reportShow() {
            if (bindViewObject != null) {
                if ((bindViewObject instanceof HotSoonShortVideoViewObject || bindViewObject instanceof ShortMiniVideoViewObject) && bindViewObject.mData != null) {
                    ThreadDispatcher.getInstance().runInBackground(() -> {
                        if (bindViewObject instanceof HotSoonShortVideoViewObject) {
                            DocInfoLoader.create((HotSoonShortVideoViewObject) bindViewObject).
                                    requestDocInfo(bindViewObject.mData.getId(), true, bindViewObject.mData.getQueryParameter("followFrom"), bindViewObject.mIsReGetContentDetailFromCp);
                        } else {
                            DocInfoLoader.create((ShortMiniVideoViewObject) bindViewObject).
                                    requestDocInfo(bindViewObject.mData.getId(), true, bindViewObject.mData.getQueryParameter("followFrom"), bindViewObject.mIsReGetContentDetailFromCp);
                        }
                    });
                }
                if (getLayoutPosition() != 0) {
                    this.bindViewObject.reportShow();
                }
            }
        }

        @Override
        public boolean isPause() {
            // Anything other than playing counts as paused.
            return !shortVideoLayout.isPlaying();
        }

        @Override
        public void play() {
            shortVideoLayout.start();
            shortVideoLayout.setScreenScale();
        }

        @Override
        public void pause() {
            // Play time and length are captured after pausing, but only if a state-8 event armed
            // needReportView.
            shortVideoLayout.pause();
            reportView();
        }

        @Override
        public void stop() {
            shortVideoLayout.stop();
            // Resetting the count lets the over-play action fire again on a later second finish.
            bindViewObject.mPlayCount = 0;
        }

        @Override
        public void repeatPlay() {
            // Restarts the loading timer so the next play event measures loading for the repeat.
            mVideoLoadingStartTime = SystemClock.elapsedRealtime();
            shortVideoController.setRepeated(true);
            shortVideoLayout.repeatPlay();
        }

        @Override
        public void setVideoProgress(int seekScale, int maxSeekScale) {
            long duration = shortVideoController.getVideoDuration();
            long seekPosition = duration * seekScale / maxSeekScale;
            shortVideoLayout.resume();
            shortVideoLayout.seekTo(seekPosition);
        }

        @Override
        public void release() {
            shortVideoLayout.release();
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void onPlayStateChanged(int state, String url) {
            if (bindViewObject != null) {
                if (state == 8) {
                    needReportView = true;
                }
                if (currentState != state && state == 0) {
                    reportView();
                } else if (state == 3) {
                    bindViewObject.raiseAction(R.id.video_state_play);
                    bindViewObject.raiseAction(R.id.video_short_mini_start_cache);
                } else if (state == 4) {
                    bindViewObject.raiseAction(R.id.video_state_pause);
                    trackVideoOver(url);
                } else if (state == -1) {
                    OneTrackEvents.reportVideoPlayFail(mPlayTime, url, bindViewObject.getmData());
                } else if (state == 8) {
                    // In ShortVideoActivity, a video reaching state 8 while the page index is not
                    // 0 is paused right away.
                    if (itemView.getContext() instanceof ShortVideoActivity && ((ShortVideoActivity) itemView.getContext()).getCurrentPageIndex() != 0) {
                        if (shortVideoLayout != null) {
                            shortVideoLayout.pause();
                        }
                    }
                    // The play event is sent only when ScreenStateManager.screenState equals -1.
                    if (ScreenStateManager.screenState == -1) {
                        trackVideoPlay();
                    }
                } else if (state == 1) {
                    mVideoLoadingStartTime = SystemClock.elapsedRealtime();
                }
            }
            currentState = state;
        }

        private void trackVideoOver(String url) {
            // Skipped for an empty url, follow-user items, after a user play/pause click, or while
            // the screen is off. Otherwise the report runs in the background after DELAY, and its
            // handle is kept so it can be cancelled. A later pause overwrites the handle.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData instanceof FollowUserModel || shortVideoController.isHasClickedPlayOrPause() || bindViewObject.mLastScreenOffTimeStamp >= 0) {
                return;
            }
            mTrackVideoOverRunnable = ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    trackVideoOverNoClick();
                }
            }, DELAY);
        }

        public void removeTrackVideoOver() {
            // Cancels only the most recently scheduled over report.
            ThreadDispatcher.getInstance().removeRunnable(mTrackVideoOverRunnable);
        }

        private void trackVideoOverNoClick() {
            // Skipped when the controller has counted no play time. The params are read before
            // o2oVideoOver, because that call leads to reportVideoOver, which resets the
            // controller's play time and max percent.
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData == null || shortVideoController.getPlayTime() <= 0) {
                return;
            }
            Map<String, Object> params = new HashMap<>(6);
            params.put("item_from_position", bindViewObject.mData.getItemFromPosition());
            params.put("item_auto_play", true);
            params.put("item_video_length", shortVideoController.getVideoDuration());
            params.put("item_percent", Math.min(shortVideoController.getMaxPercent(), 100L));
            params.put("duration", shortVideoController.getPlayTime());
            params.put("play_location", "detail");
            o2oVideoOver();
            if (bindViewObject instanceof ShortMiniVideoViewObject || bindViewObject instanceof InCompletedHotSoonShortVideoViewObject) {
                String itemRootType = bindViewObject.getStringExtraValue("nh_itemRootType");
                if (!TextUtils.isEmpty(itemRootType)) {
                    params.put("item_root_type", itemRootType);
                }
            }
            OneTrackEvents.reportEvent("content_item_video_over", bindViewObject.mData, params);
        }

        private void trackVideoPlay() {
            // Automatic-play report with loading time. Suppressed for follow-user items and after
            // the user clicked play or pause, the same conditions trackVideoOver uses.
            if (shortVideoController == null || bindViewObject == null || bindViewObject.mData instanceof FollowUserModel || shortVideoController.isHasClickedPlayOrPause()) {
                return;
            }
            Map<String, Object> params = new HashMap<>(4);
            params.put("item_from_position", bindViewObject.mData.getItemFromPosition());
            params.put("item_auto_play", true);
            params.put("item_video_length", shortVideoController.getVideoDuration());
            params.put("play_location", "detail");
            params.put("loading_time", getVideoLoadingTime());
            if (bindViewObject.mData != null) {
                if (bindViewObject instanceof ShortMiniVideoViewObject || bindViewObject instanceof InCompletedHotSoonShortVideoViewObject) {
                    String itemRootType = bindViewObject.getStringExtraValue("nh_itemRootType");
                    if (!TextUtils.isEmpty(itemRootType)) {
                        params.put("item_root_type", itemRootType);
                    }
                }
                OneTrackEvents.reportEvent("content_item_video_play", bindViewObject.mData, params);
            }
        }

        @Override
        public long getCurrentPosition() {
            return shortVideoLayout.getCurrentPosition();
        }

        @Override
        public void onBarDragStatus(boolean isDrag) {
            // INVISIBLE rather than GONE, so the info layout keeps its space and the row does not
            // re-layout while the progress bar is dragged.
            if (isDrag) {
                mInfoLayout.setVisibility(View.INVISIBLE);
            } else {
                mInfoLayout.setVisibility(View.VISIBLE);
            }
        }

        private void reportView() {
            // Each value is overwritten only when positive. Example: a length of 0 keeps the
            // earlier length. Exceptions from the layout are swallowed, and the flag is cleared
            // either way.
            if (!needReportView) {
                return;
            }
            try {
                long videoLength = shortVideoLayout.getVideoLength();
                if (videoLength > 0) {
                    mVideoLength = videoLength;
                }
                long playTime = shortVideoLayout.getPlayTime();
                if (playTime > 0) {
                    mPlayTime = playTime;
                }
            } catch (Exception e) {
            }
            needReportView = false;
        }

        public void o2oVideoOver() {
            // Reports the larger of the stored and current play time. Example: stored 4000 and
            // current 3500 report 4000. The stored time is then zeroed so the next report starts
            // from the layout's figure.
            if (shortVideoLayout != null && bindViewObject != null) {
                long videoLength = shortVideoLayout.getVideoLength();
                if (videoLength > 0) {
                    mVideoLength = videoLength;
                }
                long playTime = shortVideoLayout.getPlayTime();
                if (playTime > mPlayTime) {
                    mPlayTime = playTime;
                }
                bindViewObject.reportVideoOver(mPlayTime, mVideoLength);
                mPlayTime = 0;
            }
        }

        public void o2oView(long videoDuration) {
            // Refreshes the stored length only when the layout reports a positive value.
            if (shortVideoLayout != null && bindViewObject != null) {
                long videoLength = shortVideoLayout.getVideoLength();
                if (videoLength > 0) {
                    mVideoLength = videoLength;
                }
            }
        }

        public void setFullScreenTvStatus(boolean isShow) {
            // Showing needs AppUtil.isDecoupled() and is skipped if the label is already visible.
            // Hiding uses GONE, so the label gives up its space.
            if (fullScreenTv != null) {
                if (isShow) {
                    if (fullScreenTv.getVisibility() != View.VISIBLE && AppUtil.isDecoupled()) {
                        fullScreenTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    fullScreenTv.setVisibility(View.GONE);
                }
            }
        }

        public void setAutoRotate(boolean isAuto) {
            if (shortVideoLayout != null) {
                shortVideoLayout.setAutoRotate(isAuto);
            }
        }

        public void setOrientationEventListenerEnable(boolean enable) {
            if (shortVideoLayout != null) {
                shortVideoLayout.setOrientationEventListenerEnable(enable);
            }
        }

        public void showStartPlayButton() {
            if (shortVideoLayout != null) {
                shortVideoLayout.showStartPlayButton();
            }
        }
    }

    /**
     * The base version ignores both figures and only resets the controller's play time and max
     * percent, which later reports read. Subclasses can override it. It needs a bound controller.
     */
    public void reportVideoOver(long duration, long videoLength) {
        shortVideoController.resetPlayTime();
        shortVideoController.resetMaxPercent();
    }

    /**
     * Overwrites all three values and notifies with the tv_like_count id, so the partial bind
     * redraws both counts and the like button.
     */
    public void updateLikeAndCommentCnt(boolean isLike, int likeCount, int commentCount) {
        if (mData != null) {
            mData.setLike(isLike);
            mData.setCommentCnt(commentCount);
            mData.setLikeCnt(likeCount);
            notifyChanged(R.id.tv_like_count);
        }
    }

    public void updateFollowStatus(boolean isFavor) {
        // Updates only the model when a followable role is present; no view is refreshed here.
        if (mData != null && mData.getFollowableRole() != null) {
            mData.getFollowableRole().setFollowed(isFavor);
        }
    }
    /**
     * Set once in the constructor and read by all binding and tracking code through getmData.
     */
    private HomeBaseModel mData;

    public void addCommonTrackParams(JSONObject extra) {
        // Adds the extra fields, then video duration, mFromPath and request_number, which stays -1
        // until setRequestNumber is called. Exceptions are swallowed, so a failure partway leaves
        // the keys written so far.
        try {
            addExtraFeild(extra);
            extra.put("videoDuration", getVideoDuration());
            extra.put("fromPath", getFromPath());
            extra.put("request_number", requestNumber);
        } catch (Exception e) {
        }
    }

    protected void addSensorParams(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing model, or a failed put, leaves jsonObject without content_id, because
                // the exception is swallowed.
                jsonObject.put("content_id", mData.getId());
            } catch (Exception e) {

            }
        }
    }

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getAuthorId() {
        return mData != null && mData.getFollowableRole() != null ? mData.getFollowableRole().getId() : "";
    }

    public void initFullScreenUi() {

    }

    public JSONObject getTrackedItem() {
        // Cached after the first non-null result. With no model it returns null and tries again on
        // the next call.
        if (tempTrackedItem != null) return tempTrackedItem;
        if (mData != null) {
            tempTrackedItem = mData.getTrackedItem();
        }
        return tempTrackedItem;
    }

    public void openCommentList() {
        // The bundle carries the model, the nh_path extra and the common track params as a JSON
        // string.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", mData);
        bundle.putString("key_path", getStringExtraValue("nh_path"));
        JSONObject extra = new JSONObject();
        addCommonTrackParams(extra);
        bundle.putString("key_o2o_parm", extra.toString());
        // Inside a ThemedHostContext, comments open through an intent and the method returns
        // before the orientation listener is disabled.
        if (getContext() instanceof ThemedHostContext) {
            Intent intent = new Intent("com.qxr.feed.action.SHORT_VIDEO_COMMENTS");
            intent.putExtras(bundle);
            AppUtil.startActivity(getContext(), intent);
            return;
        }
        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.setArguments(bundle);
        FragmentTransaction ft = null;
        // Otherwise a FragmentActivity swaps the list into comments_container.
        // commitAllowingStateLoss allows the commit even after the activity's state was saved.
        if (getContext() instanceof FragmentActivity) {
            ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        } else if (getContext() instanceof ThemedHostContext) {
            ft = ((ThemedHostContext) getContext()).getFragmentManager().beginTransaction();
        }
        if (ft != null) {
            ft.replace(R.id.comments_container, commentListFragment);
            ft.commitAllowingStateLoss();
        }
        setOrientationEventListenerEnable(false);
    }


    public HomeBaseModel getmData() {
        return mData;
    }

    public boolean mIsReGetContentDetailFromCp;

    @Override
    public void addComment() {
        // The second disable call covers the intent path, which returns from openCommentList
        // before reaching its own.
        openCommentList();
        setOrientationEventListenerEnable(false);
    }

    @Override
    public void preload(VideoPreloadUtil videoPreloadUtil) {
        // The flag is set even when getCoverUrl() returns the base class's null, so the cover is
        // tried only once. The video is preloaded on every call that supplies a util.
        if (!mCoverPreload) {
            ImageLoader.preload(getContext(), getCoverUrl());
            mCoverPreload = true;
        }
        if (videoPreloadUtil != null) {
            videoPreloadUtil.preload(getVideoUrl());
        }
    }

}
