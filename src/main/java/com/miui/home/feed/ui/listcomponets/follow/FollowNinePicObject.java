/*
 * Renders a followed post card with a user header, a collapsible body text, an optional image grid
 * and an optional reposted post that has its own text and grid. Both texts are formatted once in
 * the constructor. Each bind then applies them through loadTitle or loadRepost, which measure the
 * collapsed cut-off on the first bind and cache it for later binds. The collapsed or expanded
 * choice is kept on this object rather than on the holder, so it survives view recycling. Tapping
 * an image starts the photo activity with the image list, the tapped position and the screen
 * rectangles of the grid's image views.
 */
package com.miui.home.feed.ui.listcomponets.follow;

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

import com.miui.home.feed.model.bean.follow.FollowNinePicModel;
import com.miui.home.feed.ui.listcomponets.CollapsibleTextView;
import com.miui.home.feed.ui.listcomponets.footer.BaseFooterLayout;
import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.WeiBoTextUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.LGNineGrideView;
import com.miui.newhome.view.RCRelativeLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class FollowNinePicObject extends BaseFollowViewObject<FollowNinePicObject.ViewHolder> implements ViewObject.LifeCycleNotify {
    /**
     * Named values for the two text states: true means collapsed, so mTextState and
     * mRepostTextState read true while the text is cut short.
     */
    private final boolean STATE_COLLAPSED = true;
    private final boolean STATE_EXPANDED = false;

    private boolean mTextState = STATE_COLLAPSED;
    /**
     * -1 means not yet measured; 0 after measuring means the text fits, so no toggle is shown; a
     * positive value is handed back to setFullStringCollapsed on later binds.
     */
    private int mTextLastLineEnd = -1;
    private boolean mRepostTextState = STATE_COLLAPSED;
    /**
     * Same meaning as mTextLastLineEnd, for the reposted text.
     */
    private int mRepostTextLastLineEnd = -1;

    private FollowNinePicModel data;
    private final int mReadColor;      // 已读颜色
    private final int mUnReadColor;    // 未读颜色
    private final String extensible_text_state;
    private final String cllapsible_text_state;


    private CharSequence weiboContentCharSequence; // 微博正文内容
    private CharSequence weiboRepostContent; // 微博转发内容

    /**
     * Collapsed line limits: 6 lines when the body has no images below it, 3 when an image grid
     * follows.
     */
    private int mCollapsedLinesNoImage = 6;
    private int mCollapsedLinesHaveImage = 3;
    private final int mContentMarginLeftPixel;       //正文内容左边距
    private final int mContentMarginRightPixel;       //正文内容右边距

    private final Drawable mDefaultDrawable;    //默认头像


    /**
     * A two-element buffer for getLocationOnScreen, created on the first image tap and then
     * reused.
     */
    private int[] mScreenLocation; // the location of imageview, save for reuse

    public FollowNinePicObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        FollowNinePicModel model = (FollowNinePicModel) data;
        String contentText = model.getText();
        // 文本以 [ 开头且以 ] 结尾时，在末尾追加一个空格
        if (contentText != null && contentText.startsWith("[") && contentText.endsWith("]")) {
            contentText += " ";
        }
        // Formatted with the 14sp dimension as its size; the result is kept and reused by every
        // bind.
        weiboContentCharSequence = WeiBoTextUtil.formatString(context, contentText, context.getResources().getDimensionPixelSize(R.dimen.sp_14));

        if (model.getForwardWeibo() != null) {
            String repostContentText = model.getForwardWeibo().getText();
            // 文本以 [ 开头且以 ] 结尾时，在末尾追加一个空格
            if (repostContentText != null && repostContentText.startsWith("[") && repostContentText.endsWith("]")) {
                repostContentText += " ";
            }
            weiboRepostContent = WeiBoTextUtil.formatString(context, repostContentText, context.getResources().getDimensionPixelSize(R.dimen.sp_14));
        }

        mReadColor = context.getColor(R.color.feed_item_title_read);
        mUnReadColor = context.getColor(R.color.feed_item_title);
        mContentMarginLeftPixel = context.getResources().getDimensionPixelSize(R.dimen.feed_item_content_margin_left);
        mContentMarginRightPixel = context.getResources().getDimensionPixelSize(R.dimen.feed_item_content_margin_right);
        extensible_text_state = context.getResources().getString(R.string.extensible_text_state);
        cllapsible_text_state = context.getResources().getString(R.string.cllapsible_text_state);
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_avatar, context.getTheme());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_weibo;
    }

    @Override
    public void onBindViewHolder(FollowNinePicObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        data = (FollowNinePicModel) getData();
        if (data == null) {
            return;
        }
        super.onBindViewHolder(holder);
        //用户logo
        ImageLoader.loadCircleImageWithStroke(getContext(), data.getUserImageUrl(), mDefaultDrawable, holder.myIvHead);
        // The logo click passes the model from getData as the action data.
        holder.myIvHead.setOnClickListener(v -> raiseAction(R.id.view_object_logo_clicked, getData()));
        //用户名
        holder.myTvHead.setText(data.getUserName());
        //副标题
        holder.myTvHeadSub.setText(data.getCardSubTitle());
        //标题
        loadTitle(holder, data);

        //图片
        if (data.getImages() != null && data.getImages().size() > 0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            List<Image> images = data.getImages();
            loadImages(holder.nil, images);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        //转发内容
        if (data.getForwardWeibo() != null &&
                (!TextUtils.isEmpty(data.getForwardWeibo().getText()) || data.getForwardWeibo().getImageList() != null && data.getForwardWeibo().getImageList().size() > 0)
        ) {
            holder.vRepost.setVisibility(View.VISIBLE);

            // 标题
            loadRepost(holder, data);

            // 图片
            if (data.getForwardWeibo().getImageList() != null && data.getForwardWeibo().getImageList().size() > 0) {
                holder.repostImageLayout.setVisibility(View.VISIBLE);
                List<Image> imageList = data.getForwardWeibo().getImageList();
                loadImages(holder.repostNil, imageList);
            } else {
                holder.repostImageLayout.setVisibility(View.GONE);
            }
        } else {
            holder.vRepost.setVisibility(View.GONE);
        }


        // Registers this object for life-cycle notifications on every bind.
        registerLifeCycleNotify(this);
    }


    /**
     * 加载标题内容
     */
    private void loadTitle(FollowNinePicObject.ViewHolder vh, FollowNinePicModel model) {
        vh.tvContentTitle.setTextColor(isRead() ? mReadColor : mUnReadColor);
        if (mTextLastLineEnd == -1) {
            // 初始状态(未进行状态判断计算时)，先折叠
            if (model.getImages() != null && model.getImages().size() > 0) {
                vh.tvContentTitle.setFullString(weiboContentCharSequence, mContentMarginLeftPixel + mContentMarginRightPixel, mCollapsedLinesHaveImage);
            } else {
                vh.tvContentTitle.setFullString(weiboContentCharSequence, mContentMarginLeftPixel + mContentMarginRightPixel, mCollapsedLinesNoImage);
            }
            mTextLastLineEnd = vh.tvContentTitle.getTextLastLineEnd();
            if (mTextLastLineEnd > 0) {
                vh.tvChangeTextState.setVisibility(View.VISIBLE);
            } else {
                vh.tvChangeTextState.setVisibility(View.GONE);
            }
        } else {
            if (mTextLastLineEnd == 0) {
                vh.tvContentTitle.setText(weiboContentCharSequence);
                vh.tvChangeTextState.setVisibility(View.GONE);
            } else if (mTextState) {
                vh.tvContentTitle.setFullStringCollapsed(weiboContentCharSequence, mTextLastLineEnd);
                vh.tvChangeTextState.setVisibility(View.VISIBLE);
            } else {
                vh.tvContentTitle.setFullStringExpanded(weiboContentCharSequence);
                vh.tvChangeTextState.setVisibility(View.VISIBLE);
            }
        }
        // The toggle shows the extensible label while collapsed and the collapsible label while
        // expanded.
        vh.tvChangeTextState.setText(mTextState ? extensible_text_state : cllapsible_text_state);
        //处理标题展开折叠状态变化的点击事件
        vh.tvChangeTextState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped on the object, and the cached cut-off is reused rather than
                // measured again.
                mTextState = !mTextState;
                if (mTextState) {
                    vh.tvContentTitle.setFullStringCollapsed(weiboContentCharSequence, mTextLastLineEnd);
                    vh.tvChangeTextState.setText(extensible_text_state);
                } else {
                    vh.tvContentTitle.setFullStringExpanded(weiboContentCharSequence);
                    vh.tvChangeTextState.setText(cllapsible_text_state);
                }
            }
        });
    }

    /**
     * 加载转发标题内容
     */
    private void loadRepost(FollowNinePicObject.ViewHolder vh, FollowNinePicModel model) {
        vh.tvRepostContentTitle.setTextColor(isRead() ? mReadColor : mUnReadColor);
        if (mRepostTextLastLineEnd == -1) {
            // 初始状态(未进行状态判断计算时)，先折叠
            if (model.getForwardWeibo().getImageList() != null && model.getForwardWeibo().getImageList().size() > 0) {
                vh.tvRepostContentTitle.setFullString(weiboRepostContent, mContentMarginLeftPixel + mContentMarginRightPixel + vh.vRepost.getPaddingLeft() + vh.vRepost.getPaddingRight(), mCollapsedLinesHaveImage);
            } else {
                vh.tvRepostContentTitle.setFullString(weiboRepostContent, mContentMarginLeftPixel + mContentMarginRightPixel + vh.vRepost.getPaddingLeft() + vh.vRepost.getPaddingRight(), mCollapsedLinesNoImage);
            }
            mRepostTextLastLineEnd = vh.tvRepostContentTitle.getTextLastLineEnd();
            if (mRepostTextLastLineEnd > 0) {
                vh.tvRepostChangeTextState.setVisibility(View.VISIBLE);
            } else {
                vh.tvRepostChangeTextState.setVisibility(View.GONE);
            }
        } else {
            if (mRepostTextLastLineEnd == 0) {
                vh.tvRepostContentTitle.setText(weiboRepostContent);
                vh.tvRepostChangeTextState.setVisibility(View.GONE);
            } else if (mRepostTextState) {
                vh.tvRepostContentTitle.setFullStringCollapsed(weiboRepostContent, mRepostTextLastLineEnd);
                vh.tvRepostChangeTextState.setVisibility(View.VISIBLE);
            } else {
                vh.tvRepostContentTitle.setFullStringExpanded(weiboRepostContent);
                vh.tvRepostChangeTextState.setVisibility(View.VISIBLE);
            }
        }
        vh.tvRepostChangeTextState.setText(mRepostTextState ? extensible_text_state : cllapsible_text_state);
        //处理标题展开折叠状态变化的点击事件
        vh.tvRepostChangeTextState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRepostTextState = !mRepostTextState;
                if (mRepostTextState) {
                    vh.tvRepostContentTitle.setFullStringCollapsed(weiboRepostContent, mRepostTextLastLineEnd);
                    vh.tvRepostChangeTextState.setText(extensible_text_state);
                } else {
                    vh.tvRepostContentTitle.setFullStringExpanded(weiboRepostContent);
                    vh.tvRepostChangeTextState.setText(cllapsible_text_state);
                }
            }
        });
    }


    /**
     * The click handler builds a new GallaryData on each tap, collects a screen rectangle for each
     * ImageView child of the tapped view's parent in child order, and then adds the full image
     * list and the tapped position.
     */
    private void loadImages(LGNineGrideView imgLayout, List<Image> images) {
        imgLayout.setUrls(convertImages2UrlList(images));
        imgLayout.setOnItemClickListener((position, itemView) -> {
            Intent intent = new Intent("com.qxr.feed.action.PHOTO");
            GallaryData data = new GallaryData();
            ViewParent parent = itemView.getParent();
            // If the parent is not a ViewGroup, no rectangles are collected.
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int count = group.getChildCount();
                data.mRectList.clear();
                if (mScreenLocation == null) {
                    mScreenLocation = new int[2];
                }
                for (int index = 0; index < count; index++) {
                    View childView = group.getChildAt(index);
                    if (childView instanceof ImageView) {
                        childView.getLocationOnScreen(mScreenLocation);
                        // Each Rect copies the buffer's values, so later calls that overwrite it
                        // leave earlier rectangles unchanged; for example, a 200x200 child at
                        // screen (40, 300) yields Rect(40, 300, 240, 500).
                        Rect item = new Rect(mScreenLocation[0],
                                mScreenLocation[1],
                                mScreenLocation[0] + childView.getWidth(),
                                mScreenLocation[1] + childView.getHeight());
                        data.mRectList.add(item);
                    }
                }
            }
            data.imageList = images;
            data.position = position;
            intent.putExtra("key_gallery_data", data);
            // this.data is the card's model field, because inside the lambda the local GallaryData
            // named data hides it.
            intent.putExtra("key_gallery_home_model", this.data);
            // The cast requires the card's context to be an Activity.
            Activity context = (Activity) getContext();
            context.overridePendingTransition(0, 0);
            context.startActivity(intent);
        });
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType type) {
    }

    /**
     * Looks up every header, body, grid and repost view once; foot is the footer field inherited
     * from BaseFollowViewObject.ViewHolder.
     */
    static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        private RelativeLayout myLlHead;    //头部layout

        private ImageView myIvHead;  //头像
        private TextView myTvHead;
        private TextView myTvHeadSub;
        private CollapsibleTextView tvContentTitle;
        private TextView tvChangeTextState;

        private RCRelativeLayout imageLayout;
        private LGNineGrideView nil;

        private LinearLayout vRepost; // 转发
        private CollapsibleTextView tvRepostContentTitle;
        private TextView tvRepostChangeTextState;
        private RCRelativeLayout repostImageLayout;
        private LGNineGrideView repostNil;

        public ViewHolder(View itemView) {
            super(itemView);
            myLlHead = itemView.findViewById(R.id.ll_item_weibo_head);
            myIvHead = itemView.findViewById(R.id.iv_weibo_head);
            myTvHead = itemView.findViewById(R.id.tv_weibo_head);
            myTvHeadSub = itemView.findViewById(R.id.tv_head_sub);
            tvContentTitle = itemView.findViewById(R.id.tv_feed_title);
            tvChangeTextState = itemView.findViewById(R.id.tv_change_state);
            imageLayout = itemView.findViewById(R.id.nine_pics_layout);
            nil = itemView.findViewById(R.id.nine_pics_view);

            vRepost = itemView.findViewById(R.id.weibo_repost);
            tvRepostContentTitle = itemView.findViewById(R.id.tv_repost_content_title);
            tvRepostChangeTextState = itemView.findViewById(R.id.tv_repost_change_state);
            repostImageLayout = itemView.findViewById(R.id.repost_nine_pics_layout);
            repostNil = itemView.findViewById(R.id.repost_nine_pics_view);

            foot = (BaseFooterLayout) itemView.findViewById(R.id.item_footer);
        }
    }

}
