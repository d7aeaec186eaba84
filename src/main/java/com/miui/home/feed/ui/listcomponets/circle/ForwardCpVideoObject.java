/*
 * Binds a feed list item that shows a forwarded content post with an embedded video, a header,
 * collapsible text, a user or circle row and a like, comment and forward footer. onBindViewHolder
 * stores the holder in mHolder, and playVideo, getCurrentPlayState, getVideoPlayer, remove and the
 * lifecycle callback all read it, so they only reach the views after a bind. hideFooter and
 * fullText just set flags, and those flags take effect on the next bind. User taps become
 * raiseAction calls keyed by resource ids, and the like tap also updates the model's counts
 * locally.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.BasePostFooterLayout;
import com.miui.home.feed.ui.listcomponets.ForwardLayout;
import com.miui.home.feed.ui.listcomponets.ForwardVideoLayout;
import com.miui.home.feed.ui.listcomponets.UserPostFooterLayout;
import com.miui.home.feed.ui.listcomponets.header.CircleHeaderLayout;
import com.miui.home.feed.ui.listcomponets.header.UserPostHeaderLayout;
import com.miui.newhome.business.ui.settings.listcomponent.BatchEditViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.StringUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.UserClickListener;
import com.qxr.feed.R;

import java.util.List;

public class ForwardCpVideoObject extends BatchEditViewObject<ForwardCpVideoObject.ViewHolder> implements UserClickListener<String>
        , ViewObject.LifeCycleNotify, IPostVideo {
    /**
     * Threshold for the collapse button: text with fewer lines expands or collapses in place, and
     * longer text opens the item instead.
     */
    private static final int MAX_LINE = 25;
    private static final String TAG = "ForwardCpVideoObject";
    /**
     * Read in onBindViewHolder to shrink the footer. Setting it after a bind has no visible effect
     * until the item is bound again.
     */
    private boolean mHideFooter;
    /**
     * When set, the next bind shows the text expanded and hides its expand button.
     */
    private boolean mFullText;
    /**
     * Holder from the most recent bind. It stays null until the first bind, which is why the video
     * methods below check it.
     */
    private ForwardCpVideoObject.ViewHolder mHolder;

    public ForwardCpVideoObject(Context context, FollowUserModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    public boolean isVideoPost() {
        return true;
    }

    public void fullText() {
        mFullText = true;
    }

    public View getCloseButton() {
        return mCloseButton;
    }

    @Override
    public int getCurrentPlayState() {
        // Returns -1 when nothing is bound yet or the holder has no video layout. Otherwise the
        // state comes straight from the video layout.
        return this.mHolder == null || this.mHolder.videoForwardLayout == null ? -1 : this.mHolder.videoForwardLayout.getCurrentPlayState();
    }

    public View getVideoPlayer() {
        return this.mHolder != null ? this.mHolder.videoForwardLayout : null;
    }

    public void hideFooter() {
        mHideFooter = true;
    }

    @Override
    public void onItemClicked() {
        // A post that is still sending only shows a toast. It does not open.
        if (isSending()) {
            ToastUtil.show(getContext(), R.string.sns_sending_tips);
        } else {
            raiseAction(R.id.ll_root_user, mData);
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
        super.onLifeCycleNotify(viewObject, type);
        // Passes the notification type and the post data on to the video layout. This relies on
        // mHolder being set, which holds because registration happens at the end of
        // onBindViewHolder, after mHolder is assigned.
        mHolder.videoForwardLayout.onLifeCycleNotify(type, mData);
    }

    @Override
    public void playVideo() {
        // Playback starts only when the current state is 0 or 4. In any other state the call does
        // nothing.
        if (this.mHolder != null && this.mHolder.videoForwardLayout != null
                && (this.mHolder.videoForwardLayout.getCurrentPlayState() == 0 || this.mHolder.videoForwardLayout.getCurrentPlayState() == 4)) {
            // Scale 8 is used on the post detail page and 7 everywhere else, and it is applied
            // before playVideo starts.
            mHolder.videoForwardLayout.setVideoScale(TextUtils.equals("page_post_detail", this.mData.getPageType()) ? 8 : 7);
            mHolder.videoForwardLayout.playVideo();
        }
    }

    @Override
    public void remove() {
        // Playback is stopped before the parent's removal runs, while the holder is still
        // reachable.
        if (mHolder != null && mHolder.videoForwardLayout != null) {
            mHolder.videoForwardLayout.stopPlayVideo();
        }
        super.remove();
    }

    @Override
    public void initHeaderLayout(ViewHolder holder) {
        // The forwarded content may be null, so its at flag is only checked when it is present.
        ForwardCpContentModel forwardCpContent = mData.getForwardCpContent();
        // Detail pages and favorites use the user header; everything else shows the circle header
        if (mData.atDetailPage || (forwardCpContent != null && forwardCpContent.at == 1) || TextUtils.equals(mData.getPageType(), "page_favor")) {
            HeaderBean headerBean = new HeaderBean(mData);
            holder.mHeader.setVisibility(View.VISIBLE);
            holder.circleHeader.setVisibility(View.GONE);
            holder.mHeader.setData(headerBean, mData.getPublishTime());
            holder.mHeader.setInfoOnClick(v -> {
                // The basic-information action is always raised first. The extra author-click
                // action is raised only for author or user roles.
                raiseAction(R.id.item_action_follow_basic_information, mData.getFollowableRole());
                if (mData.getFollowableRole().isAuthor() || mData.getFollowableRole().isUser()) {
                    raiseAction(R.id.item_action_dynamic_author_click);
                }
            });
            // On the favorites page with a user post header, a close button raises delete. The
            // early return means no follow or menu handlers are attached on this path.
            if (TextUtils.equals("page_favor", mData.getPageType()) && holder.mHeader instanceof UserPostHeaderLayout) {
                mCloseButton = ((UserPostHeaderLayout) holder.mHeader).showCloseButton();
                mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        raiseAction(R.id.item_action_delete, mData);
                    }
                });
                return;
            }
            // A follow button is only wired when it is enabled, the role is known and the role is
            // not the current user. Otherwise it is hidden.
            if (mData.isShowFollowButtun() && mData.getFollowableRole() != null && !mData.getFollowableRole().isMyself()) {
                holder.mHeader.setFollowClick(v -> raiseAction(R.id.item_action_follow, mData.getFollowableRole()));
                holder.mHeader.setMenuClick(view -> {
                    // If the follow button is hidden or already selected, the menu raises the
                    // follow action with the role. Otherwise it marks the post as not interesting.
                    if (holder.mHeader.getFollow().getVisibility() == View.GONE || holder.mHeader.getFollow().isSelected()) {
                        raiseAction(R.id.item_action_follow, mData.getFollowableRole());
                    } else {
                        raiseAction(R.id.item_action_not_interesting, mData);
                    }
                });
            } else {
                holder.mHeader.setFollowButtonVisible(false);
            }
        } else {
            // The circle header is built from the post together with its circle model, and its
            // author may be null.
            FollowUserModel followUserModel = mData;
            HeaderBean headerBean = new HeaderBean(followUserModel, followUserModel.getCircleModel());
            holder.circleHeader.setVisibility(View.VISIBLE);
            holder.mHeader.setVisibility(View.GONE);
            holder.circleHeader.setData(headerBean);
            holder.circleHeader.setInfoOnClick(v -> {
                // Clicks are ignored when the header has no author, which also prevents the null
                // dereferences below.
                if (headerBean.getAuthor() == null) {
                    return;
                }
                raiseAction(R.id.item_action_follow_basic_information, headerBean.getAuthor());
                if (headerBean.getAuthor().isCircle()) {
                    raiseAction(R.id.item_action_dynamic_circle_click);
                } else if (headerBean.getAuthor().isUser() || headerBean.getAuthor().isAuthor()) {
                    raiseAction(R.id.item_action_dynamic_author_click);
                }
            });
            holder.circleHeader.setFollowClick(v -> raiseAction(R.id.item_action_follow, headerBean.getAuthor()));
            holder.circleHeader.setMenuClick(view -> {
                // Same test as the user header's menu, but here it raises unfollow rather than
                // follow.
                if (holder.circleHeader.getFollow().getVisibility() == View.GONE || holder.circleHeader.getFollow().isSelected()) {
                    raiseAction(R.id.item_action_unfollow, headerBean.getAuthor());
                } else {
                    raiseAction(R.id.item_action_not_interesting, mData);
                }
            });
        }
    }

    @Override
    public void onUserClick(String text) {
        LogUtil.d(TAG, "onUserClick");
    }

    @Override
    public void updateNewsStatus(ViewHolder holder) {
        // Seeds the footer with the like state and the like, comment and forward counts.
        holder.footerLayout.initData(this, mData.isLike(), mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
        holder.footerLayout.setClickListener(new BasePostFooterLayout.OnFooterClickListener() {
            @Override
            public void clickComment() {
                raiseAction(R.id.item_action_to_dynamic_comment, mData);
            }

            @Override
            public void clickLike() {
                // The like toggles locally before the action is raised. For example, unliked with
                // 10 likes becomes liked with 11, and tapping again returns to 10. The footer is
                // then redrawn with the new counts.
                mData.setLike(!mData.isLike());
                if (mData.isLike()) {
                    mData.setLikeCnt(mData.getLikeCnt() + 1);
                } else {
                    mData.setLikeCnt(mData.getLikeCnt() - 1);
                }
                raiseAction(R.id.item_action_to_dynamic_like, mData);
                holder.footerLayout.setData(ForwardCpVideoObject.this, mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
            }

            @Override
            public void clickMore() {
                raiseAction(R.id.item_action_more_btn_click, mData);
            }

            @Override
            public void clickRepeate() {
                ForwardCpContentModel forwardCpContentModel = mData.getForwardCpContent();
                // A deleted forwarded item only shows a toast instead of starting a forward.
                if (forwardCpContentModel != null && forwardCpContentModel.isDeleted()) {
                    ToastUtil.show(getContext(), R.string.user_dync_forward_deleted_toast);
                } else {
                    raiseAction(R.id.item_action_to_dynamic_repeate_user, mData);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // The parent bind runs first, before this item's own views are set up.
        super.onBindViewHolder(holder);

        // Kept so that playVideo, remove and lifecycle notifications act on the views bound here.
        mHolder = holder;
        if (!TextUtils.isEmpty(mData.getText())) {
            holder.collapsibleTextLayout.setVisibility(View.VISIBLE);
            // The text is split on the "//@" and "：" markers, and this object is the click
            // listener for user spans. Its onUserClick only logs.
            SpannableStringBuilder spannableStringBuilder = StringUtil.getSpannableStringBuilder(mData.getText(), "//@", "：", ForwardCpVideoObject.this);
            holder.collapsibleTextLayout.setText(checkRecommend(spannableStringBuilder, mData));
            // With mFullText set, the text starts expanded and cannot be collapsed.
            holder.collapsibleTextLayout.setHideExpandButton(mFullText);
            holder.collapsibleTextLayout.setExpand(mFullText);
            holder.collapsibleTextLayout.mCollapsButton.setOnClickListener(v -> {
                // For example, text measuring 10 lines toggles in place, while text measuring 30
                // lines opens the item through onItemClicked.
                if (holder.collapsibleTextLayout.getFullLineCount() < MAX_LINE) {
                    holder.collapsibleTextLayout.setExpand(!holder.collapsibleTextLayout.isExpand(), true);
                } else {
                    onItemClicked();
                }
            });

            holder.collapsibleTextLayout.setOnClickListener(v -> onItemClicked());
        } else {
            holder.collapsibleTextLayout.setVisibility(View.GONE);
        }
        // The long-click listener is set even when the text view is hidden. It starts action mode
        // anchored at anchorView.
        holder.collapsibleTextLayout.setOnLongClickListener(v -> {
            DialogUtil.startActionMode(holder.anchorView, mData);
            return true;
        });
        holder.videoForwardLayout.setData(mData);
        holder.videoForwardLayout.setPath(getStringExtraValue("nh_path"));
        holder.videoForwardLayout.setVisibility(View.VISIBLE);
        // The Wi-Fi flag from the saved network status is passed directly to setMute.
        boolean isWifiConnected = NetworkUtil.getSavedNetWorkStatus().isWifiConnected();
        holder.videoForwardLayout.setMute(isWifiConnected);
        holder.videoForwardLayout.setListener(new ForwardLayout.OnClickListener() {
            @Override
            public void onClick() {
                AppUtil.openForwardCpDetail(getContext(), mData.getForwardCpContent());
            }

            @Override
            public void onTrackPicClick() {
                LogUtil.d(TAG, "onTrackPicClick");
            }

            @Override
            public void onTrackVideoClick() {
                // isMobilePlayVideo is inherited. Once the start button has set it, later video
                // taps on this object no longer raise the video-click action.
                if (!isMobilePlayVideo) {
                    raiseAction(R.id.item_action_dynamic_video_click, mData);
                }
            }

            @Override
            public void onTrackVideoStartBtnClick() {
                isMobilePlayVideo = true;
                raiseAction(R.id.item_action_dynamic_video_click, mData);
            }

            @Override
            public void onTrackVideoMuteClick() {
                raiseAction(R.id.item_action_dynamic_voice_click, mData);
            }

            @Override
            public void onVideoFinish() {
                // The timer is paused when the video finishes and restarted in onVideoStart, so it
                // follows playback.
                pauseTimer();
            }

            @Override
            public void onVideoStart() {
                startTimer();
            }

        });

        ForwardCpContentModel forwardCpContent = mData.getForwardCpContent();
        // Detail pages hide the user row, the circle label and the divider line.
        if (TextUtils.equals(mData.getPageType(), "page_post_detail") || TextUtils.equals(mData.getPageType(), "page_circle_detail")) {
            holder.llUser.setVisibility(View.GONE);
            holder.tvCircle.setVisibility(View.GONE);
            holder.mLine.setVisibility(View.GONE);
        } else if (mData.getCircleModel() != null && mData.isShowCircle() && (mData.atDetailPage || (forwardCpContent != null && forwardCpContent.at == 1))) {
            holder.llUser.setVisibility(View.GONE);
            holder.tvCircle.setVisibility(View.VISIBLE);
            holder.tvCircle.setText(mData.getCircleModel().getName());
            holder.tvCircle.setOnClickListener(v -> raiseAction(holder.tvCircle.getId(), mData));
        } else {
            holder.tvCircle.setVisibility(View.GONE);
            holder.llUser.setVisibility(View.VISIBLE);
            FollowAbleModel userModel = mData.getFollowableRole();
            if (userModel != null) {
                ImageLoader.loadCircleImageWithStroke(getContext(), userModel.getAvatar(), R.drawable.default_avatar, holder.ivUser.getAvatar());
                ImageLoader.loadImage(getContext(), userModel.getAuthInfo() != null ? userModel.getAuthInfo().getAuthIcon() : "",
                        holder.ivUser.getTag());
                // A null or empty name falls back to a default user name string.
                String name = userModel.getName() != null ? userModel.getName() : "";
                if (TextUtils.isEmpty(name)) {
                    name = getContext().getString(R.string.xiaomi_user);
                }
                holder.tvUserName.setText(name);
            }
            holder.llUser.setOnClickListener(v -> raiseAction(R.id.item_action_open_user_dynamic_detail, mData));
        }
        // The original footer height is saved only on the first shrink. This way a recycled holder
        // later bound without mHideFooter can restore it in the branch below.
        if (mHideFooter) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.footerLayout.getLayoutParams();
            if (!holder.footerShrunk) {
                holder.footerHeight = layoutParams.height;
                holder.footerShrunk = true;
            }
            // The footer is made invisible rather than gone, so it still takes up a fixed 14dp of
            // space.
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);
            holder.footerLayout.setLayoutParams(layoutParams);
            holder.footerLayout.setVisibility(View.INVISIBLE);
        } else if (holder.footerShrunk) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.footerLayout.getLayoutParams();
            layoutParams.height = holder.footerHeight;
            holder.footerLayout.setLayoutParams(layoutParams);
            holder.footerLayout.setVisibility(View.VISIBLE);
            holder.footerShrunk = false;
        }
        // Registration comes last, so every lifecycle notification finds mHolder already set.
        registerLifeCycleNotify(this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                    List<Object> payloads) {
        // Payload binds only run the parent bind. They do not redo the text, video or footer setup
        // done in the full bind.
        super.onBindViewHolder(holder, payloads);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forward_cp_video;
    }

    /**
     * Caches the item's views once per inflated row. footerShrunk and footerHeight live here so
     * that the shrink state follows the recycled views rather than the data object.
     */
    static class ViewHolder extends BatchEditViewObject.ViewHolder {
        private CollapsibleTextLayout collapsibleTextLayout;
        private View anchorView;
        private ForwardVideoLayout videoForwardLayout;
        private UserPostFooterLayout footerLayout;
        private TextView tvCircle;
        private LinearLayout llUser;
        private AvatarTagView ivUser;
        private TextView tvUserName;
        private CircleHeaderLayout circleHeader;
        /**
         * True while the footer height is replaced by the 14dp value. footerHeight then holds the
         * height to restore.
         */
        private boolean footerShrunk;
        private int footerHeight;

        public ViewHolder(View itemView) {
            super(itemView);
            collapsibleTextLayout = itemView.findViewById(R.id.ct_comment);
            anchorView = itemView.findViewById(R.id.v_anchor);
            videoForwardLayout = itemView.findViewById(R.id.ll_video_forward);
            footerLayout = itemView.findViewById(R.id.item_footer_follow);
            tvCircle = itemView.findViewById(R.id.tv_follow_user_circle);
            llUser = itemView.findViewById(R.id.ll_user);
            ivUser = itemView.findViewById(R.id.iv_user_icon);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            circleHeader = itemView.findViewById(R.id.circle_header);
        }
    }
}
