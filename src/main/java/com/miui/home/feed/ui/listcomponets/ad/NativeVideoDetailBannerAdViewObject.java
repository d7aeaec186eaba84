/*
 * Shows a banner ad in the native video-detail banner layout. It runs the banner base binding,
 * then puts the brand in the source line and hides the action button.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NativeVideoDetailBannerAdViewObject extends BannerAdViewObject{

    public NativeVideoDetailBannerAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The base bind runs first, so the brand text and GONE visibility set here replace whatever it
     * left on those views.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.tvAdSource.setText(mAdModel.brand);
        holder.actionButon.setVisibility(View.GONE);
    }

    /**
     * This layout must provide the source text and action button views, because the bind uses them
     * without null checks.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_video_detail_banner_native;
    }
}
