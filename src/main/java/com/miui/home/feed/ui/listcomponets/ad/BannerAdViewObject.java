/*
 * Binds a static image banner ad. It picks a compact layout for physical screens of 5.5 or
 * smaller, then fills the holder's optional views from the ad model: the large image, a blurred
 * background copy, a circular avatar and the bind time.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.imageloader.BlurTransformation;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class BannerAdViewObject extends BaseAdViewObject<BannerAdViewObject.ViewHolder>{
    public BannerAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory,viewObjectFactory);
    }
    @Override
    public int getLayoutId() {
        // A 5.0 screen gets the small layout and a 6.0 screen gets the regular one; exactly 5.5
        // also gets the small one.
        if(ScreenUtil.getPhysicsScreenSize(getContext()) <= 5.5){
            return R.layout.item_ad_style_video_detail_banner_small;
        }
        return R.layout.item_ad_style_video_detail_banner;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // Only the first image URL is used; with an empty list neither the large image nor the
        // blurred background is loaded.
        if(ListUtil.checkListNotEmpty(mAdModel.imgUrls)){
            String url = mAdModel.imgUrls.get(0);
            int placeHolderResource = R.drawable.shape_image_gray;
            // When the layout has a blur background, the same image is loaded blurred into it and
            // the large image switches to the placeholder without corners.
            if(viewHolder.mIvBlurBg != null){
                placeHolderResource = R.drawable.shape_image_gray_no_corners;
                GlideApp.with(getContext()).load(url).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(25, 5)))).into(viewHolder.mIvBlurBg);
            }
            ImageLoader.loadImage(getContext(), url, placeHolderResource, viewHolder.mIvLargePic);
        }
        if(viewHolder.mIvAvatar != null){
            // A missing icon URL falls back to default_avatar.
            ImageLoader.loadCircleImage(getContext(), mAdModel.iconUrl, R.drawable.default_avatar, viewHolder.mIvAvatar);
        }
        if(viewHolder.mTvAdTime != null){
            // Shows the current time at bind, formatted by DateUtil, not a time taken from the ad.
            viewHolder.mTvAdTime.setText(DateUtil.format(System.currentTimeMillis()));
        }
    }

    /**
     * Each view may be null when the layout lacks it, but mIvLargePic is passed to the loader
     * without a check.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        ImageView mIvLargePic;
        ImageView mIvBlurBg;
        ImageView mIvAvatar;
        TextView mTvAdTime;
        public ViewHolder(View itemView) {
            super(itemView);
            mIvLargePic = itemView.findViewById(R.id.large_pic);
            mIvBlurBg = itemView.findViewById(R.id.iv_blur_bg);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvAdTime = itemView.findViewById(R.id.tv_ad_time);
        }
    }
}
