/*
 * Binds a news item with one small image on the right. The constructor chooses the image size from
 * the same style setting that picks the layout, and rewrites the model's image URLs to that size.
 * Binding loads the first image or a gray placeholder, then sets footer visibility.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.recommend.HomeOnePicRightModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * 新闻模板 - 一张右图
 */
public class NewsOnePicRightViewObject extends BaseRecommendViewObject<NewsOnePicRightViewObject.ViewHolder> {
    private HomeOnePicRightModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultPicWidth;
    private final int defaultPicHeight;

    public NewsOnePicRightViewObject(Context context, Object data, ActionDelegateFactory actionFactory, ViewObjectFactory factory) {
        super(context, data, actionFactory, factory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        // Read once, so width and height always come from the same style variant.
        int feedsListStyleOptimize = Settings.getFeedsListStyleOptimize();
        defaultPicWidth = resources.getDimensionPixelSize(feedsListStyleOptimize == 1 ? R.dimen.feed_item_pic_small_width_new: R.dimen.feed_item_pic_small_width);
        defaultPicHeight = resources.getDimensionPixelSize(feedsListStyleOptimize == 1 ? R.dimen.feed_item_pic_small_height_new: R.dimen.feed_item_pic_small_height);
        mData = (HomeOnePicRightModel) getData();
        // Image URLs in the model are rewritten for the chosen pixel size before the first bind.
        ImageUtil.changeImageUrl(mData.getImages(),defaultPicWidth,defaultPicHeight);
    }


    private void showFooterLayout(ViewHolder viewHolder, HomeOnePicRightModel videoInfo) {
        // The footer is hidden for "top" and "neither". Every other value, including null, shows
        // it, so a recycled holder never keeps an earlier hidden state.
        if (TextUtils.equals("top", videoInfo.getCardInfoPosition()) || TextUtils.equals("neither", videoInfo.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.GONE);
        } else {
            // 其他都展示
            viewHolder.foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return Settings.getFeedsListStyleOptimize() == 1 ? R.layout.item_view_head_one_pic_right_new : R.layout.item_view_head_one_pic_right;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if(mData == null)
            return;
        List<Image> images = mData.getImages();

         // Falls back to the placeholder when the list is null or empty, or when the first URL is
         // empty. This clears any image left from a recycled holder.
         if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).url)) {
            ImageLoader.loadImage(getContext(), images.get(0).url, mDefaultDrawable, holder.ivPic);
        } else {
            holder.ivPic.setImageDrawable(mDefaultDrawable);
        }
        showFooterLayout(holder, mData);
    }
    /**
     * Adds the right-hand image view to the base recommend holder's fields.
     */
    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private ImageView ivPic;

        public ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_one_pic_right_pic);
        }
    }
}
