/*
 * Shows a short video in the feed as a cover card with a title and a video footer; the card never
 * plays inline. The constructor works out a target image size from the screen width and rewrites
 * the model's image URLs to it before any bind. Binding stores the holder, gives the cover layout
 * the model, puts an optional coloured tag before the title, hides both dividers and opens the
 * news page on tap. The stored holder lets remove() stop the cover layout of the card that was
 * bound last.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.ShortVideoInFeedModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.footer.VideoFooterLayout;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.RadiusBackgroundSpan;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.CoverVideoLayout;
import com.qxr.feed.R;

public class ShortVideoInFeedViewObject extends BaseRecommendViewObject<ShortVideoInFeedViewObject.ViewHolder> {
    private static final String TAG = "ShortVideoInFeedViewObject";
    private ShortVideoInFeedModel mData;
    private ViewHolder mHolder;
    private final int defaultWidth;
    private final int defaultHeight;

    private boolean isHasSensorReported = false;

    public ShortVideoInFeedViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);

        mData = (ShortVideoInFeedModel) data;
        Resources resource = context.getResources();
        // Card width is the screen width less the dp_18 margin on each side; for example, a 1080
        // px screen with dp_18 at 54 px gives 972 px.
        defaultWidth = DisplayUtil.getScreenWidth() - 2 * resource.getDimensionPixelSize(R.dimen.dp_18);
        defaultHeight = resource.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);

        // Runs once per object, so the image URLs are already sized when onBindViewHolder hands
        // the model to the cover layout.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    /**
     * Returns title unchanged unless the tag's text, text colour and background colour are all
     * non-empty. Color.parseColor throws IllegalArgumentException if either colour string is
     * malformed.
     */
    public CharSequence checkRecommend(CharSequence title, HomeBaseModel.OperationTag operationTag) {
        if (operationTag == null || TextUtils.isEmpty(operationTag.getText()) || TextUtils.isEmpty(operationTag.getTextColor())
                || TextUtils.isEmpty(operationTag.getBackgroundColor())) {
            return title;
        } else {
            // The tag text goes in front of the title, and the span covers only its characters;
            // for example, tag "Hot" and title "News" give "HotNews", with the rounded background
            // on indices 0 to 3.
            String tag = operationTag.getText() + title;
            SpannableStringBuilder builder = new SpannableStringBuilder(tag);
            builder.setSpan(
                new RadiusBackgroundSpan(Color.parseColor(operationTag.getTextColor()), Color.parseColor(operationTag.getBackgroundColor())
                    , getContext().getResources().getDimensionPixelSize(R.dimen.dp_2)),
                    0, operationTag.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return FooterModel.FooterType.VIDEO_FOOTER;
    }

    @Override
    public void remove() {
        // mHolder is only set in onBindViewHolder, so a card removed before its first bind skips
        // stopping the video.
        if (mHolder != null) {
            if (mHolder.videoLayout != null) {
                mHolder.videoLayout.stop();
            }
        }
        super.remove();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_mini;
    }

    public void updateFavorite(String newsId, boolean newFavorite) {
        // TextUtils.equals also matches when both ids are null; any other id leaves the model
        // unchanged.
        if (TextUtils.equals(newsId, mData.getId())) {
            mData.setFav(newFavorite);
        }
    }

    @Override
    public void updateNewsStatus(ViewHolder holder) {
        // Each call builds a new FooterBean from the current model, so a changed favourite or
        // follow state shows on the next status update.
        holder.foot.setData(this, new FooterBean(mData, mData.getFollowableRole()), getFooterType(), getStringExtraValue("nh_path"));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        // Kept so that remove() can reach the video layout after the bind returns.
        mHolder = holder;
        // Turned off so the layout shows only a cover; the tap is handled by the item view
        // listener below.
        mHolder.videoLayout.playable(false);
        mData.setShowTitleInSmallView(false);
        mHolder.videoLayout.setVideoData(mData);
        mHolder.videoLayout.setTopTitle(checkRecommend(mData.getTitle(), mData.getOperationTag()));
        mHolder.line.setVisibility(View.GONE);
        mHolder.grayDivider.setVisibility(View.GONE);

        // Both bundle values come from the object's string extras at tap time, not at bind time.
        mHolder.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("path", getStringExtraValue("nh_path"));
            bundle.putString("from_page", getStringExtraValue("nh_oneTrackPath"));
            if (mData != null) {
                AppUtil.openNews(getContext(), mData, bundle);
            }

        });
        mHolder.footerLayout.setTagVisible();


    }

    /**
     * Only the cover layout and footer are looked up here; the line and grayDivider views hidden
     * in onBindViewHolder come from the base holder.
     */
    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private CoverVideoLayout videoLayout;
        private VideoFooterLayout footerLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            videoLayout = (CoverVideoLayout) itemView.findViewById(R.id.video_layout);
            footerLayout = (VideoFooterLayout) itemView.findViewById(R.id.item_footer);
        }
    }
}
