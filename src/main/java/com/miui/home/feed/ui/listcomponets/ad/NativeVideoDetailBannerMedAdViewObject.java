/*
 * Shows a mediation banner ad in the native video-detail layout. It runs the mediation banner
 * binding, then puts the ad data's title in the title view and hides the action button.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NativeVideoDetailBannerMedAdViewObject extends BannerMediationAdViewObject {

    public NativeVideoDetailBannerMedAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The base bind runs first, so the title from mAdData and the GONE visibility set here replace
     * what it put on those views.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.tvAdTitle.setText(mAdData.getTitle());
        holder.actionButon.setVisibility(View.GONE);
    }

    /**
     * The bind uses the title view and action button without null checks, so this layout must
     * define both.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_video_med_banner_native;
    }

}
