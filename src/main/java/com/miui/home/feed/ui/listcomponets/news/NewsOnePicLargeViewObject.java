/*
 * Binds a news item with one large image. The constructor works out a target image size from the
 * screen width and a fixed height, and rewrites the model's image URLs for that size. Binding sets
 * footer visibility from the card-info position, and passes the first image's height-to-width
 * ratio to the image view before loading it.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.recommend.HomeOnePicLargeModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.OneLargePicImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

/**
 * 新闻模板 - 一张大图
 */
public class NewsOnePicLargeViewObject extends BaseRecommendViewObject<NewsOnePicLargeViewObject.ViewHolder> {
    private HomeOnePicLargeModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public NewsOnePicLargeViewObject(Context context, Object data, ActionDelegateFactory actionFactory, ViewObjectFactory factory) {
        super(context, data, actionFactory, factory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        //图片最大的宽度
        defaultWidth = DisplayUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_18) * 2;
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);
        // The model is cast once here. Its image list is rewritten in place before any bind, so
        // bind loads the sized URLs.
        mData = (HomeOnePicLargeModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        // A setting value of 1 picks the newer layout. Any other value keeps the original layout.
        return Settings.getFeedsListStyleOptimize() == 1 ? R.layout.item_view_head_one_pic_large_new : R.layout.item_view_head_one_pic_large;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if(mData == null)
            return;

        // Any other position value, including null, leaves footer visibility as a recycled holder
        // last had it.
        if(TextUtils.equals("top", mData.getCardInfoPosition())){//上
            holder.foot.setVisibility(View.GONE);

        }else if(TextUtils.equals("bottom", mData.getCardInfoPosition())){//下
            holder.foot.setVisibility(View.VISIBLE);

        }else if(TextUtils.equals("top_bottom", mData.getCardInfoPosition())){//上下
            holder.foot.setVisibility(View.VISIBLE);

        }else if(TextUtils.equals("neither", mData.getCardInfoPosition())){//都不展示
            holder.foot.setVisibility(View.GONE);
        }

        if (mData.getImages() != null && mData.getImages().size() > 0) {
            Image image = mData.getImages().get(0);
            // A missing or zero dimension skips the ratio. For example, a 540 by 960 image gives
            // 0.5625.
            if (image.height > 0 && image.width > 0) {
                float ratio = (float) image.height / (float) image.width;
                if (ratio > 0) {
                    holder.ivPic.setRadius(ratio);
                }
            }
            // An empty URL shows the gray placeholder directly. When the model has no images at
            // all, the image view is left untouched.
            if (!TextUtils.isEmpty(image.url)) {
                ImageLoader.loadImage(getContext(), image.url, mDefaultDrawable, holder.ivPic);
            } else {
                holder.ivPic.setImageDrawable(mDefaultDrawable);
            }
        }
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private OneLargePicImageView ivPic;

        public ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_one_pic_large_pic);
        }
    }
}
