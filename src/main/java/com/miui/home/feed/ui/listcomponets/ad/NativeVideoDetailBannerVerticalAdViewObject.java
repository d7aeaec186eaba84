/*
 * Shows a banner video ad in the native video-detail vertical layout. It runs the video banner
 * binding, then puts the brand in the source line and hides the action button.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NativeVideoDetailBannerVerticalAdViewObject extends BannerVideoAdViewObject<BannerVideoAdViewObject.ViewHolder> {

    public NativeVideoDetailBannerVerticalAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The holder is the inherited BannerVideoAdViewObject.ViewHolder, which matches the type
     * argument. The base bind runs first, so the brand text and GONE visibility set here win.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.tvAdSource.setText(mAdModel.brand);
        holder.actionButon.setVisibility(View.GONE);
    }

    /**
     * The bind uses the source text and action button unchecked, so this vertical layout must
     * contain both views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_video_detail_banner_vertical_native;
    }
}
