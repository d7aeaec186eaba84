/*
 * Binds a banner ad whose picture comes from the mediation SDK's image list in mAdData, while the
 * avatar icon still comes from mAdModel. Layout choice by physical screen size and the
 * blurred-background handling follow the same steps as the plain banner.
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
import com.xiaomi.ad.mediation.MMAdImage;

public class BannerMediationAdViewObject extends BaseMediationAdViewObject<BannerMediationAdViewObject.ViewHolder>{
    public BannerMediationAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory,viewObjectFactory);
    }
    @Override
    public int getLayoutId() {
        // A screen of 5.5 or smaller gets the compact mediation layout; 5.0 gives small and 6.0
        // gives regular.
        if(ScreenUtil.getPhysicsScreenSize(getContext()) <= 5.5){
            return R.layout.item_ad_style_video_detail_banner_mediation_small;
        }
        return R.layout.item_ad_style_video_detail_banner_mediation;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // All filling happens inside this check. With an empty image list the avatar and time are
        // also left unset, unlike the plain banner.
        if(ListUtil.checkListNotEmpty(mAdData.getImageList())){
            // Only the first MMAdImage is shown; its URL feeds both the large image and the
            // blurred background.
            MMAdImage adImage = mAdData.getImageList().get(0);
            String url = adImage.getUrl();
            int placeHolderResource = R.drawable.shape_image_gray;
            if(viewHolder.mIvBlurBg != null){
                // A blur background in the layout switches the large image to the placeholder
                // without corners.
                placeHolderResource = R.drawable.shape_image_gray_no_corners;
                GlideApp.with(getContext()).load(url).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(25, 5)))).into(viewHolder.mIvBlurBg);
            }
            ImageLoader.loadImage(getContext(), url, placeHolderResource, viewHolder.mIvLargePic);
            if(viewHolder.mIvAvatar != null){
                // The avatar URL is read from mAdModel, not from the mediation data, and falls
                // back to default_avatar.
                ImageLoader.loadCircleImage(getContext(), mAdModel.iconUrl, R.drawable.default_avatar, viewHolder.mIvAvatar);
            }
            if(viewHolder.mTvAdTime != null){
                // Shows the current time when the row binds.
                viewHolder.mTvAdTime.setText(DateUtil.format(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Views absent from the chosen layout stay null; only mIvLargePic is used without a null
     * check.
     */
    public static class ViewHolder extends BaseMediationAdViewObject.ViewHolder {
        ImageView mIvLargePic;
        ImageView mIvAvatar;
        TextView mTvAdTime;
        ImageView mIvBlurBg;
        public ViewHolder(View itemView) {
            super(itemView);
            mIvLargePic = itemView.findViewById(R.id.large_pic);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvAdTime = itemView.findViewById(R.id.tv_ad_time);
            mIvBlurBg = itemView.findViewById(R.id.iv_blur_bg);
        }
    }
}
