/*
 * Binds a large-picture ad that shows a marketing label. On top of the base binding, it sizes the
 * image from the model's scale, loads the first image URL with rounded top corners and a stroke,
 * and sets the label text. The inherited dark-mode flag picks the placeholder drawable.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.util.CollectionUtils;
import com.qxr.feed.R;

public class LargePicAdStyleThreeViewObject extends BaseAdViewObject<LargePicAdStyleThreeViewObject.ViewHolder> {

    public LargePicAdStyleThreeViewObject(Context context, AdFeedModel adModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // A null model skips all binding, the base part included.
        if (mAdModel == null) {
            return;
        }
        super.onBindViewHolder(viewHolder);
        // A scale of 0 leaves the current ratio in place; otherwise the ratio is 1/scale, so 1.25
        // gives 0.8.
        if (mAdModel.scale != 0) {
            viewHolder.mImage.setRatioXY(1.0f / mAdModel.scale);
        }

        // Only the first URL is used; with no URLs nothing is loaded, and the image keeps what it
        // already shows.
        if (!CollectionUtils.isEmpty(mAdModel.imgUrls)) {
            String url = mAdModel.imgUrls.get(0);
            // Dark mode only changes the placeholder drawable; the URL, target view and top-only
            // rounding stay the same.
            if (isNeedDarkModel) {
                ImageLoader.loadRoundImageWithStroke(getContext(), url, R.drawable.shape_short_video_cover_default,
                        viewHolder.mImage, GlideRoundCornersTransformation.CornerType.TOP);
            } else {
                ImageLoader.loadRoundImageWithStroke(getContext(), url, R.drawable.shape_image_gray,
                            viewHolder.mImage, GlideRoundCornersTransformation.CornerType.TOP);
            }

        }

        // The label is set on every bind, so a reused holder always shows this model's label.
        viewHolder.mTvAdLabels.setText(mAdModel.marketingLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_3_large_pic;
    }

    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public ResizeImageView mImage;
        public TextView mTvAdLabels;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvAdLabels = itemView.findViewById(R.id.tv_ad_labels);
            mImage = itemView.findViewById(R.id.pic1);
            mImage.setRatioXY(0.56f);
        }
    }
}
