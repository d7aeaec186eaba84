/*
 * Binds the plainest large-picture ad, using the style-one layout and a holder that finds only the
 * picture. It runs the base binding, then the inherited time and button update, then sizes the
 * image from the model's scale.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class LargePicAdViewObject extends BaseAdViewObject<LargePicAdViewObject.ViewHolder> {
    public LargePicAdViewObject(Context context, AdFeedModel adModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        if (mAdModel == null) {
            return;
        }
        // The base binding runs before the time and button update, and both are skipped when the
        // model is null.
        super.onBindViewHolder(viewHolder);
        updateTimeAndButtonStatus(viewHolder);
        // A scale of 0 keeps the ratio the image already has (0.56 from the holder, or the last
        // one applied); any other scale is inverted, so 2 gives 0.5.
        if (mAdModel.scale != 0) {
            viewHolder.mImage.setRatioXY(1.0f / mAdModel.scale);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_1_large_pic;
    }

    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public ResizeImageView mImage;
        public ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.pic1);
            mImage.setRatioXY(0.56f);
        }
    }
}
