/*
 * Shows a feed card with a video title, a thumbnail, the duration and a footer. The value 1 from
 * Settings.getFeedsListStyleOptimize selects the "new" thumbnail sizes in the constructor and the
 * "new" layout in getLayoutId. The constructor rewrites the image URLs for the chosen size once.
 * Each bind fills the views and registers the object for life-cycle notifications, which
 * onLifeCycleNotify ignores.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class RecommendFeedVideoRightObject extends AbsNewsViewObject<RecommendFeedVideoRightObject.ViewHolder> implements ViewObject.LifeCycleNotify {
    HomeVideoModel mData;
    private final int defaultWidth;
    private final int defaultHeight;
    private final Drawable mDefaultDrawable;
    public RecommendFeedVideoRightObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        // The gray shape serves as the loading placeholder and also as the image when there are no
        // images.
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());

        // The setting is read once here, while getLayoutId reads it again on each call.
        int optimizeStyle = Settings.getFeedsListStyleOptimize();
        defaultWidth = resources.getDimensionPixelSize(optimizeStyle == 1 ?
                R.dimen.feed_item_pic_small_width_new : R.dimen.feed_item_pic_small_width);
        defaultHeight = resources.getDimensionPixelSize(optimizeStyle == 1 ?
                R.dimen.feed_item_pic_small_height_new : R.dimen.feed_item_pic_small_height);
        mData = (HomeVideoModel) data;
        // The image URLs are rewritten once, so that they match the thumbnail size chosen above.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        return  Settings.getFeedsListStyleOptimize() == 1 ?
                R.layout.item_recommend_feed_video_right_new : R.layout.item_recommend_feed_video_right;
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return FooterModel.FooterType.VIDEO_FOOTER;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null) {
            return;
        }
        ViewUtil.displayTextview(holder.title, mData.getTitle());
        List<Image> images = mData.getImages();
        // Only the first image is shown.
        if (images != null && !images.isEmpty() && images.size() > 0) {
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mDefaultDrawable, holder.imageView);
        } else {
            holder.imageView.setImageDrawable(mDefaultDrawable);
        }
        // The duration in milliseconds is cast to int before formatting.
        holder.videoDuration.setText(NumUtils.stringForTime((int) mData.getDurationMillisecond()));
        showFooterLayout(holder, mData);
        // The object registers itself on every bind.
        registerLifeCycleNotify(this);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType lifeCycleNotifyType) {

    }

    private void showFooterLayout(ViewHolder viewHolder, HomeVideoModel homeVideoModel) {
        // The footer is hidden when the card info position is "top" or "neither". Any other value,
        // including null, shows it.
        if (TextUtils.equals("top", homeVideoModel.getCardInfoPosition())
                || TextUtils.equals("neither", homeVideoModel.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.GONE);
        } else {
            viewHolder.foot.setVisibility( View.VISIBLE);
        }
    }

    /**
     * The fields are looked up by id from whichever layout getLayoutId chose. An id missing from
     * that layout leaves its field null.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        public TextView title;
        public ImageView imageView;
        public TextView videoDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_feed_title);
            imageView = (ImageView) itemView.findViewById(R.id.iv_one_pic_right_pic);
            videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }
    }
}
