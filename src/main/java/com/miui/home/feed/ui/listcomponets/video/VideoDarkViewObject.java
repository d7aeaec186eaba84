/*
 * Shows a dark-themed video card that plays inline and times how long it has played. Binding fills
 * in the title, enables playback only when a video URL exists, and covers the card with a shade
 * that raises the card action when tapped. Play and pause come from partial-bind payloads, which
 * are delayed 300 ms through a Handler that then hides the shade and starts the video, or shows
 * the shade and pauses it. Lifecycle notifications attach or detach the object as a player state
 * listener, and player state callbacks drive the Timer, the browse record and the auto-advance
 * action after completion. The stored holder is shared by all of these paths and is set on bind.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.home.feed.model.VideoModelManager;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.FooterDarkLayout;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.CoverVideoLayout;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.util.List;

public class VideoDarkViewObject extends FeedItemBaseViewObject<VideoDarkViewObject.ViewHolder> implements ViewObject.LifeCycleNotify, VideoViewStateListener {
    private static final String TAG = "VideoDarkViewObject";
    private HomeVideoModel mData;
    private ViewHolder mHolder;
    private ActionDelegateFactory mActionDelegateFactory;
    /**
     * Started on player states 2 and 3, paused on state 4 and on context pause, and stopped on
     * back press and on state 5.
     */
    private Timer mTimer;
    private long mDurationPlayed = 0;  // 累计播放时长
    private boolean isVideoFinished = false;    //是否播放完毕

    public VideoDarkViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                               ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (HomeVideoModel) data;
        mActionDelegateFactory = actionDelegateFactory;
        mTimer = new Timer(TAG);
    }

    /**
     * Relies on mHolder, so it needs at least one earlier bind.
     */
    public void onCommentReplyDeleted(String commentId, CommentModel replyModel) {
        mHolder.mFooterLayout.onCommentReplyDeleted(commentId, replyModel);
    }

    public void onCommentSubmited(String replyContent, Image replyImage) {
        mHolder.mFooterLayout.onCommentSubmited(replyContent, mData.getId(), replyImage);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
        if (type == LifeCycleNotifyType.onContextPause) {
            // Pausing keeps the state listener attached, so resuming playback still reaches
            // onPlayStateChanged.
            mHolder.mVideoLayout.pause();
            mTimer.pauseTimer();
        } else if (type == LifeCycleNotifyType.onBackPressed) {
            mHolder.mVideoLayout.onBackPressed();
            mTimer.stopTimer();
        } else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || type == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            // The video is stopped only inside an Activity and only when not full screen, so a
            // full-screen video goes on playing after its card scrolls away.
            if (getContext() instanceof Activity && !mHolder.mVideoLayout.isFullScreen()) {
                mHolder.mVideoLayout.stop();
            }
            mHolder.mVideoLayout.removeOnVideoStateChangeListener(this);
            // Drops pending play or pause messages, the delayed WHAT_CLICK message and any queued
            // auto-advance action, so none of them runs on a card that is off screen.
            mHandler.removeCallbacksAndMessages(null);
        } else if (type == LifeCycleNotifyType.onNewHomeHide) {
            if (getContext() instanceof Activity) {
                // When the home view hides, full screen is left first and the video is then
                // stopped.
                if (mHolder.mVideoLayout.isFullScreen()) {
                    mHolder.mVideoLayout.doStartStopFullScreen();
                }
                mHolder.mVideoLayout.stop();
            }
            mHolder.mVideoLayout.removeOnVideoStateChangeListener(this);
            mHandler.removeCallbacksAndMessages(null);
        } else if (type == LifeCycleNotifyType.onStartScrollInFromBottom
                || type == LifeCycleNotifyType.onStartScrollInFromTop
                || type == LifeCycleNotifyType.onNewHomeShow) {
            // Reattaches the listener detached on scroll-out or hide, so timing and completion
            // handling resume when the card comes back.
            mHolder.mVideoLayout.addOnVideoStateChangeListener(this);
        } else if (type == LifeCycleNotifyType.onContextStop) {
            // This is the only branch that tolerates a missing holder; every other branch
            // dereferences mHolder directly.
            if (mHolder != null && mHolder.mVideoLayout != null) {
                mHolder.mVideoLayout.pause();
            }
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        mHolder = holder;
        ViewUtil.displayTextview(holder.mTvTitle, mData.getTitle());
        if (TextUtils.isEmpty(mData.getVideoUrl())) {
            // With no video URL the layout cannot play, but the shade, title and footer are still
            // bound.
            holder.mVideoLayout.playable(false);
        } else {
            holder.mVideoLayout.playable(true);
        }
        mData.setShowTitleInSmallView(false);
        holder.mViewShade.setVisibility(View.VISIBLE);
        holder.mViewShade.setOnClickListener(v -> {
            raiseAction(holder.mRoot.getId(), mData);
        });

        holder.mVideoLayout.setVideoData(mData);
        holder.mFooterLayout.setData(this, mData, mActionDelegateFactory);
        holder.mFooterLayout.setPath(getStringExtraValue("nh_path"));
        holder.mFooterLayout.setOneTrackPath(getStringExtraValue("nh_oneTrackPath"));

        registerLifeCycleNotify(this);
        // Runs on the first layout pass only: it sets the shade's height to the root's measured
        // height and then removes itself.
        holder.mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.mViewShade.getLayoutParams();
                params.height = holder.mRoot.getHeight();
                holder.mViewShade.setLayoutParams(params);
                holder.mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Every partial bind cancels what is queued, so only the last shade update within the 300
        // ms window takes effect; for example, a true followed by a false 100 ms later runs only
        // the pause.
        mHandler.removeCallbacksAndMessages(null);
        if (payloads == null || payloads.isEmpty()) {
            return;
        } else {
            // Only the first payload is read; any others in the list are ignored.
            Object object = payloads.get(0);
            if (null == object) {
                return;
            } else if (object instanceof VideoDarkNotifyModel) {
                VideoDarkNotifyModel model = (VideoDarkNotifyModel) object;
                VideoDarkNotifyModel.KEY_TYPE type = model.mType;
                boolean value = model.mValue;
                if (type == VideoDarkNotifyModel.KEY_TYPE.KEY_UPDATE_SHADE) {
                    Message message = new Message();
                    message.what = WHAT_PLAY_OR_PAUSE;
                    message.obj = value;
                    mHandler.sendMessageDelayed(message, 300);
                } else if (type == VideoDarkNotifyModel.KEY_TYPE.KEY_UPDATE_VOLUME) {
                    // Here mValue is the mute flag, so true mutes the player.
                    holder.mVideoLayout.setMute(value);
                }else if (type == VideoDarkNotifyModel.KEY_TYPE.KEY_UPDATE_NETWORK) {
                    holder.mFooterLayout.onNetworkConnected();
                }
            }
        }
    }

    private static final int WHAT_PLAY_OR_PAUSE = 0X101;
    private static final int WHAT_CLICK = 0X102;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_PLAY_OR_PAUSE) {
                // msg.obj holds the Boolean set in the payload bind; true means play.
                boolean isPlay = (boolean) msg.obj;
                if (isPlay) {
                    if (mHolder.mViewShade.getVisibility() != View.GONE) {
                        mHolder.mViewShade.setVisibility(View.GONE);
                    }
                    mHolder.mVideoLayout.start();
                    // Mute is read from the key_video_dark_mute preference, which defaults to
                    // false, rather than from the last volume payload.
                    mHolder.mVideoLayout.setMute(PreferenceUtil.getLocalInstance().getBoolean("key_video_dark_mute", false));
                    mHolder.mVideoLayout.addOnVideoStateChangeListener(VideoDarkViewObject.this);
                    mHolder.mFooterLayout.loadDota();
                } else {
                    if (mHolder.mViewShade.getVisibility() != View.VISIBLE) {
                        mHolder.mViewShade.setVisibility(View.VISIBLE);
                    }
                    mHolder.mVideoLayout.pause();
                }
            }
        }
    };

    @Override
    public void onPlayStateChanged(int state, String videoType) {
        // The stored mute preference is applied again on every state change, so a player reset
        // does not lose it.
        mHolder.mVideoLayout.setMute(PreferenceUtil.getLocalInstance().getBoolean("key_video_dark_mute", false));
        if (state == 2) {
            mTimer.startTimer();
        } else if (state == 3) {
            mTimer.startTimer();
            //浏览记录上报
            VideoModelManager.addPgcBrowseRecord(mData.getId());
            // WHAT_CLICK is queued 20000 ms later, and any later payload bind, scroll-out, hide or
            // context stop cancels it.
            mHandler.sendEmptyMessageDelayed(WHAT_CLICK, 20000);
        } else if (state == 4) {
            mTimer.pauseTimer();
        } else if (state == 5) {
            // On completion the player leaves full screen and then stops, before the card moves on.
            if (mHolder.mVideoLayout.isFullScreen()) {
                mHolder.mVideoLayout.doStartStopFullScreen();
                mHolder.mVideoLayout.stop();
            }
            // stopTimer returns the time played, and only this completion branch adds it to
            // mDurationPlayed; back press stops the timer without adding it.
            long duration = mTimer.stopTimer();
            mDurationPlayed += duration;
            isVideoFinished = true; //片子播放完毕

            // The card action is raised 100 ms later through mHandler, so removing callbacks can
            // cancel it; while the comment dialog is open, no action is queued.
            if (!mHolder.mFooterLayout.isCommentDialogShowing()) {
                mHandler.postDelayed(() -> {
                    raiseAction(mHolder.mRoot.getId(), mData);
                }, 100);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_video_dark;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * Payload for a partial bind; what mValue means depends on mType: play or pause for SHADE,
     * mute for VOLUME, and it is ignored for NETWORK.
     */
    public static class VideoDarkNotifyModel {
        // 静音、暂停
        public enum KEY_TYPE {
            KEY_UPDATE_SHADE, // shade exposed
            KEY_UPDATE_VOLUME, // mute or not
            KEY_UPDATE_NETWORK
        }

        public KEY_TYPE mType;
        public boolean mValue;

        public VideoDarkNotifyModel(KEY_TYPE type, boolean isOpened) {
            this.mType = type;
            this.mValue = isOpened;
        }
    }

    /**
     * All five views are looked up by id once, and onBindViewHolder and the Handler reach them
     * later through mHolder.
     */
    public static class ViewHolder extends com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject.ViewHolder {
        private View mRoot;
        private View mViewShade;
        private TextView mTvTitle;
        private CoverVideoLayout mVideoLayout;
        private FooterDarkLayout mFooterLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.ll_video_dark_root);
            mViewShade = itemView.findViewById(R.id.view_detail_video_shade);
            mTvTitle = itemView.findViewById(R.id.tv_feed_title);
            mVideoLayout = (CoverVideoLayout) itemView.findViewById(R.id.video_layout);
            mFooterLayout = itemView.findViewById(R.id.item_footer);
        }
    }
}
