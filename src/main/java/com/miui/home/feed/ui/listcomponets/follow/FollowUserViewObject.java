/*
 * Binds one follow-feed post into a list row: a header with author info and follow or menu
 * actions, collapsible text, an image grid, an optional forwarded item shown as either an inline
 * video layout or a plain forward layout, a circle tag, and a footer with like, comment, forward
 * and more buttons. Almost every tap becomes a raiseAction call with an id and the model, so the
 * list's action delegates decide what happens next. onBindViewHolder stores the holder in mHolder.
 * playVideo, getCurrentPlayState, getVideoPlayer, remove and onLifeCycleNotify reach the player
 * through that holder, so they only take effect after a full bind. fullText and hideFooter set
 * flags that the next full bind reads, while a payload bind carrying the header id refreshes only
 * the header and the circle name.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.ui.listcomponets.BasePostFooterLayout;
import com.miui.home.feed.ui.listcomponets.ForwardLayout;
import com.miui.home.feed.ui.listcomponets.ForwardVideoLayout;
import com.miui.home.feed.ui.listcomponets.UserPostFooterLayout;
import com.miui.home.feed.ui.listcomponets.circle.IPostVideo;
import com.miui.home.feed.ui.listcomponets.header.BaseHeaderLayout;
import com.miui.home.feed.ui.listcomponets.header.UserPostHeaderLayout;
import com.miui.newhome.business.model.bean.cicle.CircleTopic;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.settings.listcomponent.BatchEditViewObject;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.StringUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.adapter.NinePicAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.UserClickListener;
import com.qxr.feed.R;

import java.util.List;

/**
 * Serves as the row's view object, as the listener for names tapped inside the post text, and as
 * an IPostVideo so a video controller can query and start playback for this row.
 */
public class FollowUserViewObject extends BatchEditViewObject<FollowUserViewObject.ViewHolder>
        implements ViewObject.LifeCycleNotify, UserClickListener<String>, IPostVideo {
    private static final String TAG = "FollowUserViewObject";
    /**
     * Pixel width that the constructor passes to ImageUtil.changeScaleUrl for multi-image posts,
     * read once from a dimension resource.
     */
    private final int defaultWidth;
    /**
     * Pixel height paired with defaultWidth when image URLs are rescaled.
     */
    private final int defaultHeight;
    /**
     * Set by hideFooter and read on each full bind to shrink and hide the footer; nothing in this
     * class clears it.
     */
    private boolean mHideFooter = false;
    /**
     * Holds the same object as mData at construction, typed as FollowUserModel; the payload bind
     * reassigns mData but leaves mModel unchanged.
     */
    private FollowUserModel mModel;
    /**
     * Holder from the most recent full bind; it stays null until the first bind, and the video
     * methods check for that.
     */
    private ViewHolder mHolder;

    /**
     * When true, the next bind shows the post text expanded and hides its expand button.
     */
    private boolean mFullText = false;
    /**
     * Line limit for expanding in place: text with 10 full lines toggles open and closed, while
     * text with 30 lines opens the item through onItemClicked instead.
     */
    private int mMaxLine = 25;

    public FollowUserViewObject(
            Context context,
            FollowUserModel data,
            ActionDelegateFactory actionFactory,
            ViewObjectFactory viewObjectFactory) {
        super(context, data, actionFactory, viewObjectFactory);
        mModel = data;
        Resources resources = context.getResources();
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_106_67);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_72);
        // Only lists with two or more images get rescaled URLs; a single image, which binds into a
        // one-column grid, keeps its own URLs.
        if (mData != null && mData.getImages() != null && mData.getImages().size() > 1) {
            ImageUtil.changeScaleUrl(mData.getImages(), defaultWidth, defaultHeight);
        }
    }

    /**
     * Takes effect on the next onBindViewHolder, which passes the flag to both setHideExpandButton
     * and setExpand.
     */
    public void fullText() {
        mFullText = true;
    }

    /**
     * mCloseButton is assigned only by initHeaderLayout on the favor page when the header is a
     * UserPostHeaderLayout.
     */
    public View getCloseButton() {
        return mCloseButton;
    }

    @Override
    public int getCurrentPlayState() {
        // Returns -1 before any bind or when the layout lookup found nothing, so callers can tell
        // "no player" apart from a real play state.
        if (mHolder != null && mHolder.mVideoForwardLayout != null) {
            return mHolder.mVideoForwardLayout.getCurrentPlayState();
        } else {
            return -1;
        }
    }

    @Override
    public View getVideoPlayer() {
        if (mHolder != null && mHolder.mVideoForwardLayout != null) {
            return mHolder.mVideoForwardLayout.getVideoPlayer();
        }
        return null;
    }

    @Override
    public void adjustPaddingBottom(ViewHolder viewHolder) {}

    public void hideFooter() {
        mHideFooter = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_follow_user;
    }

    @Override
    public boolean isVideoPost() {
        // Counts as a video post only if the forwarded item exists, its view type is one of the
        // two video types, and its video info has a non-empty URL; failing any check makes the
        // forward bind as a plain forward layout.
        return mData != null
                && (mData.getForwardUserContent() != null)
                && (TextUtils.equals(mModel.getForwardUserContent().viewType, "follow_item_circle_video") || TextUtils.equals(mModel.getForwardUserContent().viewType, "follow_item_user_video"))
                && (mData.getForwardUserContent().videoInfo != null)
                && !TextUtils.isEmpty(mData.getForwardUserContent().videoInfo.url);
    }

    @Override
    public void onItemClicked() {
        // While the post is still sending, a toast is shown in place of raising the open action.
        if (isSending()) {
            ToastUtil.show(getContext(), R.string.sns_sending_tips);
        } else {
            raiseAction(R.id.ll_root_user, mData);
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType type) {
        // The base handling runs first. The video layout is notified only while it is visible,
        // which means the video branch of onBindViewHolder has run for this data.
        super.onLifeCycleNotify(viewObject, type);
        LogUtil.i(TAG, "onLifeCycleNotify type = " + type);
        if (isVideoPost()) {
            if (mHolder.mVideoForwardLayout.getVisibility() == View.VISIBLE) {
                mHolder.mVideoForwardLayout.onLifeCycleNotify(type, mData);
            }
        }
    }

    @Override
    public void playVideo() {
        if (mHolder != null && isVideoPost()) {
            ForwardVideoLayout forwardVideoLayout = mHolder.mVideoForwardLayout;
            if(forwardVideoLayout == null){
                return;
            }
            // only start from the idle (0) or completed (4) play state
            if (forwardVideoLayout.getCurrentPlayState() == 0 ||
                    forwardVideoLayout.getCurrentPlayState() == 4) {
                // The scale value depends on the page type: the post detail page uses one value
                // and every other page uses another.
                forwardVideoLayout.setVideoScale(TextUtils.equals("page_post_detail", mModel.getPageType()) ? 8 : 7);
                forwardVideoLayout.playVideo();
            }
        }
    }

    @Override
    public void remove() {
        // Playback is stopped before the base removal so the player does not keep running for a
        // row that is being removed.
        if (mHolder != null && mHolder.mVideoForwardLayout != null) {
            mHolder.mVideoForwardLayout.stopPlayVideo();
        }
        super.remove();
    }

    @Override
    public void initHeaderLayout(ViewHolder viewHolder) {
        viewHolder.mHeader.setVisibility(View.VISIBLE);
        // The publish time is passed to the header only on the detail page or the favor page;
        // other pages use the single-argument setData.
        if (mData.atDetailPage || TextUtils.equals(mData.getPageType(), "page_favor")) {
            viewHolder.mHeader.setData(new HeaderBean(mData), mData.getPublishTime());
        } else {
            viewHolder.mHeader.setData(new HeaderBean(mData));
        }
        // A tap on the author info does nothing without a followable role. Otherwise it raises the
        // basic-information action, and for authors and users it also raises the author-click
        // action.
        viewHolder.mHeader.setInfoOnClick(v -> {
            if (mData.getFollowableRole() == null) {
                return;
            }
            raiseAction(R.id.item_action_follow_basic_information, mData.getFollowableRole());
            if (mData.getFollowableRole().isAuthor() || mData.getFollowableRole().isUser()) {
                raiseAction(R.id.item_action_dynamic_author_click);
            }
        });
        // On the favor page with a UserPostHeaderLayout, the header shows a close button that
        // raises delete with the model. The early return then skips the follow button and menu
        // setup below.
        if (TextUtils.equals("page_favor", mData.getPageType())) {
            BaseHeaderLayout headerLayout = viewHolder.mHeader;
            if (headerLayout instanceof UserPostHeaderLayout) {
                mCloseButton = ((UserPostHeaderLayout) headerLayout).showCloseButton();
                mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FollowUserViewObject.this.raiseAction(R.id.item_action_delete, mModel);
                    }
                });
                return;
            }
        }
        // The follow button is hidden when the flag is off, when there is no role, or when the
        // role is the viewer; only otherwise are the follow and menu clicks wired.
        if (!mData.isShowFollowButtun() || mData.getFollowableRole() == null || mData.getFollowableRole().isMyself()) {
            viewHolder.mHeader.setFollowButtonVisible(false);
        } else {
            viewHolder.mHeader.setFollowClick(view -> raiseAction(R.id.item_action_follow, mData.getFollowableRole()));
            viewHolder.mHeader.setMenuClick(v -> {
                // While the follow button is shown and not selected, the menu raises
                // not-interesting with the post; in every other case it raises the follow action
                // with the role.
                if (viewHolder.mHeader.getFollow().getVisibility() != View.GONE && !viewHolder.mHeader.getFollow().isSelected()) {
                    raiseAction(R.id.item_action_not_interesting, mData);
                } else {
                    raiseAction(R.id.item_action_follow, mData.getFollowableRole());
                }
            });
        }
    }

    @Override
    public void onUserClick(String name) {
        LogUtil.i(TAG, "onClick name = " + name);
    }

    @Override
    protected void updateFollowViewStatus(ViewHolder holder) {
        // Rebuilds a HeaderBean from the current data so the header can redraw its followed state.
        holder.mHeader.setIsAuthorFollowed(new HeaderBean(mData));
    }

    @Override
    public void updateNewsStatus(ViewHolder viewHolder) {
        // Rebuilds the footer counts and installs the same listener that onBindViewHolder
        // installs, so a status refresh keeps the footer taps working.
        viewHolder.mFooter.initData(this, mData.isLike(), mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
        viewHolder.mFooter.setClickListener(new BasePostFooterLayout.OnFooterClickListener() {
            @Override
            public void clickLike() {
                // A like toggles locally before the action is raised: the flag flips and the count
                // moves by one, so 5 becomes 6 when liked and returns to 5 when unliked. The
                // footer then redraws with the forward count read from mModel.
                mData.setLike(!mData.isLike());
                if (mData.isLike()) {
                    mData.setLikeCnt(mData.getLikeCnt() + 1);
                } else {
                    mData.setLikeCnt(mData.getLikeCnt() - 1);
                }
                FollowUserViewObject.this.raiseAction(R.id.item_action_to_dynamic_like, mData);
                viewHolder.mFooter.setData(FollowUserViewObject.this, mData.getLikeCnt(), FollowUserViewObject.this.mData.getCommentCnt(), FollowUserViewObject.this.mModel.getForwardCnt());
            }

            @Override
            public void clickComment() {
                FollowUserViewObject.this.raiseAction(R.id.item_action_to_dynamic_comment, mData);
            }

            @Override
            public void clickRepeate() {
                FollowUserViewObject.this.raiseAction(R.id.item_action_to_dynamic_repeate_user, mData);
            }

            @Override
            public void clickMore() {
                FollowUserViewObject.this.raiseAction(R.id.item_action_more_btn_click, mData);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // mHolder is stored before the null-data check, so the video methods can use the holder
        // even when a bind finds no data.
        super.onBindViewHolder(holder);
        mHolder = holder;
        if (mData == null) {
            return;
        }
        CircleTopic circleTopic = mData.getCircleTopicVo();
        // Text with "//@" and "：" markers is turned into spans with this object as the
        // UserClickListener, so a tapped name reaches onUserClick. checkRecommend then receives
        // the result along with the model.
        if (!TextUtils.isEmpty(mData.getText())) {
            holder.mCollapsibleTextView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = StringUtil.getSpannableStringBuilder(mData.getText(), "//@", "：", this);
            holder.mCollapsibleTextView.setText(checkRecommend(builder, mModel));
            holder.mCollapsibleTextView.setHideExpandButton(mFullText);
            holder.mCollapsibleTextView.setExpand(mFullText);
            // The collapse button toggles expansion with the second argument true when the text
            // has fewer than mMaxLine full lines; longer text opens the item instead.
            holder.mCollapsibleTextView.mCollapsButton.setOnClickListener(v -> {
                if (holder.mCollapsibleTextView.getFullLineCount() < mMaxLine) {
                    boolean expanded = holder.mCollapsibleTextView.isExpand();
                    holder.mCollapsibleTextView.setExpand(!expanded, true);
                } else {
                    onItemClicked();
                }
            });

        } else if (!isCircleTopicPage && (circleTopic != null && !TextUtils.isEmpty(circleTopic.getName()))) {
            holder.mCollapsibleTextView.setVisibility(View.VISIBLE);
            holder.mCollapsibleTextView.setText(checkRecommend("", mModel));
        } else {
            holder.mCollapsibleTextView.setVisibility(View.GONE);
        }
        // A sending post shows the sending label in place of its publish time.
        if (mData.isSending()) {
            holder.mHeader.mPublishTime.setText(R.string.sns_sending);
        }
        List<Image> images = mData.getImages();
        if (images != null && images.size() > 0) {
            holder.mPics.setVisibility(View.VISIBLE);
            // The grid's column count follows the image count: 2 or 4 images give 2 columns (2x1
            // or 2x2), 1 gives 1, and any other count such as 3, 5 or 9 gives 3.
            if (images.size() == 2 || images.size() == 4) {
                holder.mLayoutManager.setSpanCount(2);
            } else if (images.size() != 1) {
                holder.mLayoutManager.setSpanCount(3);
            } else {
                holder.mLayoutManager.setSpanCount(1);
            }
            holder.mAdapter.setData(images);
            holder.mAdapter.setModel(mModel);
            holder.mAdapter.setOnItemClickListener((i, v) -> raiseAction(R.id.item_action_dynamic_pic_click, mData));
        } else {
            holder.mPics.setVisibility(View.GONE);
        }
        // The "nh_path" extra is handed to the video layout on every bind, even when that layout
        // ends up hidden.
        String path = getStringExtraValue("nh_path");
        holder.mVideoForwardLayout.setPath(path);
        // Forwarded content shows exactly one of the two forward layouts and hides the other, so a
        // recycled holder that last showed a different post type does not keep a stale layout
        // visible.
        if (mData.getForwardUserContent() != null) {
            holder.mVideoForwardLayout.setWholeData(mData);
            if (isVideoPost()) {
                holder.mVideoForwardLayout.setVisibility(View.VISIBLE);
                holder.mVideoForwardLayout.setData(mData.getForwardUserContent());
                // setMute receives whether the saved network status reports a Wi-Fi connection.
                holder.mVideoForwardLayout.setMute(NetworkUtil.getSavedNetWorkStatus().isWifiConnected());
                holder.mVideoForwardLayout.setListener(new ForwardLayout.OnClickListener() {
                    @Override
                    public void onClick() {
                        FollowUserViewObject.this.raiseAction(holder.mVideoForwardLayout.getId(), mModel);
                    }

                    @Override
                    public void onTrackPicClick() {
                        FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_pic_click, mModel);
                    }

                    @Override
                    public void onTrackVideoClick() {
                        // Track video clicks are raised only until the start button has been
                        // pressed, because onTrackVideoStartBtnClick sets isMobilePlayVideo and
                        // raises the same action itself.
                        if (!isMobilePlayVideo) {
                            FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_video_click, mModel);
                        }
                    }

                    @Override
                    public void onTrackVideoMuteClick() {
                        FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_voice_click, mModel);
                    }

                    @Override
                    public void onTrackVideoStartBtnClick() {
                        isMobilePlayVideo = true;
                        FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_video_click, mModel);
                    }

                    @Override
                    public void onVideoStart() {
                        // The base timer starts when the video starts and pauses when it finishes.
                        startTimer();
                    }

                    @Override
                    public void onVideoFinish() {
                        pauseTimer();
                    }
                });
                // Hidden so that only the video layout represents the forwarded item.
                holder.mForwardLayout.setVisibility(View.GONE);
            } else {
                holder.mForwardLayout.setVisibility(View.VISIBLE);
                holder.mForwardLayout.setData(mData.getForwardUserContent());
                holder.mForwardLayout.setListener(new ForwardLayout.OnClickListener() {

                    @Override
                    public void onClick() {
                        FollowUserViewObject.this.raiseAction(holder.mForwardLayout.getId(), mModel);
                    }

                    @Override
                    public void onTrackPicClick() {
                        FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_pic_click, mModel);
                    }

                    @Override
                    public void onTrackVideoClick() {
                        if (!isMobilePlayVideo) {
                            FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_video_click, mModel);
                        }
                    }

                    @Override
                    public void onTrackVideoMuteClick() {
                        FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_voice_click, mModel);
                    }

                    @Override
                    public void onTrackVideoStartBtnClick() {
                        isMobilePlayVideo = true;
                        FollowUserViewObject.this.raiseAction(R.id.item_action_dynamic_video_click, mModel);
                    }

                    @Override
                    public void onVideoStart() {
                        FollowUserViewObject.this.startTimer();
                    }

                    @Override
                    public void onVideoFinish() {
                        FollowUserViewObject.this.pauseTimer();
                    }
                });
                holder.mVideoForwardLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mForwardLayout.setVisibility(View.GONE);
            holder.mVideoForwardLayout.setVisibility(View.GONE);
        }
        // The circle tag and its divider are hidden on the post detail page. Elsewhere the tag
        // shows the circle name with a click action when showCircle is set, and is hidden
        // otherwise; mLine is changed only in the first branch.
        if (mData.getCircleModel() != null && TextUtils.equals(mData.getPageType(), "page_post_detail")) {
            holder.mTvCircle.setVisibility(View.GONE);
            holder.mLine.setVisibility(View.GONE);
        } else if (mData.getCircleModel() != null && mData.isShowCircle()) {
            holder.mTvCircle.setVisibility(View.VISIBLE);
            holder.mTvCircle.setText(mData.getCircleModel().getName());
            holder.mTvCircle.setOnClickListener(v -> raiseAction(holder.mTvCircle.getId(), mData));
        } else {
            holder.mTvCircle.setVisibility(View.GONE);
        }
        holder.mFooter.initData(this, mData.isLike(), mData.getLikeCnt(), mData.getCommentCnt(), mData.getForwardCnt());
        // The footer ignores taps while the post is sending.
        holder.mFooter.setClickable(!isSending());
        // This listener matches the one in updateNewsStatus, including the local like toggle and
        // the footer redraw.
        holder.mFooter.setClickListener(new BasePostFooterLayout.OnFooterClickListener() {
            @Override
            public void clickLike() {
                mData.setLike(!mData.isLike());
                if (mData.isLike()) {
                    mData.setLikeCnt(mData.getLikeCnt() + 1);
                } else {
                    mData.setLikeCnt(mData.getLikeCnt() - 1);
                }
                FollowUserViewObject.this.raiseAction(R.id.item_action_to_dynamic_like, mData);
                holder.mFooter.setData(FollowUserViewObject.this, mData.getLikeCnt(), FollowUserViewObject.this.mData.getCommentCnt(), FollowUserViewObject.this.mModel.getForwardCnt());
            }

            @Override
            public void clickComment() {
                FollowUserViewObject.this.raiseAction(R.id.item_action_to_dynamic_comment, mData);
            }

            @Override
            public void clickRepeate() {
                FollowUserViewObject.this.raiseAction(R.id.item_action_to_dynamic_repeate_user, mData);
            }

            @Override
            public void clickMore() {
                FollowUserViewObject.this.raiseAction(R.id.item_action_more_btn_click, mData);
            }
        });
        // Taps on the text or the grid go through onItemClicked, so the sending toast applies to
        // them too. A long press opens action mode anchored at mAnchor and returns true to consume
        // the event.
        holder.mCollapsibleTextView.setOnClickListener(v -> onItemClicked());
        holder.mPics.setOnClickListener(v -> onItemClicked());
        holder.mCollapsibleTextView.setOnLongClickListener(v -> {
            DialogUtil.startActionMode(holder.mAnchor, mData);
            return true;
        });
        // The footer is set to 14dp high and made INVISIBLE rather than GONE, so it still leaves a
        // 14dp gap below the post.
        if (mHideFooter) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mFooter.getLayoutParams();
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);
            holder.mFooter.setLayoutParams(layoutParams);
            holder.mFooter.setVisibility(View.INVISIBLE);
        }
        // Registration happens on every full bind so that lifecycle events reach
        // onLifeCycleNotify.
        registerLifeCycleNotify(this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Only the first payload is read, so callers must pass a non-empty list here.
        Object payload = payloads.get(0);
        if (payload instanceof Integer) {
            int id = (int) payload;
            if (id == R.id.item_header) {
                // mData is reloaded from the base data field, and only the header and circle name
                // are redrawn; text, images and footer are left as bound.
                mData = (FollowUserModel) data;
                initHeaderLayout(holder);
                if (mData.getCircleModel() != null) {
                    holder.mTvCircle.setText(mData.getCircleModel().getName());
                }
            }
        }
    }

    /**
     * Looks up every child view once per inflated row. Each holder creates its own grid adapter
     * and a three-column layout manager, and onBindViewHolder later changes the column count.
     */
    public static class ViewHolder extends BatchEditViewObject.ViewHolder {
        private RecyclerView mPics;
        private TextView mTvCircle;
        private UserPostFooterLayout mFooter;
        private CollapsibleTextLayout mCollapsibleTextView;
        private View mAnchor;
        private NinePicAdapter mAdapter;
        private ForwardLayout mForwardLayout;
        private ForwardVideoLayout mVideoForwardLayout;
        private GridLayoutManager mLayoutManager;

        public ViewHolder(View itemView) {
            super(itemView);
            mCollapsibleTextView = itemView.findViewById(R.id.ct_comment);
            mPics = itemView.findViewById(R.id.rv_pics);
            mTvCircle = itemView.findViewById(R.id.tv_follow_user_circle);
            mFooter = itemView.findViewById(R.id.item_footer_follow);
            mAnchor = itemView.findViewById(R.id.v_anchor);
            mAdapter = new NinePicAdapter(itemView.getContext());
            mPics.setAdapter(mAdapter);
            mForwardLayout = itemView.findViewById(R.id.ll_forward);
            mVideoForwardLayout = itemView.findViewById(R.id.ll_video_forward);
            // The grid starts at 3 columns, and onBindViewHolder overrides this for 1, 2 or 4
            // images.
            mLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            mPics.setLayoutManager(mLayoutManager);
        }
    }
}
