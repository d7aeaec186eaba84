/*
 * Binds one feed item for a user post that forwards a content item. It shows the post text, a
 * header, a preview of the forwarded content, an author or circle row, and a like/comment/forward
 * footer. The ViewHolder looks up the views once. initHeaderLayout, updateNewsStatus and
 * onBindViewHolder then fill them from mData and wire the taps. Taps are not handled here: each
 * one becomes a raiseAction call with a resource id and a model. hideFooter only sets a flag that
 * onBindViewHolder reads, so it takes effect on the next bind.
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
import com.miui.home.feed.ui.listcomponets.ForwardCpNewsLayout;
import com.miui.home.feed.ui.listcomponets.ForwardLayout;
import com.miui.home.feed.ui.listcomponets.UserPostFooterLayout;
import com.miui.home.feed.ui.listcomponets.header.BaseHeaderLayout;
import com.miui.home.feed.ui.listcomponets.header.CircleHeaderLayout;
import com.miui.home.feed.ui.listcomponets.header.UserPostHeaderLayout;
import com.miui.newhome.business.ui.settings.listcomponent.BatchEditViewObject;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.StringUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.UserClickListener;
import com.qxr.feed.R;

public class ForwardCpNewsObject extends BatchEditViewObject<ForwardCpNewsObject.ViewHolder> implements UserClickListener<String> {

    private static final String TAG = "ForwardCpNewsObject";
    /**
     * Line-count threshold for the collapse button: text with fewer full lines expands or
     * collapses in place, while text this long or longer opens the item instead.
     */
    private static final int MAX_LINE = 25;
    /**
     * Set by hideFooter and never cleared in this class; while true, every bind shrinks the footer
     * and makes it invisible.
     */
    private boolean mHideFooter;
    private boolean mFullText;

    /**
     * Caches the views of item_forward_cp_news so they are looked up once per item view rather
     * than on every bind.
     */
    static class ViewHolder extends BatchEditViewObject.ViewHolder {
        private CollapsibleTextLayout collapsibleTextLayout;
        private TextView tvCircle;
        private View anchorView;
        private ForwardCpNewsLayout forwardLayout;
        private UserPostFooterLayout footerLayout;
        private LinearLayout llUser;
        private AvatarTagView ivUser;
        private TextView tvUserName;
        private CircleHeaderLayout circleHeader;
        private int footerHeight;

        public ViewHolder(View itemView) {
            super(itemView);
            collapsibleTextLayout = itemView.findViewById(R.id.ct_comment);
            tvCircle = itemView.findViewById(R.id.tv_follow_user_circle);
            anchorView = itemView.findViewById(R.id.v_anchor);
            forwardLayout = itemView.findViewById(R.id.ll_forward);
            footerLayout = itemView.findViewById(R.id.item_footer_follow);
            // Records the footer height from the inflated layout before any bind changes it. A
            // recycled holder whose footer was shrunk by hideFooter can then get this height back.
            footerHeight = footerLayout.getLayoutParams().height;
            llUser = itemView.findViewById(R.id.ll_user);
            ivUser = itemView.findViewById(R.id.iv_user_icon);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            circleHeader = itemView.findViewById(R.id.circle_header);

        }
    }

    /**
     * Returns mCloseButton, which this class assigns only in the favorites-page branch of
     * initHeaderLayout.
     */
    public View getCloseButton() {
        return mCloseButton;
    }

    public ForwardCpNewsObject(Context context, FollowUserModel followUserModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, followUserModel, actionDelegateFactory, viewObjectFactory);
    }


    public void fullText() {
        mFullText = true;
    }

    @Override
    public void onItemClicked() {
        if(isSending()){
            ToastUtil.show(getContext(), R.string.sns_sending_tips);
        }else{
            raiseAction(R.id.ll_root_user, mData);
        }
    }

    @Override
    public void initHeaderLayout(ViewHolder holder) {
        ForwardCpContentModel forwardCpContent = mData.getForwardCpContent();
        if(mData.atDetailPage || (forwardCpContent != null && forwardCpContent.at == 1)|| TextUtils.equals(mData.getPageType(), "page_favor")){
            final HeaderBean data = new HeaderBean(mData);
            holder.circleHeader.setVisibility(View.GONE);
            holder.mHeader.setVisibility(View.VISIBLE);
            holder.mHeader.setData(data, mData.getPublishTime());
            holder.mHeader.setInfoOnClick((v) -> {
                raiseAction(R.id.item_action_follow_basic_information, mData.getFollowableRole());
                // The basic-information action is always raised; the extra author-click action is
                // raised only for author or user roles.
                if (mData.getFollowableRole().isAuthor() || mData.getFollowableRole().isUser()) {
                    raiseAction(R.id.item_action_dynamic_author_click);
                }
            });

            // On the favorites page, the header shows a close button that raises the delete action
            // with mData, and the follow-button setup below is skipped.
            if (TextUtils.equals("page_favor", mData.getPageType()) && holder.mHeader instanceof UserPostHeaderLayout) {
                mCloseButton = ((UserPostHeaderLayout)holder.mHeader).showCloseButton();
                mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        raiseAction(R.id.item_action_delete, mData);
                    }
                });
            } else if (mData.isShowFollowButtun() && mData.getFollowableRole() != null && !mData.getFollowableRole().isMyself()) {
                // Follow taps are wired only when the model asks to show the follow button and the
                // role exists and is not the current user.
                holder.mHeader.setFollowClick(view -> {
                    raiseAction(R.id.item_action_follow, mData.getFollowableRole());
                });

                holder.mHeader.setMenuClick(view -> {
                    // When the follow button is hidden or selected, the menu raises the follow
                    // action with the role; otherwise it raises not-interesting with the whole
                    // model.
                    if (holder.mHeader.getFollow().getVisibility() == View.GONE || holder.mHeader.getFollow().isSelected()) {
                        raiseAction(R.id.item_action_follow, mData.getFollowableRole());
                    } else {
                        raiseAction(R.id.item_action_not_interesting, mData);
                    }
                });
            } else {
                // Any other case, including a null role or the user's own post, hides the follow
                // button.
                holder.mHeader.setFollowButtonVisible(false);
            }
        }else{
            HeaderBean data = new HeaderBean(mData, mData.getCircleModel());
            holder.circleHeader.setVisibility(View.VISIBLE);
            holder.mHeader.setVisibility(View.GONE);
            holder.circleHeader.setData(data);
            holder.circleHeader.setInfoOnClick((v) -> {
                // With no author in the circle HeaderBean, a tap on the header info raises
                // nothing.
                if(data.getAuthor() == null){
                    return;
                }
                raiseAction(R.id.item_action_follow_basic_information, data.getAuthor());
                // Circle authors add the circle-click action and users or authors add the
                // author-click action; other roles get only the basic-information action.
                if (data.getAuthor().isCircle()) {
                    raiseAction(R.id.item_action_dynamic_circle_click);
                } else if (data.getAuthor().isUser()||data.getAuthor().isAuthor()) {
                    raiseAction(R.id.item_action_dynamic_author_click);
                }
            });

            holder.circleHeader.setFollowClick(view -> {
                raiseAction(R.id.item_action_follow, data.getAuthor());
            });

            holder.circleHeader.setMenuClick(view -> {
                // Uses the same hidden-or-selected test as the standard header, but here it raises
                // unfollow with the header's author.
                if (holder.circleHeader.getFollow().getVisibility() == View.GONE || holder.circleHeader.getFollow().isSelected()) {
                    raiseAction(R.id.item_action_unfollow, data.getAuthor());
                } else {
                    raiseAction(R.id.item_action_not_interesting, mData);
                }
            });
        }

    }


    @Override
    public void onUserClick(String userId) {
        LogUtil.d(TAG, "onUserClick");
    }

    public void hideFooter() {
        mHideFooter = true;
    }

    @Override
    public void updateNewsStatus(ViewHolder viewHolder) {
        viewHolder.footerLayout.initData(this, mData.isLike(), mData.getLikeCnt(),
                mData.getCommentCnt(), mData.getForwardCnt());
        viewHolder.footerLayout.setClickListener(new BasePostFooterLayout.OnFooterClickListener() {
            @Override
            public void clickLike() {
                // Likes toggle locally before the action is raised. For example, an unliked post
                // with 10 likes becomes liked with 11, and a second tap returns it to 10. The
                // footer is then redrawn from the updated counts.
                mData.setLike(!mData.isLike());
                if (mData.isLike()) {
                    mData.setLikeCnt(mData.getLikeCnt()+1);
                } else {
                    mData.setLikeCnt(mData.getLikeCnt()-1);
                }
                raiseAction(R.id.item_action_to_dynamic_like, mData);
                viewHolder.footerLayout.setData(ForwardCpNewsObject.this, mData.getLikeCnt(),
                        mData.getCommentCnt(), mData.getForwardCnt());
            }

            @Override
            public void clickComment() {
                raiseAction(R.id.item_action_to_dynamic_comment, mData);
            }

            @Override
            public void clickMore() {
                raiseAction(R.id.item_action_more_btn_click, mData);
            }

            @Override
            public void clickRepeate() {
                ForwardCpContentModel forwardCpContent = mData.getForwardCpContent();
                // Forwarding is blocked with a toast when the forwarded content is deleted; null
                // content falls through and still raises the forward action.
                if (forwardCpContent != null && forwardCpContent.isDeleted()) {
                    ToastUtil.show(getContext(), R.string.user_dync_forward_deleted_toast);
                    return;
                }
                raiseAction(R.id.item_action_to_dynamic_repeate_user, mData);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // The base bind runs first; this class then overrides the text, forwarded block, author
        // row and footer for this item type.
        super.onBindViewHolder(viewHolder);
        if (!TextUtils.isEmpty(mData.getText())) {
            viewHolder.collapsibleTextLayout.setVisibility(View.VISIBLE);
            // Builds the text spans using "//@" and a full-width colon as delimiters, with this
            // object as the user-click listener. checkRecommend then adjusts the result.
            SpannableStringBuilder ssb = StringUtil.getSpannableStringBuilder(mData.getText(), "//@", "\uff1a", this);
            viewHolder.collapsibleTextLayout.setText(checkRecommend(ssb, mData));
            viewHolder.collapsibleTextLayout.setHideExpandButton(false);
            // Reset to collapsed on each bind, so a recycled holder does not keep the previous
            // item's expanded state.
            viewHolder.collapsibleTextLayout.setExpand(false);
            viewHolder.collapsibleTextLayout.mCollapsButton.setOnClickListener(view -> {
                // For example, text with 12 full lines toggles in place with animation, while text
                // with 30 lines calls onItemClicked, which also checks the sending state.
                if (viewHolder.collapsibleTextLayout.getFullLineCount() < MAX_LINE) {
                    viewHolder.collapsibleTextLayout.setExpand(!viewHolder.collapsibleTextLayout.isExpand(), true);
                } else {
                    onItemClicked();
                }
            });
            viewHolder.collapsibleTextLayout.setOnClickListener(view -> {
                onItemClicked();
            });
            // Long press opens the action mode anchored on anchorView; returning true consumes the
            // event, so the click listener does not also fire.
            viewHolder.collapsibleTextLayout.setOnLongClickListener(v -> {
                DialogUtil.startActionMode(viewHolder.anchorView, mData);
                return true;
            });
        } else {
            viewHolder.collapsibleTextLayout.setVisibility(View.GONE);
        }

        // While sending, the publish time shows the sending label; this method does not reset it
        // when the post is no longer sending.
        if(mData.isSending()){
            viewHolder.mHeader.mPublishTime.setText(R.string.sns_sending);
        }
        final ForwardCpContentModel  contentModel = mData.getForwardCpContent();
        // Without forwarded content, the method returns here. The forward preview, author row,
        // footer sizing, setHideComment and registerLifeCycleNotify are all skipped.
        if(contentModel == null) return;
        viewHolder.forwardLayout.setVisibility(View.VISIBLE);
        viewHolder.forwardLayout.setData(mData);
        viewHolder.forwardLayout.setListener(new ForwardLayout.OnClickListener() {
            @Override
            public void onClick() {
                raiseAction(R.id.forward_cp_news, contentModel);
            }

            @Override
            public void onTrackVideoMuteClick() {
                raiseAction(R.id.item_action_dynamic_voice_click,mData);
            }

            // Once the start button has set isMobilePlayVideo, later video taps raise nothing
            // here, because the start button already raised the video-click action.
            @Override
            public void onTrackVideoClick() {
                if(!isMobilePlayVideo) {
                    raiseAction(R.id.item_action_dynamic_video_click, mData);
                }
            }

            @Override
            public void onTrackPicClick() {
                LogUtil.d(TAG, "onTrackPicClick");
            }

            // Video start and finish drive the base class timer through startTimer and pauseTimer.
            @Override
            public void onVideoStart() {
                startTimer();
            }

            @Override
            public void onVideoFinish() {
                pauseTimer();
            }

            @Override
            public void onTrackVideoStartBtnClick() {
                isMobilePlayVideo = true;
                raiseAction(R.id.item_action_dynamic_video_click, mData);
            }
        });
        // Post and circle detail pages hide the author row, the circle label and the divider line.
        if(TextUtils.equals(mData.getPageType(), "page_post_detail") || TextUtils.equals(mData.getPageType(), "page_circle_detail")){
            viewHolder.llUser.setVisibility(View.GONE);
            viewHolder.tvCircle.setVisibility(View.GONE);
            viewHolder.mLine.setVisibility(View.GONE);
        }else if(mData.getCircleModel() != null && mData.isShowCircle() && (mData.atDetailPage || (contentModel != null && contentModel.at == 1))){
            viewHolder.llUser.setVisibility(View.GONE);
            viewHolder.tvCircle.setVisibility(View.VISIBLE);
            viewHolder.tvCircle.setText(mData.getCircleModel().getName());
            viewHolder.tvCircle.setOnClickListener(view -> {
                raiseAction(viewHolder.tvCircle.getId(), mData);
            });
        }else{
            viewHolder.tvCircle.setVisibility(View.GONE);
            viewHolder.llUser.setVisibility(View.VISIBLE);
            // A null role leaves the avatar and name as they were, but the row still opens the
            // user detail on tap. The auth icon URL falls back to an empty string, and a null or
            // empty name falls back to a string resource.
            FollowAbleModel model = mData.getFollowableRole();
            if (model != null) {
                ImageLoader.loadCircleImageWithStroke(getContext(), model.getAvatar(), R.drawable.default_avatar, viewHolder.ivUser.getAvatar());
                ImageLoader.loadImage(getContext(), model.getAuthInfo()!=null?model.getAuthInfo().getAuthIcon():"", viewHolder.ivUser.getTag());
                String name = model.getName() != null ? model.getName() : "";
                if(TextUtils.isEmpty(name)){
                    name = getContext().getString(R.string.xiaomi_user);
                }
                viewHolder.tvUserName.setText(name);
            }
            viewHolder.llUser.setOnClickListener(view -> {
                raiseAction(R.id.item_action_open_user_dynamic_detail, mData);
            });
        }
        // Both branches run on every bind, so a recycled footer always gets the right size.
        // INVISIBLE keeps the shrunk dp_14 space in the layout, while the other branch restores
        // the height captured in the ViewHolder.
        if(mHideFooter){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)viewHolder.footerLayout.getLayoutParams();
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);
            viewHolder.footerLayout.setLayoutParams(layoutParams);
            viewHolder.footerLayout.setVisibility(View.INVISIBLE);
        }else{
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)viewHolder.footerLayout.getLayoutParams();
            layoutParams.height = viewHolder.footerHeight;
            viewHolder.footerLayout.setLayoutParams(layoutParams);
            viewHolder.footerLayout.setVisibility(View.VISIBLE);
        }
        // Comments are always hidden for this item type, and the object registers itself for
        // lifecycle notifications; both run only when forwarded content exists.
        setHideComment(true);
        registerLifeCycleNotify(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forward_cp_news;
    }
}
