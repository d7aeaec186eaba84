/*
 * Binds a user's video post into a feed list row and ties its embedded player to the list's
 * lifecycle events. Binding fills the text, circle label, header, footer and a video model built
 * from the post's video info, then stores the holder in mHolder and registers for lifecycle
 * notifications. Those notifications pause, stop, release or exit full screen on the player and
 * attach or detach this object as its state listener as the row scrolls in or out. Player state
 * callbacks drive an inherited timer, and doVideoViewAction sums and clears the time accumulated
 * in mDurationPlayed. User taps become raiseAction calls carrying the post or this object.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.BasePostFooterLayout;
import com.miui.home.feed.ui.listcomponets.UserPostFooterLayout;
import com.miui.home.feed.ui.listcomponets.header.UserPostHeaderLayout;
import com.miui.newhome.business.model.bean.cicle.CircleTopic;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.settings.listcomponent.BatchEditViewObject;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.StringUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.CoverVideoLayout2;
import com.miui.newhome.view.videoview.PostVideoController;
import com.galterex.pro.listener.UserClickListener;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the row controller, the player state listener and the click target for spans built
 * from the post text. Every player call goes through mHolder, which is only set during binding.
 */
public class UserVideoViewObject extends BatchEditViewObject<UserVideoViewObject.ViewHolder> implements ViewObject.LifeCycleNotify, VideoViewStateListener, UserClickListener<String>, IPostVideo {
    private static final String TAG = "UserVideoViewObject";
    /**
     * Set once a state-5 callback arrives and never cleared here.
     */
    private boolean isFinished = false;
    /**
     * When set before binding, the text starts expanded and its expand button is hidden.
     */
    private boolean mFullText = false;
    private boolean mHideFooter = false;
    /**
     * Line-count threshold: text shorter than this expands in place, and longer text opens the
     * item instead.
     */
    private int mMaxLine = 25;
    private ViewHolder mHolder;
    /**
     * Play time carried over from earlier play sessions, added to during state 5 and flushed by
     * doVideoViewAction.
     */
    private int mDurationPlayed = 0;
    /**
     * Rebuilt on every full bind and handed to the video layout, even when the post has no video
     * info.
     */
    private HomeVideoModel mVideoModel;

    public UserVideoViewObject(Context context, FollowUserModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_video;
    }

    /**
     * Adds the running timer's value to the stored total and clears the total when the sum is
     * positive. For example, a stored 3000 plus a returned 2000 logs 5000 and resets the field to
     * 0. A zero sum leaves the field untouched.
     */
    private void doVideoViewAction() {
        long duration = mDurationPlayed + pauseTimer();
        LogUtil.i(TAG, "doVideoViewAction duration = " + duration);
        if (duration > 0) {
            mDurationPlayed = 0;
        }
    }

    @Override
    public boolean isVideoPost() {
        return true;
    }

    public void fullText() {
        mFullText = true;
    }

    public View getCloseButton() {
        return mCloseButton;
    }

    /**
     * Returns -1 while the row is unbound or the layout is missing, so callers can tell that case
     * apart from a real player state.
     */
    @Override
    public int getCurrentPlayState() {
        if (mHolder != null && mHolder.videoLayout != null) {
            return mHolder.videoLayout.getCurrentPlayState();
        }
        return -1;
    }

    @Override
    public View getVideoPlayer() {
        return mHolder != null ? mHolder.videoLayout : null;
    }

    @Override
    public void onUserClick(String value) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    public static class ViewHolder extends BatchEditViewObject.ViewHolder {
        private CollapsibleTextLayout mCollapsibleTextView;
        private View mAnchor;
        private CoverVideoLayout2 videoLayout;
        private TextView mTvCircle;

        private UserPostFooterLayout mFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            mCollapsibleTextView = itemView.findViewById(R.id.ct_comment);
            mAnchor = itemView.findViewById(R.id.v_anchor);
            videoLayout = itemView.findViewById(R.id.video_layout);
            mTvCircle = itemView.findViewById(R.id.tv_follow_user_circle);
            mFooter = itemView.findViewById(R.id.item_footer_follow);
        }

    }

    public void hideFooter() {
        mHideFooter = true;
    }

    /**
     * While the post is still sending, a toast replaces navigation and no action is raised.
     */
    @Override
    public void onItemClicked() {
        if (isSending()) {
            ToastUtil.show(getContext(), R.string.sns_sending_tips);
            return;
        }
        raiseAction(R.id.ll_root_user, mData);
    }

    /**
     * Dereferences mHolder with no null check, which is sound because registerLifeCycleNotify runs
     * only at the end of onBindViewHolder, after mHolder is assigned.
     */
    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
        super.onLifeCycleNotify(viewObject, type);
        if (type == LifeCycleNotifyType.onContextPause) {
            mHolder.videoLayout.pause();
            pauseTimer();
        } else if (type == LifeCycleNotifyType.onBackPressed) {
            mHolder.videoLayout.onBackPressed();
            stopTimer();
        } else if (type == LifeCycleNotifyType.onContextStop) {
            Context activity = getContext();
            if (activity instanceof Activity) {
                if (mHolder.videoLayout.isFullScreen()) {
                    mHolder.videoLayout.doStartStopFullScreen();
                }
                mHolder.videoLayout.stop();
            }
        } else if (type == LifeCycleNotifyType.onRecyclerViewDetached) {
            mHolder.videoLayout.release();
        } else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || type == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            Context activity = getContext();
            if (activity instanceof Activity) {
                if (!mHolder.videoLayout.isFullScreen()) {
                    mHolder.videoLayout.stop();
                }
            }
            mHolder.videoLayout.removeOnVideoStateChangeListener(this);
            doVideoViewAction();
        } else if (type == LifeCycleNotifyType.onNewHomeHide) {
            Context activity = getContext();
            if (activity instanceof Activity) {
                if (mHolder.videoLayout.isFullScreen()) {
                    mHolder.videoLayout.doStartStopFullScreen();
                }
                mHolder.videoLayout.stop();
            }
            mHolder.videoLayout.removeOnVideoStateChangeListener(this);
            doVideoViewAction();
        } else if (type == LifeCycleNotifyType.onStartScrollInFromBottom
                || type == LifeCycleNotifyType.onStartScrollInFromTop) {
            mHolder.videoLayout.addOnVideoStateChangeListener(this);
        } else if (type == LifeCycleNotifyType.onNewHomeShow) {
            mHolder.videoLayout.addOnVideoStateChangeListener(this);
        }
    }

    /**
     * Every row's listener receives each player's callbacks, so this one only acts when the global
     * current URL equals this post's video URL.
     */
    @Override
    public void onPlayStateChanged(int playState, String sourceUrl) {
        LogUtil.i(TAG, "onPlayStateChanged playState = " + playState + "\t mData = " + mData);
        if (mData == null) {
            return;
        }
        if (!TextUtils.equals(mData.videoInfo.url, VideoViewManager.instance().getCurrentVideoUrl())) {
            return;
        }
        // States 2 and 3 both start the timer, and state 3 also reports the row to the host with
        // this object as payload.
        if (playState == 2) {
            startTimer();
        } else if (playState == 3) {
            startTimer();
            raiseAction(R.id.item_action_dynamic_video_playing, this);
        } else if (playState == 4) {
            pauseTimer();
        } else if (playState == 5) {
            long duration = pauseTimer();
            mDurationPlayed = (int) (duration + mDurationPlayed);
            raiseAction(R.id.item_action_dynamic_video_finish, this);
            isFinished = true;
        } else if (playState == 0) {
            doVideoViewAction();
        }
    }

    /**
     * Starts the player only from state 0 or 4, so a call in any other state does nothing. The
     * scale is chosen by page type before each start, just as in binding.
     */
    @Override
    public void playVideo() {
        if (mHolder != null && mHolder.videoLayout != null) {
            if (mHolder.videoLayout.getCurrentPlayState() == 0 || mHolder.videoLayout.getCurrentPlayState() == 4) {
                mHolder.videoLayout.setVideoScale(TextUtils.equals("page_post_detail", mData.getPageType()) ? 8 : 7);
                mHolder.videoLayout.playVideo();
            }
        }
    }

    /**
     * Stops inline playback before the base class removes the row. A full-screen player is left
     * running.
     */
    @Override
    public void remove() {
        if (mHolder != null && mHolder.videoLayout != null) {
            if (!mHolder.videoLayout.isFullScreen()) {
                mHolder.videoLayout.stop();
            }
        }
        super.remove();
    }

    /**
     * The publish time is passed to the header only on a detail page or the favourites page.
     * Tapping the header info raises the basic-information action with the followable role.
     */
    @Override
    public void initHeaderLayout(ViewHolder holder) {
        holder.mHeader.setVisibility(View.VISIBLE);
        if (mData.atDetailPage || TextUtils.equals(mData.getPageType(), "page_favor")) {
            holder.mHeader.setData(new HeaderBean(mData), mData.getPublishTime());
        } else {
            holder.mHeader.setData(new HeaderBean(mData));
        }
        holder.mHeader.setInfoOnClick(v -> {
            raiseAction(R.id.item_action_follow_basic_information, mData.getFollowableRole());
        });

        // On the favourites page, the header's close button replaces the follow controls and is
        // kept in mCloseButton for getCloseButton. This only happens when the header is a
        // UserPostHeaderLayout.
        if (TextUtils.equals("page_favor", mData.getPageType()) && holder.mHeader instanceof UserPostHeaderLayout) {
            mCloseButton = ((UserPostHeaderLayout) holder.mHeader).showCloseButton();
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    raiseAction(R.id.item_action_delete, mData);
                }
            });
        } else if (mData.isShowFollowButtun() && mData.getFollowableRole() != null && !mData.getFollowableRole().isMyself()) {
            holder.mHeader.setFollowClick(v -> {
                raiseAction(R.id.item_action_follow, mData.getFollowableRole());
            });
            holder.mHeader.setMenuClick(v -> {
                // The menu acts as a follow toggle when the follow button is gone or already
                // selected. Otherwise it marks the post as not interesting.
                if ((holder.mHeader.getFollow().getVisibility() == View.GONE) || holder.mHeader.getFollow().isSelected()) {
                    raiseAction(R.id.item_action_follow, mData.getFollowableRole());
                } else {
                    raiseAction(R.id.item_action_not_interesting, mData);
                }
            });
        } else {
            holder.mHeader.setFollowButtonVisible(false);
        }
    }

    /**
     * Repeats the footer wiring from onBindViewHolder, so it can refresh counts and listeners
     * without a full rebind.
     */
    @Override
    public void updateNewsStatus(ViewHolder holder) {
        holder.mFooter.initData(this, mData.isLike(), mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
        holder.mFooter.setClickListener(new BasePostFooterLayout.OnFooterClickListener() {
            @Override
            public void clickComment() {
                raiseAction(R.id.item_action_to_dynamic_comment, mData);
            }

            @Override
            public void clickRepeate() {
                raiseAction(R.id.item_action_to_dynamic_repeate_user, mData);
            }

            @Override
            public void clickLike() {
                // Updates the like flag and count locally before raising the action. For example,
                // an unliked post with 10 likes becomes liked with 11, and a second tap returns it
                // to 10.
                mData.setLike(!mData.isLike());
                if (mData.isLike()) {
                    mData.setLikeCnt(mData.getLikeCnt() + 1);
                } else {
                    mData.setLikeCnt(mData.getLikeCnt() - 1);
                }
                raiseAction(R.id.item_action_to_dynamic_like, mData);
                holder.mFooter.setData(UserVideoViewObject.this, mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
            }

            @Override
            public void clickMore() {
                raiseAction(R.id.item_action_more_btn_click, mData);
            }
        });
    }

    /**
     * Assigns mHolder and registers for lifecycle notifications only after the base bind, so both
     * are in place before any callback or player call uses them.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        mHolder = holder;
        CircleTopic circleTopic = mData.getCircleTopicVo();
        if (!TextUtils.isEmpty(mData.getText())) {
            holder.mCollapsibleTextView.setVisibility(View.VISIBLE);
            String initUrl = mData.getText();
            //构建一个SpanableStringBuilder
            SpannableStringBuilder builder = StringUtil.getSpannableStringBuilder(initUrl, "//@", "：", this);
            holder.mCollapsibleTextView.setText(checkRecommend(builder, mData));
            holder.mCollapsibleTextView.setHideExpandButton(mFullText);
            holder.mCollapsibleTextView.setExpand(mFullText);
            // For text under mMaxLine lines, the button toggles expansion with animation. At 25
            // lines or more, it opens the item through onItemClicked, as the row tap does.
            holder.mCollapsibleTextView.mCollapsButton.setOnClickListener(v -> {
                if (holder.mCollapsibleTextView.getFullLineCount() < mMaxLine) {
                    holder.mCollapsibleTextView.setExpand(
                            !holder.mCollapsibleTextView.isExpand(), true);
                } else {
                    onItemClicked();
                }
            });
        } else if (!isCircleTopicPage && circleTopic != null && !TextUtils.isEmpty(circleTopic.getName())) {
            holder.mCollapsibleTextView.setVisibility(View.VISIBLE);
            holder.mCollapsibleTextView.setText(checkRecommend("", mData));

        } else {
            holder.mCollapsibleTextView.setVisibility(View.GONE);
        }

        holder.mCollapsibleTextView.setOnClickListener(v -> onItemClicked());
        holder.mCollapsibleTextView.setOnLongClickListener(v -> {
            // A long press opens an action mode anchored to a separate anchor view rather than to
            // the text view.
            DialogUtil.startActionMode(holder.mAnchor, mData);
            return true;
        });
        // On the post detail page the circle label and divider are hidden even when a circle
        // exists. Elsewhere the label shows only when the model allows it.
        if (mData.getCircleModel() != null && TextUtils.equals(mData.getPageType(), "page_post_detail")) {
            holder.mTvCircle.setVisibility(View.GONE);
            holder.mLine.setVisibility(View.GONE);
        } else if (mData.getCircleModel() != null && mData.isShowCircle()) {
            holder.mTvCircle.setVisibility(View.VISIBLE);
            holder.mTvCircle.setText(mData.getCircleModel().getName());
            // Raises the action under the label view's own id, so the handler must match that id.
            holder.mTvCircle.setOnClickListener(v -> raiseAction(holder.mTvCircle.getId(), mData));
        } else {
            holder.mTvCircle.setVisibility(View.GONE);
        }
        // Only overrides the publish time while sending. The normal time is set by the header's
        // own setData calls.
        if (mData.isSending()) {
            holder.mHeader.mPublishTime.setText(R.string.sns_sending);
        }
        holder.mFooter.initData(this, mData.isLike(), mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
        // Footer taps are disabled while the post is still sending, matching the guard in
        // onItemClicked.
        holder.mFooter.setClickable(!isSending());
        holder.mFooter.setClickListener(new BasePostFooterLayout.OnFooterClickListener() {
            @Override
            public void clickComment() {
                raiseAction(R.id.item_action_to_dynamic_comment, mData);
            }

            @Override
            public void clickRepeate() {
                raiseAction(R.id.item_action_to_dynamic_repeate_user, mData);
            }

            @Override
            public void clickLike() {
                mData.setLike(!mData.isLike());
                if (mData.isLike()) {
                    mData.setLikeCnt(mData.getLikeCnt() + 1);
                } else {
                    mData.setLikeCnt(mData.getLikeCnt() - 1);
                }
                raiseAction(R.id.item_action_to_dynamic_like, mData);
                holder.mFooter.setData(UserVideoViewObject.this, mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
            }

            @Override
            public void clickMore() {
                raiseAction(R.id.item_action_more_btn_click, mData);
            }
        });
        // Shrinks the footer to a small fixed height and makes it invisible rather than gone, so
        // its space in the constraint layout stays. Nothing here restores the height once
        // mHideFooter is set.
        if (mHideFooter) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mFooter.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);
            holder.mFooter.setLayoutParams(params);
            holder.mFooter.setVisibility(View.INVISIBLE);
        }

        holder.videoLayout.playable(true);
        holder.videoLayout.setVideoSingleTapListener(new PostVideoController.SingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                // A single tap opens the short-video screen with the post and three path extras
                // taken from the host's string extras.
                ShortVideoActivity.launchModel(getContext(), mData,
                        getStringExtraValue("nh_path"),
                        ShortVideoActivity.Type.UGC_VIDEO, getStringExtraValue("nh_oneTrackPath"),
                        getStringExtraValue("nh_module"));
                // The click action is raised on tap only until the start button has been pressed.
                // After that the flag stays set and taps just launch the screen.
                if (!isMobilePlayVideo) {
                    raiseAction(R.id.item_action_dynamic_video_click);
                }
            }

            @Override
            public void onVideoStartBtnClick() {
                isMobilePlayVideo = true;
                raiseAction(R.id.item_action_dynamic_video_click);
            }

            @Override
            public void onVoiceBtnClicked(boolean voice) {
                raiseAction(R.id.item_action_dynamic_voice_click);
            }
        });
        // Copies URL, cover, title, duration and size from the post's video info into a fresh
        // model with a single cover image. When no video info exists, the layout is hidden but
        // still receives the empty model.
        mVideoModel = new HomeVideoModel();
        if (mData.videoInfo != null) {
            mVideoModel.setVideoUrl(mData.videoInfo.url);
            mVideoModel.setCp(mData.getCp());
            mVideoModel.setId(mData.getId());
            List<Image> images = new ArrayList<>();
            Image image = new Image();
            image.url = mData.videoInfo.coverUrl;
            images.add(image);
            mVideoModel.setImages(images);
            mVideoModel.setTitle(mData.getTitle());
            mVideoModel.setDuration(mData.videoInfo.duration);
            mVideoModel.setWidth(mData.videoInfo.width);
            mVideoModel.setHeight(mData.videoInfo.height);
            holder.videoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
        holder.videoLayout.setVideoData(mVideoModel);
        // The controller callback reads the saved network status each time it is asked. setMute
        // gets that same Wi-Fi flag once, at bind time.
        holder.videoLayout.setController(() -> NetworkUtil.getSavedNetWorkStatus().isWifiConnected());
        holder.videoLayout.setMute(NetworkUtil.getSavedNetWorkStatus().isWifiConnected());
        holder.videoLayout.setVideoScale(TextUtils.equals("page_post_detail", mData.getPageType()) ? 8 : 7);
        holder.videoLayout.addOnVideoStateChangeListener(this);
        //注册回调
        registerLifeCycleNotify(this);
    }

    /**
     * Partial rebind that reads only the first payload, so callers must pass a non-empty list. An
     * Integer equal to the header id reloads mData from the base data, then rebuilds the header
     * and refreshes only the circle label text.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        Object payload = payloads.get(0);
        if (payload instanceof Integer) {
            if ((int) payload == R.id.item_header) {
                mData = (FollowUserModel) data;
                initHeaderLayout(holder);
                if (mData.getCircleModel() != null) {
                    holder.mTvCircle.setText(mData.getCircleModel().getName());
                }
            }
        }
    }
}
