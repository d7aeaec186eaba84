/*
 * Binds a large-picture ad with a marketing label. After the base binding, it sets the image ratio
 * from the model's scale and writes the label, while the nested holder finds both views and starts
 * the image at a 0.56 ratio.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class LargePicAdStyleTwoViewObject extends BaseAdViewObject<LargePicAdStyleTwoViewObject.ViewHolder> {

    public LargePicAdStyleTwoViewObject(Context context, AdFeedModel adModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // With no model the base binding is skipped as well.
        if (mAdModel == null) {
            return;
        }
        super.onBindViewHolder(viewHolder);
        // A scale of 0 keeps the existing ratio; otherwise the scale is inverted, so a scale of 4
        // gives 0.25.
        if (mAdModel.scale != 0) {
            viewHolder.mImage.setRatioXY(1.0f / mAdModel.scale);
        }
        viewHolder.mTvAdLabels.setText(mAdModel.marketingLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_2_large_pic;
    }

    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public ResizeImageView mImage;
        public TextView mTvAdLabels;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvAdLabels=itemView.findViewById(R.id.tv_ad_labels );
            mImage = itemView.findViewById(R.id.pic1);
            mImage.setRatioXY(0.56f);
        }
    }
}
