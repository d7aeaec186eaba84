/*
 * Ordinary card in a short video list. It binds the thumbnail, title, author name and like count
 * from its model, and it opens the player when the item, title or author is tapped. The model's
 * view type chooses between the large and the normal layout. Binding keeps the holder in
 * mViewHolder, and onScroll uses it to drive a pull hint. Past a threshold the hint vibrates once,
 * plays a scale animation and switches its text, and it resets when the pull shrinks back.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

import android.content.Context;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class ShortVideoItemViewObject extends ShortVideoItemBaseViewObject<ShortVideoItemViewObject.ViewHolder> {

    /**
     * Pull distances are in the units the onScroll caller passes. A pull of 700 or more leaves the
     * hint unchanged, and a pull past 300 switches it to the up text.
     */
    public static final int MAX_SCROLL_DISTANCE = 700;
    public static final int SCROLL_DISTANCE = 300;
    public static final float SCROLL_SCALE = 3;
    /**
     * Holder from the latest bind. It is null before the first bind, and then the hint methods do
     * nothing.
     */
    private ViewHolder mViewHolder;


    public static class ViewHolder extends ShortVideoItemBaseViewObject.ViewHolder {
        TextView source;
        TextView likeCount;
        TextView description;
        LinearLayout llMore;
        TextView tvMore;

        public ViewHolder(View itemView) {
            super(itemView);
            source = itemView.findViewById(R.id.tv_source);
            likeCount = itemView.findViewById(R.id.tv_like_count);
            description = itemView.findViewById(R.id.tv_big_text);
            llMore = itemView.findViewById(R.id.ll_item_more);
            tvMore = itemView.findViewById(R.id.tv_item_more);
        }
    }


    final String CLICK_AREA_CONTENT = "视频内容";
    final String CLICK_AREA_TITLE = "内容标题";
    final String CLICK_AREA_AVATAR = "作者头像";
    final String CLICK_AREA_AUTHOR_NAME = "作者昵称";

    ShortVideoItemModel mModel;
    private Animation mAnimation;


    /**
     * Set once feedback has fired for the current pull. Vibration and animation then happen only
     * once, until the pull drops back to 300 or less.
     */
    private boolean isFeedback = false;


    public ShortVideoItemViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        if (data instanceof ShortVideoItemModel) {
            mModel = (ShortVideoItemModel) data;
        }

    }

    private void setTextUp() {
        if (mViewHolder != null) {
            mViewHolder.tvMore.setText(getContext().getString(R.string.up_hint_text));
        }
    }

    void addText(TextView textView) {
        if (textView != null) {
            textView.setText(mModel.getShortVideoItemTitle());
        }
    }


    @Override
    public int getLayoutId() {
        // Only the view type "mini_video_feed_large" selects the large layout. A null model or any
        // other type gets the regular one.
        if (mModel != null && TextUtils.equals(mModel.getViewType(), "mini_video_feed_large")) {
            return R.layout.item_shortvideo_item_large;
        }
        return R.layout.item_shortvideo_item;
    }

    @Override
    void loadThumb(ImageView imageView) {
        if (imageView != null && !TextUtils.isEmpty(mModel.getShortVideoItemThumb())) {
            ImageLoader.loadImage(getContext(), mModel.getShortVideoItemThumb(), imageView);
        }
    }

    // Only pulls within (-MAX_SCROLL_DISTANCE, 0) update the "more" hint.
    public void onScroll(float distance) {
        // For example, -450 passes this guard. Positive values, -800 and a missing holder all
        // return early.
        if (!(distance < 0) || Math.abs(distance) >= ShortVideoItemViewObject.MAX_SCROLL_DISTANCE || mViewHolder == null) {
            return;
        }

        // Example: -450 has a magnitude of 450, which is over 300, so the first call vibrates,
        // animates and shows the up text. A later -200 clears isFeedback and restores the scroll
        // text, so the next deep pull vibrates again.
        if (Math.abs(distance) > ShortVideoItemViewObject.SCROLL_DISTANCE) {
            if (!isFeedback) {
                mViewHolder.tvMore.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                isFeedback = true;
                // The animation is loaded once and reused on later pulls.
                if (mAnimation == null) {
                    mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_more_scale);
                }
                mViewHolder.tvMore.startAnimation(mAnimation);
            }

            // The up text is set on every call in this range, not only when feedback first fires.
            setTextUp();
        } else {
            isFeedback = false;
            setTextScroll();
        }
    }

    public void setTextScroll() {
        if (mViewHolder != null) {
            mViewHolder.tvMore.setText(getContext().getString(R.string.scroll_hint_text));
        }
    }

    public String getModule() {
        return "feed_minivideo_recommend";
    }

    @Override
    public void updateNewsStatus(ShortVideoItemViewObject.ViewHolder holder) {
        // Refreshes only the like label. A positive like count shows the formatted number followed
        // by the plural suffix; zero or a negative count hides the label.
        int commentCount = mData.getLikeCnt();
        if (commentCount > 0) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(NumUtils.format(getContext(), commentCount)
                    + getContext().getResources().getQuantityString(R.plurals.footer_like_count, commentCount));
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ShortVideoItemViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Kept for onScroll and the text setters, which act on the most recently bound holder.
        mViewHolder = holder;
        loadThumb(holder.thumb);
        addText(holder.description);

        HomeBaseModel data = mData;
        if (data instanceof HotsoonModel) {
            // Only HotsoonModel data can show the more area. For other data it is hidden.
            holder.llMore.setVisibility(((HotsoonModel) data).isShowMoreView ? View.VISIBLE : View.GONE);
        } else {
            holder.llMore.setVisibility(View.GONE);
        }
        // The listener does nothing, but it makes the area clickable. Taps on it are therefore
        // consumed and do not reach the item view's listener.
        holder.llMore.setOnClickListener(v -> {
        });
        holder.description.setOnClickListener(v -> openShortVideoActivity());
        // The source name comes from the followable role. A missing role or an empty name hides
        // the source label, and no listener is set on it here.
        String sourceName = mData.getFollowableRole() != null ? mData.getFollowableRole().getName() : null;
        if (!TextUtils.isEmpty(sourceName)) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(sourceName);
            holder.source.setOnClickListener(v -> openShortVideoActivity());
        } else {
            holder.source.setVisibility(View.GONE);
        }
        // Same like-label rule as updateNewsStatus, applied on every bind.
        int likeCountInt = mData.getLikeCnt();
        if (likeCountInt > 0) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(NumUtils.format(getContext(), likeCountInt) + getContext().getResources().getQuantityString(R.plurals.footer_like_count, likeCountInt));
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> openShortVideoActivity());
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return null;
    }
}
