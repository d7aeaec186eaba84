/*
 * Binds a three-image ad card by loading up to three image URLs into their own slots over a
 * placeholder drawable. The first image is rounded on its left corners, the middle one is loaded
 * without rounding, and the last is rounded on its right corners. A slot with no URL is made
 * INVISIBLE rather than GONE, so it still takes its space in the layout. Time and button state are
 * refreshed after the images are set.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class ThreePicAdViewObject extends BaseAdViewObject<ThreePicAdViewObject.ViewHolder> {

    public static class ViewHolder extends BaseAdViewObject.ViewHolder {

        /**
         * A single shared ratio is applied to all three image views so they size alike.
         */
        public static final float IMAGE_RATIO = 0.67f;

        public ResizeImageView image1;
        public ResizeImageView image2;
        public ResizeImageView image3;

        public ViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image_1);
            image1.setRatioXY(IMAGE_RATIO);
            image2 = itemView.findViewById(R.id.image_2);
            image2.setRatioXY(IMAGE_RATIO);
            image3 = itemView.findViewById(R.id.image_3);
            image3.setRatioXY(IMAGE_RATIO);
        }
    }

    public ThreePicAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory,
                                ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ThreePicAdViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // With no model or no URL list, only the base bind has run: image visibility from an
        // earlier bind is left as it was, and updateTimeAndButtonStatus is skipped.
        if (mAdModel == null || mAdModel.imgUrls == null) {
            return;
        }

        Resources res = holder.itemView.getResources();
        // Placeholder drawables are resolved against the context's theme, so any theme attributes
        // they use are resolved.
        Resources.Theme theme = getContext().getTheme();

        // Example: a list of two URLs shows image1 and image2 and hides image3, and any URLs
        // beyond the third are ignored.
        if (mAdModel.imgUrls.size() > 0) {
            holder.image1.setVisibility(View.VISIBLE);
            String url1 = mAdModel.imgUrls.get(0);
            ImageLoader.loadRoundImageWithStroke(getContext(), url1, res.getDrawable(R.drawable.image_color_drawable, theme), holder.image1, GlideRoundCornersTransformation.CornerType.LEFT);
        } else {
            holder.image1.setVisibility(View.INVISIBLE);
        }
        if (mAdModel.imgUrls.size() > 1) {
            holder.image2.setVisibility(View.VISIBLE);
            String url2 = mAdModel.imgUrls.get(1);
            ImageLoader.loadImageWithStroke(getContext(), url2, res.getDrawable(R.drawable.image_color_drawable, theme), holder.image2);
        } else {
            holder.image2.setVisibility(View.INVISIBLE);
        }
        if (mAdModel.imgUrls.size() > 2) {
            holder.image3.setVisibility(View.VISIBLE);
            String url3 = mAdModel.imgUrls.get(2);
            ImageLoader.loadRoundImageWithStroke(getContext(), url3, res.getDrawable(R.drawable.image_color_drawable, theme), holder.image3, GlideRoundCornersTransformation.CornerType.RIGHT);
        } else {
            holder.image3.setVisibility(View.INVISIBLE);
        }
        // This runs last, and only when the URL list exists.
        updateTimeAndButtonStatus(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_3_pic;
    }
}
