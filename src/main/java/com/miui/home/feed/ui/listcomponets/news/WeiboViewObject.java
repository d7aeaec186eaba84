/*
 * Binds one Weibo-style feed model into a card: avatar with verification badge, author lines,
 * collapsible body text, an image grid, and an optional forwarded post with its own collapsible
 * text and grid. The constructor formats both texts once. Each bind fills the holder through
 * loadTitle, loadRepost and loadImages. The collapse cut points and the repost expand state are
 * kept in this view object rather than in the holder, so the first bind measures the text and
 * later binds into recycled holders reuse the result. Tapping a grid image opens the photo action
 * with the image list, the tapped index and the screen rectangles of the sibling image views.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.home.feed.model.CpTokenManager;
import com.miui.home.feed.model.bean.recommend.HomeWeiboModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.CollapsibleTextView;
import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.WeiBoTextUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.LGNineGrideView;
import com.miui.newhome.view.RCRelativeLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class WeiboViewObject extends BaseRecommendViewObject<WeiboViewObject.ViewHolder> {
    /**
     * Looks up every view of the card once: the header, the main text with its toggle, the main
     * image grid, and the repost block with its own text, toggle and grid.
     */
    static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private RelativeLayout llHead;
        private ImageView ivHead;
        private ImageView ivHeadLevel;
        private TextView tvHead;
        private TextView tvHeadSub;
        private CollapsibleTextView tvContentTitle;
        private TextView tvChangeTextState;
        private RCRelativeLayout imageLayout;
        private LGNineGrideView nil;
        private LinearLayout vRepost;
        private CollapsibleTextView tvRepostContentTitle;
        private TextView tvRepostChangeTextState;
        private RCRelativeLayout repostImageLayout;
        private LGNineGrideView repostNil;

        public ViewHolder(View itemView) {
            super(itemView);
            llHead = itemView.findViewById(R.id.ll_item_weibo_head);
            ivHead = itemView.findViewById(R.id.iv_weibo_head);
            ivHeadLevel = itemView.findViewById(R.id.iv_weibo_level);
            tvHead = itemView.findViewById(R.id.tv_weibo_head);
            tvHeadSub = itemView.findViewById(R.id.tv_head_sub);
            tvContentTitle = itemView.findViewById(R.id.tv_feed_title);
            tvChangeTextState = itemView.findViewById(R.id.tv_change_state);
            imageLayout = itemView.findViewById(R.id.nine_pics_layout);
            nil = itemView.findViewById(R.id.nine_pics_view);
            vRepost = (LinearLayout) itemView.findViewById(R.id.weibo_repost);
            tvRepostContentTitle = (CollapsibleTextView) itemView.findViewById(R.id.tv_repost_content_title);
            tvRepostChangeTextState = itemView.findViewById(R.id.tv_repost_change_state);
            repostImageLayout = itemView.findViewById(R.id.repost_nine_pics_layout);
            repostNil = itemView.findViewById(R.id.repost_nine_pics_view);
        }
    }

    /**
     * The text state is a plain boolean where true means collapsed, so negating it with ! moves
     * between the two states.
     */
    private final boolean STATE_COLLAPSED = true;
    private final boolean STATE_EXPANDED = false;
    private final int mUnReadColor;
    private final int mReadColor;
    /**
     * Cut point for the collapsed main text: -1 means not measured yet, 0 means the full text is
     * shown with no toggle, and any positive value is the end offset passed back to
     * setFullStringCollapsed.
     */
    private int mTextLastLineEnd = -1;
    private CharSequence weiboContentCharSequence;
    private final int mContentMarginLeftPixel;
    private final int mContentMarginRightPixel;

    private final Drawable mDefaultDrawable;
    /**
     * Reused buffer for getLocationOnScreen, created on the first image tap.
     */
    private int[] mScreenLocation;
    private boolean mTextState = STATE_COLLAPSED;
    private final String mExtensibleTextState;
    private final String mCllapsibleTextState;
    /**
     * The model from the most recent bind; the image click listener sends it as an intent extra.
     */
    private HomeWeiboModel data;
    //转发信息
    private int mRepostTextLastLineEnd = -1;
    private boolean mRepostTextState = STATE_COLLAPSED;
    private CharSequence weiboRepostContent;
    //文章内容最大行数
    private int mCollapsedLinesNoImage = 6;
    private int mCollapsedLinesHaveImage = 6;

    /**
     * The data argument must be a HomeWeiboModel, or the cast throws. Both texts are formatted
     * once here at the sp_14 pixel size and reused on every bind.
     */
    public WeiboViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        HomeWeiboModel weiboModel = (HomeWeiboModel) data;
        String text = weiboModel.getText();
        //微博内容是表情时末尾添加空格
        if (text != null && text.startsWith("[") && text.endsWith("]")) {
            text += " ";
        }
        weiboContentCharSequence = WeiBoTextUtil.formatString(context, text, context.getResources().getDimensionPixelSize(R.dimen.sp_14));
        //转发信息
        if (weiboModel.getForwardWeibo() != null) {
            String repostText = weiboModel.getForwardWeibo().getText();
            //微博内容是表情时末尾添加空格
            if (repostText != null && repostText.startsWith("[") && repostText.endsWith("]")) {
                repostText += " ";
            }
            weiboRepostContent = WeiBoTextUtil.formatString(context, repostText, context.getResources().getDimensionPixelSize(R.dimen.sp_14));
        }
        // The read and unread colors apply to both the main text and the repost text, based on
        // isRead() at bind time.
        mReadColor = context.getColor(R.color.feed_item_title_read);
        mUnReadColor = context.getColor(R.color.feed_item_title);
        mContentMarginLeftPixel = context.getResources().getDimensionPixelSize(R.dimen.feed_item_content_margin_left);
        mContentMarginRightPixel = context.getResources().getDimensionPixelSize(R.dimen.feed_item_content_margin_right);
        mExtensibleTextState = context.getResources().getString(R.string.extensible_text_state);
        mCllapsibleTextState = context.getResources().getString(R.string.cllapsible_text_state);
        // Placeholder used while the avatar loads or when it fails.
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_avatar, context.getTheme());
    }

    /**
     * Loads the URLs into the grid and sets a tap handler that opens the gallery for this same
     * list, so the repost grid opens the forwarded images rather than the main ones.
     */
    private void loadImages(LGNineGrideView mNil, List<Image> mImageList) {
        mNil.setUrls(convertImages2UrlList(mImageList));
        mNil.setOnItemClickListener((position, root) -> {
            Intent intent = new Intent("com.qxr.feed.action.PHOTO");
            GallaryData gallaryData = new GallaryData();
            // The rectangles come from every ImageView child of the tapped view's parent, in child
            // order, so the gallery can animate from each thumbnail's on-screen position.
            ViewParent parent = root.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parent;
                int childCount = parentViewGroup.getChildCount();

                gallaryData.mRectList.clear();
                if (mScreenLocation == null) mScreenLocation = new int[2];
                for (int i = 0; i < childCount; i++) {
                    View child = parentViewGroup.getChildAt(i);
                    if (child instanceof ImageView) {
                        child.getLocationOnScreen(mScreenLocation);
                        // A child at screen position (40, 300) that is 200×200 gives Rect(40, 300,
                        // 240, 500).
                        Rect rect = new Rect(mScreenLocation[0], mScreenLocation[1], mScreenLocation[0] + child.getWidth(), mScreenLocation[1] + child.getHeight());
                        gallaryData.mRectList.add(rect);
                    }
                }
            }
            gallaryData.imageList = mImageList;
            gallaryData.position = position;
            intent.putExtra("key_gallery_data", gallaryData);
            // Sends the model from the latest bind through the data field, not the model this
            // listener was created for.
            intent.putExtra("key_gallery_home_model", data);
            Context context = getContext();
            // Only an Activity can override its transition; other contexts skip this step and go
            // straight to startActivity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_weibo;
    }

    @Override
    protected void reportShow() {
        super.reportShow();
        // Uses the base class's mData, cast to HomeWeiboModel, after the base show report runs.
        CpTokenManager.initWeiboToken((HomeWeiboModel) mData);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // On a null model the method returns before the base bind, so the holder keeps whatever it
        // last showed.
        data = (HomeWeiboModel) getData();
        if (data == null) {
            return;
        }
        super.onBindViewHolder(holder);
        // The footer is hidden only for "top" or "neither"; any other position, including null,
        // shows it.
        if (TextUtils.equals("top", data.getCardInfoPosition()) || TextUtils.equals("neither", data.getCardInfoPosition())) {
            holder.foot.setVisibility(View.GONE);
        } else {
            holder.foot.setVisibility(View.VISIBLE);
        }
        // head
        ImageLoader.loadCircleImageWithStroke(getContext(), data.getUserImageUrl(), mDefaultDrawable, holder.ivHead);
        // The avatar tap raises the logo action with the current model, not the one captured at
        // bind.
        holder.ivHead.setOnClickListener((View v) -> {
            raiseAction(R.id.view_object_logo_clicked, getData());
        });

        // Visibility is set in every branch because the holder may be recycled from a card that
        // showed a badge. "orange", "gold" and "blue" map to the orange, red and blue icons; an
        // empty or unknown level hides it.
        if (TextUtils.isEmpty(data.getWeiboLevel())) {
            holder.ivHeadLevel.setVisibility(View.GONE);
        } else {
            if ("orange".equals(data.getWeiboLevel())) {
                holder.ivHeadLevel.setVisibility(View.VISIBLE);
                holder.ivHeadLevel.setBackgroundResource(R.drawable.ic_weibo_v_orange);
            } else if ("gold".equals(data.getWeiboLevel())) {
                holder.ivHeadLevel.setVisibility(View.VISIBLE);
                holder.ivHeadLevel.setBackgroundResource(R.drawable.ic_weibo_v_red);
            } else if ("blue".equals(data.getWeiboLevel())) {
                holder.ivHeadLevel.setVisibility(View.VISIBLE);
                holder.ivHeadLevel.setBackgroundResource(R.drawable.ic_weibo_v_blue);
            } else {
                holder.ivHeadLevel.setVisibility(View.GONE);
            }
        }
        holder.tvHead.setText(data.getUserName());
        holder.tvHeadSub.setText(data.getCardSubTitle());

        // title
        loadTitle(holder, data);

        List<Image> mImageList = data.getImages();
        // A null or empty image list hides the grid container.
        if (mImageList != null && mImageList.size() > 0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            loadImages(holder.nil, data.getImages());
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        //转发
        if (data.getForwardWeibo() == null || (TextUtils.isEmpty(data.getForwardWeibo().getText())
                && (data.getForwardWeibo().getImageList() == null || data.getForwardWeibo().getImageList().size() <= 0))) {
            // The repost block is hidden when there is no forwarded post, or when it has empty
            // text and no images. A forwarded post with only images still shows the block, with
            // empty text.
            holder.vRepost.setVisibility(View.GONE);
        } else {
            holder.vRepost.setVisibility(View.VISIBLE);
            // The text is laid out before the grid is filled; the image check that follows only
            // toggles the grid container.
            loadRepost(holder, data);
            //转发图片
            if (data.getForwardWeibo().getImageList() != null && data.getForwardWeibo().getImageList().size() > 0) {
                holder.repostImageLayout.setVisibility(View.VISIBLE);
                loadImages(holder.repostNil, data.getForwardWeibo().getImageList());
            } else {
                holder.repostImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same measure-once logic as loadTitle, but the width taken from the text also includes the
     * repost container's left and right padding, because that text sits further in than the main
     * text.
     */
    private void loadRepost(ViewHolder holder, HomeWeiboModel data) {
        holder.tvRepostContentTitle.setTextColor(isRead() ? mReadColor : mUnReadColor);
        if (mRepostTextLastLineEnd == -1) {
            if (data.getForwardWeibo().getImageList() != null && data.getForwardWeibo().getImageList().size() > 0) {
                holder.tvRepostContentTitle.setFullString(weiboRepostContent,
                        mContentMarginLeftPixel + mContentMarginRightPixel + holder.vRepost.getPaddingLeft() + holder.vRepost.getPaddingRight(), mCollapsedLinesHaveImage);
            } else {
                holder.tvRepostContentTitle.setFullString(weiboRepostContent,
                        mContentMarginLeftPixel + mContentMarginRightPixel + holder.vRepost.getPaddingLeft() + holder.vRepost.getPaddingRight(), mCollapsedLinesNoImage);
            }
            // Cached so later binds skip the measurement; a positive value means the text was cut,
            // so the toggle is shown.
            mRepostTextLastLineEnd = holder.tvRepostContentTitle.getTextLastLineEnd();
            if (mRepostTextLastLineEnd > 0) {
                holder.tvRepostChangeTextState.setVisibility(View.VISIBLE);
            } else {
                holder.tvRepostChangeTextState.setVisibility(View.GONE);
            }
        } else if (mRepostTextLastLineEnd == 0) {
            holder.tvRepostContentTitle.setText(weiboRepostContent);
            holder.tvRepostChangeTextState.setVisibility(View.GONE);
        } else {
            if (mRepostTextState == STATE_COLLAPSED) {
                holder.tvRepostContentTitle.setFullStringCollapsed(weiboRepostContent, mRepostTextLastLineEnd);
                holder.tvRepostChangeTextState.setVisibility(View.VISIBLE);
            } else {
                holder.tvRepostContentTitle.setFullStringExpanded(weiboRepostContent);
                holder.tvRepostChangeTextState.setVisibility(View.VISIBLE);
            }
        }
        // The label shows the expand string while collapsed and the collapse string while
        // expanded.
        holder.tvRepostChangeTextState.setText(mRepostTextState == STATE_COLLAPSED ? mExtensibleTextState : mCllapsibleTextState);
        holder.tvRepostChangeTextState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands or collapses in place without a rebind. The collapsed form reuses the
                // cached cut point, and the new state lives in this object, so it survives
                // recycling. The listener is reset on each bind, so it always uses the current
                // holder.
                mRepostTextState = !mRepostTextState;
                if (mRepostTextState == STATE_COLLAPSED) {
                    holder.tvRepostContentTitle.setFullStringCollapsed(weiboRepostContent, mRepostTextLastLineEnd);
                    holder.tvRepostChangeTextState.setText(mExtensibleTextState);
                } else {
                    holder.tvRepostContentTitle.setFullStringExpanded(weiboRepostContent);
                    holder.tvRepostChangeTextState.setText(mCllapsibleTextState);
                }
            }
        });
    }

    /**
     * Fills the main text: it measures once against the content margins and the collapsed line
     * limit, then on later binds reuses the cached cut point and the current mTextState.
     */
    private void loadTitle(ViewHolder holder, HomeWeiboModel data) {
        // Forced visible each bind in case a recycled holder had it hidden.
        holder.tvContentTitle.setVisibility(View.VISIBLE);
        holder.tvContentTitle.setTextColor(isRead() ? mReadColor : mUnReadColor);
        if (mTextLastLineEnd == -1) {
            if (data.getImages() != null && data.getImages().size() > 0) {
                holder.tvContentTitle.setFullString(weiboContentCharSequence,
                        mContentMarginLeftPixel + mContentMarginRightPixel, mCollapsedLinesHaveImage);
            } else {
                holder.tvContentTitle.setFullString(weiboContentCharSequence,
                        mContentMarginLeftPixel + mContentMarginRightPixel, mCollapsedLinesNoImage);
            }
            // The result is cached for later binds; a positive value means the text exceeded the
            // line limit, so the toggle is shown.
            mTextLastLineEnd = holder.tvContentTitle.getTextLastLineEnd();
            if (mTextLastLineEnd > 0) {
                holder.tvChangeTextState.setVisibility(View.VISIBLE);
            } else {
                holder.tvChangeTextState.setVisibility(View.GONE);
            }
        } else if (mTextLastLineEnd == 0) {
            holder.tvContentTitle.setText(weiboContentCharSequence);
            holder.tvChangeTextState.setVisibility(View.GONE);
        } else {
            if (mTextState == STATE_COLLAPSED) {
                holder.tvContentTitle.setFullStringCollapsed(weiboContentCharSequence, mTextLastLineEnd);
                holder.tvChangeTextState.setVisibility(View.VISIBLE);
            } else {
                holder.tvContentTitle.setFullStringExpanded(weiboContentCharSequence);
                holder.tvChangeTextState.setVisibility(View.VISIBLE);
            }
        }
        // mTextState starts collapsed, so on first display the label reads as the expand string.
        holder.tvChangeTextState.setText(mTextState == STATE_COLLAPSED ? mExtensibleTextState : mCllapsibleTextState);
        // Unlike the repost toggle, this one does not flip mTextState; it raises the item-clicked
        // action with the bound model.
        holder.tvChangeTextState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                raiseAction(R.id.view_object_item_clicked, data);
            }
        });
    }
}
